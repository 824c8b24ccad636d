/*
 * Holds a response that extends GsonResultok whose data is a list of DataBean entries. Each entry
 * has a tag, val, name, img, url, source and percent, with a plain getter and setter for each.
 */
package com.jalririo.yingyudiandu.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class AdsInfoBean extends GsonResultok {
    /**
     * Null when never set, so callers check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * tag is the one field with no counterpart in AdsNode, whose constructor takes the other
         * six in the order val, name, source, img, url, percent.
         */
        private String tag;
        private String val;
        private String name;
        private String img;
        private String url;
        private int source;
        /**
         * source and percent are plain ints, stored as received without range checks.
         */
        private int percent;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getVal() {
            return val;
        }

        public void setVal(String val) {
            this.val = val;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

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

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public int getPercent() {
            return percent;
        }

        public void setPercent(int percent) {
            this.percent = percent;
        }
    }
}
