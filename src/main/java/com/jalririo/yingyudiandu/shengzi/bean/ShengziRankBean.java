/*
 * Gson target for the ranking reply read by ShengziRankActivity. Data is a single object whose
 * rankinfo list holds one entry per posted work. Each entry has a user id, name, avatar, storage
 * url and level, all as strings.
 */
package com.jalririo.yingyudiandu.shengzi.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class ShengziRankBean extends GsonResultok {
    /**
     * An object rather than a list; the activity reads only its rankinfo.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private List<Rankinfo> rankinfo;

        public List<Rankinfo> getRankinfo() {
            return rankinfo;
        }

        public void setRankinfo(List<Rankinfo> rankinfo) {
            this.rankinfo = rankinfo;
        }
    }

    public static class Rankinfo {
        private String uid;
        private String username;
        private String avatar;
        private String ossurl;
        /**
         * Kept as a string; nothing here parses it as a number.
         */
        private String level;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getOssurl() {
            return ossurl;
        }

        public void setOssurl(String ossurl) {
            this.ossurl = ossurl;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }
    }
}
