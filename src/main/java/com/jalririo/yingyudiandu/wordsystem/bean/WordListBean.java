/*
 * Holds the parsed reply of a word search: Gson fills data, one Data per word found, and
 * WordSelectGradeActivity hands that list to the search adapter or, for another code, shows msg.
 */
package com.jalririo.yingyudiandu.wordsystem.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class WordListBean extends GsonResultok {
    /**
     * Null when the reply has no data key; the activity passes it on as it is.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Every field is a String matched to the JSON key of the same name, so a renamed field stops
     * being filled and reads null; keys absent from a reply also leave null.
     */
    public static class Data {
        private String word;
        private String img;
        private String yinbiao_am;
        private String yinbiao;
        private String audio;
        private String mean;
        private String example;
        private String example_cn;
        private String example_audio;

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getYinbiao_am() {
            return yinbiao_am;
        }

        public void setYinbiao_am(String yinbiao_am) {
            this.yinbiao_am = yinbiao_am;
        }

        public String getYinbiao() {
            return yinbiao;
        }

        public void setYinbiao(String yinbiao) {
            this.yinbiao = yinbiao;
        }

        public String getAudio() {
            return audio;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public String getMean() {
            return mean;
        }

        public void setMean(String mean) {
            this.mean = mean;
        }

        public String getExample() {
            return example;
        }

        public void setExample(String example) {
            this.example = example;
        }

        public String getExample_cn() {
            return example_cn;
        }

        public void setExample_cn(String example_cn) {
            this.example_cn = example_cn;
        }

        public String getExample_audio() {
            return example_audio;
        }

        public void setExample_audio(String example_audio) {
            this.example_audio = example_audio;
        }
    }
}
