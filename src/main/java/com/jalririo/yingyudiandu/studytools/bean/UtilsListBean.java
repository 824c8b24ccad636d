package com.jalririo.yingyudiandu.studytools.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class UtilsListBean extends GsonResultok {
    private List<ListT> data;

    public List<ListT> getData() {
        return data;
    }

    public void setData(List<ListT> data) {
        this.data = data;
    }

    public static class ListT {
        private String name;
        private List<Classes> classes;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Classes> getClasses() {
            return classes;
        }

        public void setClasses(List<Classes> classes) {
            this.classes = classes;
        }
    }

    public static class Classes {
        private String name;
        private int is_login;
        private String first_pid;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIs_login() {
            return is_login;
        }

        public void setIs_login(int is_login) {
            this.is_login = is_login;
        }

        public String getFirst_pid() {
            return first_pid;
        }

        public void setFirst_pid(String first_pid) {
            this.first_pid = first_pid;
        }
    }
}
