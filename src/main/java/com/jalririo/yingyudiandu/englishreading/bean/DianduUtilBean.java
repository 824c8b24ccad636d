/*
 * Gson maps a list of page entries onto this bean. Each entry holds its id, page and isself as
 * strings and tag as an int. Missing strings are null and a missing tag is 0.
 */
package com.jalririo.yingyudiandu.englishreading.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class DianduUtilBean extends GsonResultok {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * One entry. id and page are strings here, so parse them before comparing as numbers: "9"
     * sorts after "12" as text.
     */
    public static class Data {
        private String id;
        private String page;
        private String isself;
        /**
         * tag is the only int field and defaults to 0 when absent.
         */
        private int tag;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public String getIsself() {
            return isself;
        }

        public void setIsself(String isself) {
            this.isself = isself;
        }

        public int getTag() {
            return tag;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }
    }
}
