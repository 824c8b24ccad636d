/*
 * Gson model of a ranking reply. data holds rankinfo, a list of ranked users, each with an id,
 * name, avatar, level, score and recording address. The code and message come from GsonResultok.
 */
package com.jalririo.yingyudiandu.speech.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class ReciteRankDayBean extends GsonResultok {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Wraps the list one level down, matching a reply shaped as data.rankinfo rather than a bare
     * list.
     */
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
        /**
         * Level and score are strings, so comparing them as numbers needs parsing first; compared
         * as text, "10" sorts before "9".
         */
        private String level;
        private String score;
        /**
         * Field names follow the JSON keys, underscore included, because Gson maps keys to field
         * names.
         */
        private String audio_url;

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

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }
    }
}
