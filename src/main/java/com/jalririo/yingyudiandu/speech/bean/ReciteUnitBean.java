/*
 * Gson model of the unit list reply that ReciteSelectUnitActivity reads. It has getters only,
 * because Gson sets the private fields directly.
 */
package com.jalririo.yingyudiandu.speech.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * The units of a recite book (RECITE_UNIT_LIST): data.title is the book, data.list its units, each
 * with its lessons (classes; is_login 0 = free to try).
 */
public class ReciteUnitBean extends GsonResultok {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        /**
         * If the list key is absent, list stays null and is handed to the adapter as it is.
         */
        private List<ListBean> list;

        public String getTitle() {
            return title;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String name;
            private List<ClassesBean> classes;

            public String getName() {
                return name;
            }

            public List<ClassesBean> getClasses() {
                return classes;
            }

            public static class ClassesBean {
                /**
                 * id and is_login are ints. A key missing from the JSON leaves its field at 0, so
                 * a lesson without is_login reads as 0.
                 */
                private int id;
                private String name;
                private int is_login;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public int getIs_login() {
                    return is_login;
                }
            }
        }
    }
}
