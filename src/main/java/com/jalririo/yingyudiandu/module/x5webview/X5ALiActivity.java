package com.jalririo.yingyudiandu.module.x5webview;

/**
 * 点读课本 under the name the book lists used: the same web screen as X5Web2Activity (extras URL,
 * title), which its callers now open.
 */
public class X5ALiActivity extends X5Web2Activity {
}
