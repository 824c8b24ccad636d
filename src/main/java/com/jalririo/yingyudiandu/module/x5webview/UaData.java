/*
 * Plain holder for eight string fields, uid, key, name, from, code_version, cv, ali_tag and
 * device_version, each with a getter and a setter that store and return the value unchanged. There
 * is no validation or formatting, and nothing here joins the values into one string.
 */
package com.jalririo.yingyudiandu.module.x5webview;

public class UaData {
    private String uid;
    /**
     * Like every field, key starts null and is never given a default.
     */
    private String key;
    private String name;
    private String from;
    private String code_version;
    private String cv;
    private String ali_tag;
    private String device_version;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getCode_version() {
        return code_version;
    }

    public void setCode_version(String code_version) {
        this.code_version = code_version;
    }

    public String getCv() {
        return cv;
    }

    public void setCv(String cv) {
        this.cv = cv;
    }

    public String getAli_tag() {
        return ali_tag;
    }

    public void setAli_tag(String ali_tag) {
        this.ali_tag = ali_tag;
    }

    public String getDevice_version() {
        return device_version;
    }

    public void setDevice_version(String device_version) {
        this.device_version = device_version;
    }
}
