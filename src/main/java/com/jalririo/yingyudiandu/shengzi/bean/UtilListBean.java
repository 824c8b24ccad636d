package com.jalririo.yingyudiandu.shengzi.bean;

import java.util.List;

public class UtilListBean {
    private int code;
    private String msg;
    private List<DataList> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataList> getData() {
        return data;
    }

    public void setData(List<DataList> data) {
        this.data = data;
    }

    public static class DataList {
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
        private String id;
        private String name;
        private String is_login;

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

        public String getIs_login() {
            return is_login;
        }

        public void setIs_login(String is_login) {
            this.is_login = is_login;
        }
    }
}
