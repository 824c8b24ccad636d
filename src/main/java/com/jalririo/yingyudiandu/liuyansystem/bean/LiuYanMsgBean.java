/*
 * Holds one parsed reply that lists messages: the inherited result fields plus data, a list of
 * Data entries. Each entry carries the sender's uid, avatar and level, the text and its time. Gson
 * fills fields by name, so every field name, create_time included, has to match its JSON key
 * exactly. All of them are kept as Strings, as they arrive.
 */
package com.jalririo.yingyudiandu.liuyansystem.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class LiuYanMsgBean extends GsonResultok {
    /**
     * Stays null when the reply has no data key, because Gson leaves absent fields unset.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {
        private String id;
        private String uid;
        private String content;
        private String avatar;
        private String level;
        private String create_time;
        /** Reported from this screen (kept in memory only, never sent). */
        private transient boolean report;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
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

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        /**
         * Gson skips transient fields, so every parsed entry starts with report false and only
         * setReport changes it.
         */
        public boolean isReport() {
            return report;
        }

        public void setReport(boolean report) {
            this.report = report;
        }
    }
}
