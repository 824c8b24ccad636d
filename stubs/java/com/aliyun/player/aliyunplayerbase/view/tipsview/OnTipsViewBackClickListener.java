/* Stand-in for the Aliyun player SDK (com.aliyun.player), not served by Maven Central: the back button of the player's error/notice panel. */
package com.aliyun.player.aliyunplayerbase.view.tipsview;

public interface OnTipsViewBackClickListener {
    void onBackClick();
}
