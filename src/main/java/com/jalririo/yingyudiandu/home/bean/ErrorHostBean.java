/*
 * Holds one error-host record: nine strings (app name, uid, cv, phone model and phone version,
 * username, version, key, ip) plus a list of URLs. Each field has a plain getter and setter with
 * no checks, so any field not set stays null.
 */
package com.jalririo.yingyudiandu.home.bean;

import java.util.List;

public class ErrorHostBean {
    private String app_name;
    private String uid;
    private String cv;
    private String phoneModel;
    private String phoneVersion;
    private String username;
    private String version;
    private String key;
    private String ip;
    /**
     * setUrl keeps the caller's list and getUrl returns that same list, so a change made through
     * either reference shows up in this bean.
     */
    private List<String> url;

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCv() {
        return cv;
    }

    public void setCv(String cv) {
        this.cv = cv;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getPhoneVersion() {
        return phoneVersion;
    }

    public void setPhoneVersion(String phoneVersion) {
        this.phoneVersion = phoneVersion;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public List<String> getUrl() {
        return url;
    }

    public void setUrl(List<String> url) {
        this.url = url;
    }
}
