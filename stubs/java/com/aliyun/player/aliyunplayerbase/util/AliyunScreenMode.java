/* Stand-in for the Aliyun player SDK (com.aliyun.player), not served by Maven Central: small (portrait) or full-screen (landscape) player. */
package com.aliyun.player.aliyunplayerbase.util;

public enum AliyunScreenMode {
    Small,
    Full
}
