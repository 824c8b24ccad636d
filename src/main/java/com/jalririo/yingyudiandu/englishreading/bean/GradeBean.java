/*
 * Gson maps the grade list onto this bean as a two-level tree: grades, each with its terms (ceci).
 * ReadingGradeActivity walks it grade by grade and then term by term. It flattens the tree into
 * grid cells from each grade's id and name and each term's id and name.
 */
package com.jalririo.yingyudiandu.englishreading.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class GradeBean extends GsonResultok {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One grade. Its int id becomes the gid extra after a round trip through a String.
     */
    public static class DataBean {
        private int id;
        private String name;
        /**
         * This is null when the key is missing. The grade screen loops over it directly, so a
         * grade without ceci ends that loop.
         */
        private List<CeciBean> ceci;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<CeciBean> getCeci() {
            return ceci;
        }

        public void setCeci(List<CeciBean> ceci) {
            this.ceci = ceci;
        }
    }

    /**
     * One term. Its int id becomes the cid extra.
     */
    public static class CeciBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
