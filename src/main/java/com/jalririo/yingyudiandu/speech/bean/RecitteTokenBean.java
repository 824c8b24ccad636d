/*
 * Holds a token response whose data carries an id, a user id, an app key, a model id and an expire
 * time, read through plain accessors. The shared result fields are inherited from GsonResultok.
 */
package com.jalririo.yingyudiandu.speech.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

public class   RecitteTokenBean extends GsonResultok {


    /**
     * ExpireTime : 0
     * Id : YOUR_TOKEN_ID
     * UserId :
     * model_id: 0
     * appkey : YOUR_APP_KEY
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Unlike the nested classes in ReciteContent2Bean, neither this class nor DataBean implements
     * Serializable.
     */
    public static class DataBean {
        /**
         * ExpireTime is an int and reads 0 until set, while Id, UserId, appkey and model_id are
         * Strings that stay null until set.
         */
        private int ExpireTime;
        private String Id;
        private String UserId;
        private String appkey;
        private String model_id;

        public String getAppkey() {
            return appkey;
        }

        public void setAppkey(String appkey) {
            this.appkey = appkey;
        }

        public int getExpireTime() {
            return ExpireTime;
        }

        public void setExpireTime(int ExpireTime) {
            this.ExpireTime = ExpireTime;
        }

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getModel_id() {
            return model_id;
        }

        public void setModel_id(String model_id) {
            this.model_id = model_id;
        }

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String UserId) {
            this.UserId = UserId;
        }
    }
}
