/*
 * Plain record of one user event: ten string fields (uid, type, datetime, version, setting,
 * app_name, cv, from, value, push_stamp) and a list of UserTime spans. Nothing is checked or
 * derived, and each setter stores exactly what it gets. usetime stays null until it is set.
 */
package com.jalririo.yingyudiandu.bean;

import java.util.ArrayList;

public class UserRecord {
    private String uid;
    private String type;
    private String datetime;
    private String version;
    private String setting;
    private String app_name;
    private String cv;
    private String from;
    private String value;
    private String push_stamp;
    /**
     * Declared as ArrayList rather than List, so callers must pass an ArrayList. The getter
     * returns the same list object, so changes made to it show up in this record.
     */
    private ArrayList<UserTime> usetime;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSetting() {
        return setting;
    }

    public void setSetting(String setting) {
        this.setting = setting;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getCv() {
        return cv;
    }

    public void setCv(String cv) {
        this.cv = cv;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getPush_stamp() {
        return push_stamp;
    }

    public void setPush_stamp(String push_stamp) {
        this.push_stamp = push_stamp;
    }

    public ArrayList<UserTime> getUsetime() {
        return usetime;
    }

    public void setUsetime(ArrayList<UserTime> usetime) {
        this.usetime = usetime;
    }

    /**
     * Nothing here checks that begin comes before end, or that begin, end or datetime parse as
     * times; all three are free text.
     */
    public static class UserTime {
        private String begin;
        private String end;
        private String datetime;
        /**
         * A primitive int, unlike the outer record's String value, so it defaults to 0 when never
         * set rather than null.
         */
        private int value;

        public String getBegin() {
            return begin;
        }

        public void setBegin(String begin) {
            this.begin = begin;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public String getDatetime() {
            return datetime;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
