package com.jalririo.yingyudiandu.studytools.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class MyNoteBook extends GsonResultok {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {
        private String id;
        private String name;
        private String famous;
        // null when the book has chapters (ChooseChourseActivity), else its first page list
        private String first_pid;
        // delete mode of the my-books grid (local: neither sent nor kept)
        private transient boolean is_showdel;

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

        public boolean isIs_showdel() {
            return is_showdel;
        }

        public void setIs_showdel(boolean is_showdel) {
            this.is_showdel = is_showdel;
        }
    }
}
