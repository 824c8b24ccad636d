/*
 * Gson maps a dictation unit response onto this bean, nested two levels: each unit carries its
 * name and a list of classes. A class has an int id, a name and two int flags, is_login and tag.
 * Values arrive as the server sends them and are only held here.
 */
package com.jalririo.yingyudiandu.dectation.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class DectationUnitBean extends GsonResultok {
    private List<UnitList> data;

    public List<UnitList> getData() {
        return data;
    }

    public void setData(List<UnitList> data) {
        this.data = data;
    }

    /**
     * One unit. Its classes list is null when the key is missing and empty when the server sends
     * an empty array.
     */
    public static class UnitList {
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

    /**
     * One class inside a unit. Its int fields read 0 when the response omits them, so a missing
     * value looks the same as a sent 0.
     */
    public static class Classes {
        private int id;
        private String name;
        private int is_login;
        private int tag;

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

        public int getIs_login() {
            return is_login;
        }

        public void setIs_login(int is_login) {
            this.is_login = is_login;
        }

        public int getTag() {
            return tag;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }
    }
}
