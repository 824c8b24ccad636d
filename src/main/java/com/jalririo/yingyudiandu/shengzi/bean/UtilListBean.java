/*
 * Gson target for a two-level list. Data holds named groups, and each group holds a list of
 * Classes entries with an id, a name and an is_login flag. The code and message come from
 * GsonResultok.
 */
package com.jalririo.yingyudiandu.shengzi.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class UtilListBean extends GsonResultok {
    private List<DataList> data;

    public List<DataList> getData() {
        return data;
    }

    public void setData(List<DataList> data) {
        this.data = data;
    }

    /**
     * One named group; its classes list gives the entries shown under that name.
     */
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
        /**
         * Held as the raw string from the reply; any meaning given to its value is decided by the
         * code that reads it.
         */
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
