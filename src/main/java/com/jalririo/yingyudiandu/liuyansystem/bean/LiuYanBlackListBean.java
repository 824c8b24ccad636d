/*
 * Gson model of a response whose data is a list of user summaries. Each Data carries uid, avatar,
 * level, name, grade_name and address_name as strings, filled from the JSON keys of the same
 * names. It extends GsonResultok, so the response code and message are parsed alongside the list.
 */
package com.jalririo.yingyudiandu.liuyansystem.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class LiuYanBlackListBean extends GsonResultok {
    /**
     * Gson leaves this null when the JSON has no data field, so readers must check before
     * iterating.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Field names are the JSON keys, so renaming a field silently stops it from being filled.
     */
    public static class Data {
        private String uid;
        private String avatar;
        private String level;
        private String name;
        private String grade_name;
        private String address_name;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGrade_name() {
            return grade_name;
        }

        public void setGrade_name(String grade_name) {
            this.grade_name = grade_name;
        }

        public String getAddress_name() {
            return address_name;
        }

        public void setAddress_name(String address_name) {
            this.address_name = address_name;
        }
    }
}
