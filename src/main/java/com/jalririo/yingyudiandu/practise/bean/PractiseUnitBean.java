/*
 * Gson model of a three-level tree: Data carries grade_name, edition_name, ceci_name and
 * discipline texts plus a list of ClassList groups, and each group holds its Classes, each with an
 * id and a name. Every field is filled from the JSON key of the same name, and lists stay null
 * when their key is missing.
 */
package com.jalririo.yingyudiandu.practise.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class PractiseUnitBean extends GsonResultok {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String id;
        private String grade_name;
        private String edition_name;
        private String ceci_name;
        private String discipline;
        /**
         * Null, not empty, when the JSON has no list key.
         */
        private List<ClassList> list;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGrade_name() {
            return grade_name;
        }

        public void setGrade_name(String grade_name) {
            this.grade_name = grade_name;
        }

        public String getEdition_name() {
            return edition_name;
        }

        public void setEdition_name(String edition_name) {
            this.edition_name = edition_name;
        }

        public String getCeci_name() {
            return ceci_name;
        }

        public void setCeci_name(String ceci_name) {
            this.ceci_name = ceci_name;
        }

        public String getDiscipline() {
            return discipline;
        }

        public void setDiscipline(String discipline) {
            this.discipline = discipline;
        }

        public List<ClassList> getList() {
            return list;
        }

        public void setList(List<ClassList> list) {
            this.list = list;
        }
    }

    /**
     * expand is a plain field, so after parsing it is false unless the JSON happens to carry an
     * expand key, and Gson writes it back out when the object is serialised.
     */
    public static class ClassList {
        private String name;
        /**
         * Null when the group has no classes key in the JSON.
         */
        private List<Classes> classes;
        /** Client side: whether the unit shows its classes. */
        private boolean expand;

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

        public boolean isExpand() {
            return expand;
        }

        public void setExpand(boolean expand) {
            this.expand = expand;
        }
    }

    /**
     * A leaf entry; id and name stay strings even if the JSON sends numbers, so ids compare as
     * text.
     */
    public static class Classes {
        private String id;
        private String name;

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
    }
}
