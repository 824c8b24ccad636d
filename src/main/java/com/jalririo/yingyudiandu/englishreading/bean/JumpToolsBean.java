/*
 * A server response that Gson parses into a list of DataBean entries, each a flat group of five
 * strings (name, project_type, type, value, first_pid). Gson fills the private fields by
 * reflection, so the setters serve only code that builds or edits entries itself.
 */
package com.jalririo.yingyudiandu.englishreading.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class JumpToolsBean extends GsonResultok {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String name;
        private String project_type;
        private String type;
        private String value;
        private String first_pid;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getProject_type() {
            return project_type;
        }

        public void setProject_type(String project_type) {
            this.project_type = project_type;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getFirst_pid() {
            return first_pid;
        }

        public void setFirst_pid(String first_pid) {
            this.first_pid = first_pid;
        }
    }
}
