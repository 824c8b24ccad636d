/*
 * Gson maps a dictation word list onto this bean: the inherited result fields plus one WordList
 * per word. A word is its name, yinbiao, meaning, picture and two audio strings, with a user_add
 * value. All seven values are Strings, and any of them is null when the key is missing.
 */
package com.jalririo.yingyudiandu.dectation.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.io.Serializable;
import java.util.List;

public class DectationWordBean extends GsonResultok {
    private List<WordList> data;

    public List<WordList> getData() {
        return data;
    }

    public void setData(List<WordList> data) {
        this.data = data;
    }

    /**
     * Serializable lets a single word travel whole as an Intent or Bundle extra. Every field is a
     * String, so the default serialization covers all of them.
     */
    public static class WordList implements Serializable {
        private String name;
        private String yinbiao;
        private String mean;
        private String pic;
        /**
         * The two audio values are separate keys, audio_cn and audio_en, each stored as its own
         * nullable string.
         */
        private String audio_cn;
        private String audio_en;
        private String user_add;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getYinbiao() {
            return yinbiao;
        }

        public void setYinbiao(String yinbiao) {
            this.yinbiao = yinbiao;
        }

        public String getMean() {
            return mean;
        }

        public void setMean(String mean) {
            this.mean = mean;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getAudio_cn() {
            return audio_cn;
        }

        public void setAudio_cn(String audio_cn) {
            this.audio_cn = audio_cn;
        }

        public String getAudio_en() {
            return audio_en;
        }

        public void setAudio_en(String audio_en) {
            this.audio_en = audio_en;
        }

        public String getUser_add() {
            return user_add;
        }

        public void setUser_add(String user_add) {
            this.user_add = user_add;
        }
    }
}
