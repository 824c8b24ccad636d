package com.jalririo.yingyudiandu.utils.okhttp.utils;

/**
 * The fields every server answer has: code (2000 ok) and msg.
 */
public class GsonResultok {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
