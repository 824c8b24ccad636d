/* Stand-in for Bugly's upgrade module (com.tencent.bugly.beta, in the crashreport_upgrade AAR): its upgrade strategies come only from Bugly's own servers, which can't be had here. No upgrade is found unless a test delivers one (Beta.deliverUpgrade); its APK is then downloaded for real from its URL. */
package com.tencent.bugly.beta.upgrade;

import com.tencent.bugly.beta.UpgradeInfo;

/** Told of an upgrade strategy; the app shows its own upgrade screen. */
public interface UpgradeListener {
    void onUpgrade(int ret, UpgradeInfo strategy, boolean isManual, boolean isSilence);
}
