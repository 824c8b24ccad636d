/*
 * Gson maps a book's directory onto this bean, one level deeper than HomeUnitBean: data holds a
 * list of chapters, and each chapter holds its classes. Each class has a first and last page and a
 * first page id as strings, plus int id and is_login values. The getters only return what Gson
 * filled in; only the inner types have setters.
 */
package com.jalririo.yingyudiandu.englishreading.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * A book's directory with page ranges: chapters (List1), each with its classes.
 */
public class HomeUnitNewBean extends GsonResultok {
    /**
     * There is no setter; Gson fills this by reflection. It is null when the key is missing.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * The chapters in server order. This is null when absent.
         */
        private List<List1> list;

        public List<List1> getList() {
            return list;
        }

        public static class List1 {
            private String name;
            /**
             * A chapter's classes list is null when the key is missing.
             */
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

            /**
             * One class: its first and last page numbers and the id of its first page.
             */
            public static class Classes {
                private int id;
                private String name;
                /**
                 * The page numbers are strings, so parse them before comparing ranges. As text,
                 * "9" compares greater than "12", but Integer.parseInt gives 9 < 12. A page p lies
                 * in the class when first_page <= p <= last_page after parsing.
                 */
                private String first_page;
                private String last_page;
                /**
                 * This holds a page id, not a page number, and is also kept as a string.
                 */
                private String first_pid;
                /**
                 * is_login is 0 when the server omits it.
                 */
                private int is_login;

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

                public String getFirst_page() {
                    return first_page;
                }

                public void setFirst_page(String first_page) {
                    this.first_page = first_page;
                }

                public String getLast_page() {
                    return last_page;
                }

                public void setLast_page(String last_page) {
                    this.last_page = last_page;
                }

                public String getFirst_pid() {
                    return first_pid;
                }

                public void setFirst_pid(String first_pid) {
                    this.first_pid = first_pid;
                }

                public int getIs_login() {
                    return is_login;
                }

                public void setIs_login(int is_login) {
                    this.is_login = is_login;
                }
            }
        }
    }
}
