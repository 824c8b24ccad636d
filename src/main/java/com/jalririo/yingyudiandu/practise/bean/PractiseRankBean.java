/*
 * Gson model of a ranking response: data is a list of Rankinfo entries in the JSON array's order,
 * each filled from keys named like its fields.
 */
package com.jalririo.yingyudiandu.practise.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class PractiseRankBean extends GsonResultok {
    /**
     * Null, not empty, when the JSON has no data key.
     */
    private List<Rankinfo> data;

    public List<Rankinfo> getData() {
        return data;
    }

    public void setData(List<Rankinfo> data) {
        this.data = data;
    }

    public static class Rankinfo {
        private String uid;
        private String name;
        private String avatar;
        /**
         * The numeric fields default to 0 when their keys are missing, so a 0 score cannot be told
         * apart from an absent one.
         */
        private int level;
        private int score;
        private long times;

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

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public long getTimes() {
            return times;
        }

        public void setTimes(long times) {
            this.times = times;
        }
    }
}
