/*
 * Extends GsonResultok with one Data object of account and setup values: vip_config, isvip_old,
 * isvip_ad, an ip, user and content addresses in cdn_url and oss_url pairs, and msg_report_num.
 * Every field is a string with a plain getter and setter, so nothing is validated, defaulted or
 * parsed here. Addresses come back exactly as they were stored.
 */
package com.jalririo.yingyudiandu.me.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

public class VipInfoNew extends GsonResultok {
    /**
     * Starts null until setData stores the object. getData returns that same reference, so setters
     * called on it change the shared value.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String vip_config;
        private String isvip_old;
        private String isvip_ad;
        private String ip;
        /**
         * The user and content addresses each come in a cdn_url and an oss_url form. These are
         * independent fields, and neither falls back to the other when empty.
         */
        private String cdn_url_user;
        private String oss_url_user;
        private String cdn_url_content;
        private String oss_url_content;
        /**
         * Kept as a string, so a reader that needs a count must parse it and also handle null or
         * non-numeric text.
         */
        private String msg_report_num;

        public String getVip_config() {
            return vip_config;
        }

        public void setVip_config(String vip_config) {
            this.vip_config = vip_config;
        }

        public String getIsvip_old() {
            return isvip_old;
        }

        public void setIsvip_old(String isvip_old) {
            this.isvip_old = isvip_old;
        }

        public String getIsvip_ad() {
            return isvip_ad;
        }

        public void setIsvip_ad(String isvip_ad) {
            this.isvip_ad = isvip_ad;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getCdn_url_user() {
            return cdn_url_user;
        }

        public void setCdn_url_user(String cdn_url_user) {
            this.cdn_url_user = cdn_url_user;
        }

        public String getOss_url_user() {
            return oss_url_user;
        }

        public void setOss_url_user(String oss_url_user) {
            this.oss_url_user = oss_url_user;
        }

        public String getCdn_url_content() {
            return cdn_url_content;
        }

        public void setCdn_url_content(String cdn_url_content) {
            this.cdn_url_content = cdn_url_content;
        }

        public String getOss_url_content() {
            return oss_url_content;
        }

        public void setOss_url_content(String oss_url_content) {
            this.oss_url_content = oss_url_content;
        }

        public String getMsg_report_num() {
            return msg_report_num;
        }

        public void setMsg_report_num(String msg_report_num) {
            this.msg_report_num = msg_report_num;
        }
    }
}
