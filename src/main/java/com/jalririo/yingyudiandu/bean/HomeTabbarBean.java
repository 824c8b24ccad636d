/*
 * Holds a response that extends GsonResultok whose data is one DataBean of eleven String fields,
 * each with a plain getter and setter and no parsing or defaults.
 */
package com.jalririo.yingyudiandu.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

public class HomeTabbarBean extends GsonResultok {
    /**
     * One object, not a list; it is null when never set, so callers check it before reading any
     * field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Unlike GetHostBean.Urls, these getters return null for absent values instead of an empty
     * string.
     */
    public static class DataBean {
        /**
         * Every field is a String, so values are compared as text, and any numeric use,
         * spokentest_time included, needs parsing first.
         */
        private String app_tab_course;
        private String app_tab_shop;
        private String share;
        private String open_app_show;
        /**
         * The five dest_app_ fields are independent; nothing here checks that they are set
         * together.
         */
        private String dest_app_show;
        private String dest_app_name;
        private String dest_app_download;
        private String dest_app_jump_android;
        private String dest_app_jump_android_path;
        private String spokentest_time;
        private String app_me_chatmsg;

        public String getApp_tab_course() {
            return app_tab_course;
        }

        public void setApp_tab_course(String app_tab_course) {
            this.app_tab_course = app_tab_course;
        }

        public String getApp_tab_shop() {
            return app_tab_shop;
        }

        public void setApp_tab_shop(String app_tab_shop) {
            this.app_tab_shop = app_tab_shop;
        }

        public String getShare() {
            return share;
        }

        public void setShare(String share) {
            this.share = share;
        }

        public String getOpen_app_show() {
            return open_app_show;
        }

        public void setOpen_app_show(String open_app_show) {
            this.open_app_show = open_app_show;
        }

        public String getDest_app_show() {
            return dest_app_show;
        }

        public void setDest_app_show(String dest_app_show) {
            this.dest_app_show = dest_app_show;
        }

        public String getDest_app_name() {
            return dest_app_name;
        }

        public void setDest_app_name(String dest_app_name) {
            this.dest_app_name = dest_app_name;
        }

        public String getDest_app_download() {
            return dest_app_download;
        }

        public void setDest_app_download(String dest_app_download) {
            this.dest_app_download = dest_app_download;
        }

        public String getDest_app_jump_android() {
            return dest_app_jump_android;
        }

        public void setDest_app_jump_android(String dest_app_jump_android) {
            this.dest_app_jump_android = dest_app_jump_android;
        }

        public String getDest_app_jump_android_path() {
            return dest_app_jump_android_path;
        }

        public void setDest_app_jump_android_path(String dest_app_jump_android_path) {
            this.dest_app_jump_android_path = dest_app_jump_android_path;
        }

        public String getSpokentest_time() {
            return spokentest_time;
        }

        /**
         * Stores the text as given, with no parsing or range check.
         */
        public void setSpokentest_time(String spokentest_time) {
            this.spokentest_time = spokentest_time;
        }

        public String getApp_me_chatmsg() {
            return app_me_chatmsg;
        }

        /**
         * Stores the value as given, like every setter in this class, with no trimming or
         * validation.
         */
        public void setApp_me_chatmsg(String app_me_chatmsg) {
            this.app_me_chatmsg = app_me_chatmsg;
        }
    }
}
