/*
 * Gson model of one page of the conversation list that LiuYanHomeActivity loads. data holds one
 * Data per conversation row. LiuYanHomeActivity changes isread and has_collect in place after user
 * actions, which is why those two fields have setters that it actually uses.
 */
package com.jalririo.yingyudiandu.liuyansystem.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class LiuYanListBean extends GsonResultok {
    /**
     * LiuYanHomeActivity asks for 20 per page and treats a shorter list as the last page. It reads
     * this only when the code is 2000.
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
        /**
         * An int, not a string. LiuYanHomeActivity sets it to 1 when the row is opened, marking
         * the conversation read.
         */
        private int isread;
        private String uid;
        private String name;
        private String avatar;
        private String level;
        private String address_name;
        private String session_time;
        /**
         * "1" when favourited and "0" when not. These are the values LiuYanHomeActivity sends to
         * LIUYAN_COLLECT and writes back here on success.
         */
        private String has_collect;
        private int isSend;

        public int getIsread() {
            return isread;
        }

        public void setIsread(int isread) {
            this.isread = isread;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public String getAddress_name() {
            return address_name;
        }

        public void setAddress_name(String address_name) {
            this.address_name = address_name;
        }

        public String getSession_time() {
            return session_time;
        }

        public void setSession_time(String session_time) {
            this.session_time = session_time;
        }

        public String getHas_collect() {
            return has_collect;
        }

        public void setHas_collect(String has_collect) {
            this.has_collect = has_collect;
        }

        public int getIsSend() {
            return isSend;
        }

        public void setIsSend(int isSend) {
            this.isSend = isSend;
        }
    }
}
