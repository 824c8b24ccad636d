/* TEMPORARY stand-in for the first commit's liuyansystem/LiuYanAboutTaActivity, kept outside its package folder
 * (so pom.xml's exclude of the original does not hit it): practise's RankAdapter opens that screen,
 * and javac would otherwise compile the excluded original, which does not compile yet (issue 8 brings
 * it into the build). Delete this file when the original is in the build. */
package com.jalririo.yingyudiandu.liuyansystem;

import com.jalririo.yingyudiandu.base.PlainActivity;

/**
 * 关于ta: a plain screen until the real one is in the build.
 */
public class LiuYanAboutTaActivity extends PlainActivity {

    @Override
    protected String plainTitle() {
        return "关于ta";
    }
}
