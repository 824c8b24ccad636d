/*
 * Holds a response that extends GsonResultok whose data is one DataBean with the String fields
 * img, url and screen, each with a plain getter and setter.
 */
package com.jalririo.yingyudiandu.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

public class BootPageBean extends GsonResultok {
    /**
     * A single object, null when never set.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String img;
        private String url;
        /**
         * A String, so any value it carries is compared as text rather than as a number.
         */
        private String screen;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getScreen() {
            return screen;
        }

        public void setScreen(String screen) {
            this.screen = screen;
        }
    }
}
