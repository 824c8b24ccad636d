/*
 * Response for a user profile: the inherited code and message plus one DataBean with 23 string
 * fields. Every field is held as a String, including numbers and times, so arithmetic or
 * comparison needs parsing first. Two fields, is_regintegral and num_regintegral, have getters but
 * no setters. Reflection, as Gson uses, or code inside this class can still fill them.
 */
package com.jalririo.yingyudiandu.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

public class UserInfoBean extends GsonResultok {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * share_img is declared ahead of the other fields but behaves like them. Gson matches
         * fields by name, so declaration order has no effect on parsing.
         */
        private String share_img;

        public String getShare_img() {
            return share_img;
        }

        public void setShare_img(String share_img) {
            this.share_img = share_img;
        }

        /**
         * The fields from uid to level_img each have a plain getter and setter with no checks, so
         * null or an empty string is stored as given.
         */
        private String uid;
        private String setpwd;
        private String sex;
        private String age;
        private String name;
        private String avatar;
        /**
         * grade_id and gradename are separate strings, and nothing here keeps them in step.
         * Changing one through its setter leaves the other as it was.
         */
        private String grade_id;
        private String login_time;
        private String last_time;
        private String key;
        /**
         * integral is text. A caller adding points must parse it first, and an empty or
         * non-numeric value fails at that parse, not here.
         */
        private String integral;
        private String create_time;
        private String regsource;
        private String regchannel;
        private String gradename;
        private String username;
        private String originavatar;
        private String invite_code;
        /**
         * level and level_img are independent of each other. level_img also appears alone in
         * UserAvatarDownloadBean.DataBean.
         */
        private String level;
        private String level_img;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getSetpwd() {
            return setpwd;
        }

        public void setSetpwd(String setpwd) {
            this.setpwd = setpwd;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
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

        public String getGrade_id() {
            return grade_id;
        }

        public void setGrade_id(String grade_id) {
            this.grade_id = grade_id;
        }

        public String getLogin_time() {
            return login_time;
        }

        public void setLogin_time(String login_time) {
            this.login_time = login_time;
        }

        public String getLast_time() {
            return last_time;
        }

        public void setLast_time(String last_time) {
            this.last_time = last_time;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getRegsource() {
            return regsource;
        }

        public void setRegsource(String regsource) {
            this.regsource = regsource;
        }

        public String getRegchannel() {
            return regchannel;
        }

        public void setRegchannel(String regchannel) {
            this.regchannel = regchannel;
        }

        public String getGradename() {
            return gradename;
        }

        public void setGradename(String gradename) {
            this.gradename = gradename;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getOriginavatar() {
            return originavatar;
        }

        public void setOriginavatar(String originavatar) {
            this.originavatar = originavatar;
        }

        public String getInvite_code() {
            return invite_code;
        }

        public void setInvite_code(String invite_code) {
            this.invite_code = invite_code;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getLevel_img() {
            return level_img;
        }

        public void setLevel_img(String level_img) {
            this.level_img = level_img;
        }

        /** "1" when this sign-in registered the phone and gave it the new-user gift of num_regintegral points. */
        private String is_regintegral;
        private String num_regintegral;

        /**
         * Gson fills private fields by reflection, so these two are populated from a parsed
         * response even though no setter exists.
         */
        public String getIs_regintegral() {
            return is_regintegral;
        }

        /**
         * num_regintegral is text, so parse it before using it as a count, and expect null when
         * the key is absent.
         */
        public String getNum_regintegral() {
            return num_regintegral;
        }
    }
}
