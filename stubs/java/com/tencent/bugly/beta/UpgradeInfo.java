/* Stand-in for Bugly's upgrade module (com.tencent.bugly.beta, in the crashreport_upgrade AAR): its upgrade strategies come only from Bugly's own servers, which can't be had here. No upgrade is found unless a test delivers one (Beta.deliverUpgrade); its APK is then downloaded for real from its URL. */
package com.tencent.bugly.beta;

/** An upgrade strategy: what the upgrade screen shows and the APK to download. */
public class UpgradeInfo {
    public String id;
    public String title;
    public String newFeature;
    public long publishTime;
    public int publishType;
    /** 2: a forced upgrade. */
    public int upgradeType;
    public int popTimes;
    public long popInterval;
    public int versionCode;
    public String versionName;
    public String apkMd5;
    public String apkUrl;
    public long fileSize;
    public String imageUrl;
    public int updateType;
}
