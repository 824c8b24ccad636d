/*
 * Gson target for the lesson reply read by ShengziContentActivity. Data is a list of characters,
 * and each character holds a list of sections (Picinfo), each with an icon, a title and a list of
 * picture entries (Pics). The activity shows word in the chip row and gives picinfo to the section
 * adapter.
 */
package com.jalririo.yingyudiandu.shengzi.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class ShengziContentBean extends GsonResultok {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {
        private String id;
        private String word;
        /**
         * Passed whole to the section adapter when this character is selected; it is not copied
         * first.
         */
        private List<Picinfo> picinfo;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public List<Picinfo> getPicinfo() {
            return picinfo;
        }

        public void setPicinfo(List<Picinfo> picinfo) {
            this.picinfo = picinfo;
        }
    }

    public static class Picinfo {
        private String icon;
        private String title;
        /**
         * One entry per picture, each holding only the pic string.
         */
        private List<Pics> pics;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<Pics> getPics() {
            return pics;
        }

        public void setPics(List<Pics> pics) {
            this.pics = pics;
        }
    }

    public static class Pics {
        private String pic;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }
}
