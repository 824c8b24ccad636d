/*
 * A plain holder of a uid, a key and the appLoginSucess string, with a getter and setter for each
 * and no other behavior.
 */
package com.jalririo.yingyudiandu.bean;

public class AppLoginBean {
    private String uid;
    private String key;
    /**
     * A String, not a boolean, so callers compare its text.
     */
    private String appLoginSucess;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAppLoginSucess() {
        return appLoginSucess;
    }

    public void setAppLoginSucess(String appLoginSucess) {
        this.appLoginSucess = appLoginSucess;
    }
}
