/*
 * Response holding a list of course entries, each a DataBean of seven strings: id, name, title,
 * img and the edition, grade and subject names. CourseAdapter draws one row per entry, using img
 * as the cover and title as the heading, with grade, subject and edition joined by spaces.
 */
package com.jalririo.yingyudiandu.course.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class CourseHomeBean extends GsonResultok {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * All fields are Strings with no defaults, so any absent key stays null, and CourseAdapter
     * then prints "null" for a missing name part.
     */
    public static class DataBean {
        private String id;
        private String name;
        /**
         * title and name are separate fields, and the list row shows title.
         */
        private String title;
        private String img;
        private String edition_name;
        private String grade_name;
        private String subject_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getEdition_name() {
            return edition_name;
        }

        public void setEdition_name(String edition_name) {
            this.edition_name = edition_name;
        }

        public String getGrade_name() {
            return grade_name;
        }

        public void setGrade_name(String grade_name) {
            this.grade_name = grade_name;
        }

        public String getSubject_name() {
            return subject_name;
        }

        public void setSubject_name(String subject_name) {
            this.subject_name = subject_name;
        }
    }
}
