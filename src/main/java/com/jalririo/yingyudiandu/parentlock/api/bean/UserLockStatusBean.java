package com.jalririo.yingyudiandu.parentlock.api.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

public class UserLockStatusBean extends GsonResultok {
    /**
     * The accessors are named getDataBean and setDataBean, but they read and write this field,
     * data.
     */
    private DataBean data;

    public void setDataBean(DataBean data) {
        this.data = data;
    }

    public DataBean getDataBean() {
        return data;
    }

    /**
     * Every value is kept as a String, including age, status and update_time, so callers must
     * parse them and handle null for any field never set.
     */
    public static class DataBean {
        private String step;  //当前步骤
        private String age;
        private String stoken;
        /**
         * lockword and lock_word are separate fields; setting one leaves the other unchanged.
         */
        private String lockword;
        private String uid;
        private String update_time;
        private String lock_word;
        private String status;
        private String lastday;
        private String limit_days;

        public String getLimit_days() {
            return limit_days;
        }

        public String getStep() {
            return step;
        }

        public void setStep(String step) {
            this.step = step;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getStoken() {
            return stoken;
        }

        public void setStoken(String stoken) {
            this.stoken = stoken;
        }

        public String getLockword() {
            return lockword;
        }

        public void setLockword(String lockword) {
            this.lockword = lockword;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUid() {
            return uid;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setLock_word(String lock_word) {
            this.lock_word = lock_word;
        }

        public String getLock_word() {
            return lock_word;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }

        public void setLastday(String lastday) {
            this.lastday = lastday;
        }

        public String getLastday() {
            return lastday;
        }
    }
}
