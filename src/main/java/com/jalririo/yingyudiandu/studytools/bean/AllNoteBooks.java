package com.jalririo.yingyudiandu.studytools.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class AllNoteBooks extends GsonResultok {
    private List<Books> data;

    public List<Books> getData() {
        return data;
    }

    public void setData(List<Books> data) {
        this.data = data;
    }

    public static class Books {
        private String id;
        private String book_name;
        private String title;
        private String famous;
        private String first_pid;
        private int is_collect;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBook_name() {
            return book_name;
        }

        public void setBook_name(String book_name) {
            this.book_name = book_name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getFamous() {
            return famous;
        }

        public void setFamous(String famous) {
            this.famous = famous;
        }

        public String getFirst_pid() {
            return first_pid;
        }

        public void setFirst_pid(String first_pid) {
            this.first_pid = first_pid;
        }

        public int getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }
    }
}
