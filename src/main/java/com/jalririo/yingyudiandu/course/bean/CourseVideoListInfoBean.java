/*
 * Response listing a course's chapters, each with id, title and try_watch. CourseCoverAdapter
 * draws one row per item in list order.
 */
package com.jalririo.yingyudiandu.course.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class CourseVideoListInfoBean extends GsonResultok {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String title;
        /**
         * Read by CourseCoverAdapter: exactly 1 allows a trial view when the course is not bought.
         * Anything else, including the default 0 for an absent key, does not.
         */
        private int try_watch;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getTry_watch() {
            return try_watch;
        }

        public void setTry_watch(int try_watch) {
            this.try_watch = try_watch;
        }
    }
}
