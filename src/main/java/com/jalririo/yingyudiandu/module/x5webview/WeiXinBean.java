/*
 * Holds a userName and a path as strings, each with a plain getter and setter and no checks on
 * either.
 */
package com.jalririo.yingyudiandu.module.x5webview;

public class WeiXinBean {
    private String userName;
    private String path;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
