/*
 * Gson maps a book's directory onto this bean: a list of units, each with a name and its lessons
 * (classes). ReadingSelectUnitActivity keeps the list and resolves a tap's unit and lesson indices
 * against it. UnitAdapter shows each unit with its lessons in a nested list. A lesson's id becomes
 * the reader's cid.
 */
package com.jalririo.yingyudiandu.englishreading.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class HomeUnitBean extends GsonResultok {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One unit. The order of the list is the order shown on screen and the order that tap indices
     * count in.
     */
    public static class DataBean {
        private String name;
        /**
         * This is null when the key is missing; UnitAdapter skips such a unit's lessons.
         */
        private List<ClassesBean> classes;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ClassesBean> getClasses() {
            return classes;
        }

        public void setClasses(List<ClassesBean> classes) {
            this.classes = classes;
        }

        /**
         * One lesson of the unit; unit_name, number, first and last are set by the reader when it
         * flattens the directory (keName is the lesson's name).
         */
        public static class ClassesBean {
            /**
             * The lesson id is sent as the int cid extra when the reader opens.
             */
            private int id;
            private String keName;
            /**
             * is_login is 0 when absent.
             */
            private int is_login;
            private String unit_name;
            /**
             * Gson does not fill these unless the response has such keys, so they read 0 or false
             * until set.
             */
            private int number;
            private boolean first;
            private boolean last;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getkeName() {
                return keName;
            }

            public void setkeName(String keName) {
                this.keName = keName;
            }

            public int getIs_login() {
                return is_login;
            }

            public void setIs_login(int is_login) {
                this.is_login = is_login;
            }

            public String getUnit_name() {
                return unit_name;
            }

            public void setUnit_name(String unit_name) {
                this.unit_name = unit_name;
            }

            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            public boolean isFirst() {
                return first;
            }

            public void setFirst(boolean first) {
                this.first = first;
            }

            public boolean isLast() {
                return last;
            }

            public void setLast(boolean last) {
                this.last = last;
            }
        }
    }
}
