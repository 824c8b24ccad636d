/*
 * Shows a recitation tip text passed in through the launching Intent under the "skill_content"
 * extra, with a title bar that offers back and share. onCreate registers the screen with
 * MyApplication and then runs initView before initData, because initData uses the views that
 * initView looks up. When the extra is empty, the tip card is hidden and the empty-state view
 * shows a placeholder message instead.
 */
package com.jalririo.yingyudiandu.speech;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.utils.StringUtils;

public class ReciteSkillActivity extends ShareBaseActivity {
    private RelativeLayout re_main_recite_skill;
    private TextView skill_content;
    private View empty_view;
    private TextView tv_empty_content;
    private CardView cd_jiqiao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite_skill);
        MyApplication.getInstance().addActivity_recite(this);
        initView();
        initData();
    }
    //没有数据
    private void Error() {
        empty_view.setVisibility(View.VISIBLE);
        tv_empty_content.setText("内容上传中，敬请期待~");
    }
    private void initData() {
        String content = getIntent().getStringExtra("skill_content");
        // isNotEmptypro decides which of the two states is shown. On a non-empty string the empty
        // view is hidden and the text goes into the card; otherwise the card is hidden and Error
        // shows the placeholder.
        if (StringUtils.isNotEmptypro(content)) {
            empty_view.setVisibility(View.GONE);
            skill_content.setText(content);
        }else {
            cd_jiqiao.setVisibility(View.GONE);
            Error();
        }
    }
    private void initView() {
        TextView tv_web = findViewById(R.id.tv_home_title);
        re_main_recite_skill = findViewById(R.id.re_main_recite_skill);
        tv_web.setText("技巧");
        ImageView back = findViewById(R.id.tv_web_off);
        ImageView shere = findViewById(R.id.iv_top_home_share);
        back.setVisibility(View.VISIBLE);
        shere.setVisibility(View.VISIBLE);
        // The top-bar back icon calls MyApplication's exit_recite, while the toolbar navigation
        // below only finishes this activity.
        back.setOnClickListener(v -> {
            MyApplication.getInstance().exit_recite();
        });
        shere.setOnClickListener(v -> {
            String shareContent = "我正在使用【倍速课堂】背诵课文，你也来试试吧！";
            initSharePopupWindow(re_main_recite_skill, shareContent,2);
        });

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(v -> {
            finish();
        });
        skill_content = findViewById(R.id.skill_content);
        empty_view = findViewById(R.id.empty_view);
        tv_empty_content = findViewById(R.id.tv_empty_content);
        cd_jiqiao = findViewById(R.id.cd_jiqiao);
    }
}
