/*
 * Holds the parsed reply of the grade list; Gson fills data and each Data by field name, and the
 * grade screen reads code and msg through GsonResultok.
 */
package com.jalririo.yingyudiandu.wordsystem.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class WordGradeBean extends GsonResultok {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Read-only and set by Gson; passed on as the grade extra, 0 when the reply lacks it.
         */
        private int id;
        private String name;
        private String image;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
