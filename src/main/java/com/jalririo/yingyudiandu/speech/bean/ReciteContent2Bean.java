/*
 * Models a content response for reciting: a Data object carries the course name, subject, type and
 * an is_login flag, plus a nested list of Allcontent lines, each of which can carry Special_list
 * entries. Every nested level implements Serializable, so the whole tree can go through Java
 * serialization. Allcontent also has two fields, isChecked and is_title, whose starting values are
 * set when the object is constructed.
 */
package com.jalririo.yingyudiandu.speech.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Inherits its result fields from GsonResultok and adds only data, which stays null until set.
 */
public class ReciteContent2Bean extends GsonResultok implements Serializable {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static, so a Data can be created without an enclosing ReciteContent2Bean. It is Serializable
     * because serializing the outer bean also writes this object.
     */
    public static class Data implements Serializable {
        /**
         * The outer list groups inner lists of Allcontent items. The field is null until set, and
         * nothing here checks that the inner lists are non-null.
         */
        private ArrayList<ArrayList<Allcontent>> allcontent;

        public ArrayList<ArrayList<Allcontent>> getAllcontent() {
            return allcontent;
        }

        public void setAllcontent(ArrayList<ArrayList<Allcontent>> allcontent) {
            this.allcontent = allcontent;
        }

        private String subject;
        private String type;
        private String course_name;

        public String getCourse_name() {
            return course_name;
        }

        public void setCourse_name(String course_name) {
            this.course_name = course_name;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getIs_login() {
            return is_login;
        }

        public void setIs_login(int is_login) {
            this.is_login = is_login;
        }

        /**
         * It is declared after its accessors, but like the other int fields it holds 0 until
         * setIs_login is called.
         */
        private int is_login;

        /**
         * One entry of allcontent. It is static, so instances can be created without a Data
         * object.
         */
        public static class Allcontent implements Serializable {
            private String content;
            /**
             * content_start, content_end and content_sort are stored as given. Nothing in this
             * class relates them to each other or to the length of content.
             */
            private int content_end;
            private int content_sort;
            private int content_start;
            private String error_line;
            private String error_line_init;
            /**
             * huanhang, id and section_sort, like the other int fields here, read 0 when never
             * set.
             */
            private int huanhang;
            private int id;
            private int section_sort;
            /**
             * Null until set, so any code that iterates it must allow for null as well as an empty
             * list.
             */
            private List<Special_list> special_list;
            private int is_title = 0; //是否为标题 是标题1 不是标题0
            /**
             * Starts true for every newly built Allcontent. Within this class, only setChecked
             * changes it.
             */
            private boolean isChecked = true;
            private boolean is_showerror;

            public boolean isChecked() {
                return isChecked;
            }

            /**
             * Named setChecked, not setIsChecked, so under JavaBeans naming it pairs with
             * isChecked() as the boolean property "checked".
             */
            public void setChecked(boolean checked) {
                isChecked = checked;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getContent_end() {
                return content_end;
            }

            public void setContent_end(int content_end) {
                this.content_end = content_end;
            }

            public int getContent_sort() {
                return content_sort;
            }

            public void setContent_sort(int content_sort) {
                this.content_sort = content_sort;
            }

            public int getContent_start() {
                return content_start;
            }

            public void setContent_start(int content_start) {
                this.content_start = content_start;
            }

            public String getError_line() {
                return error_line;
            }

            public void setError_line(String error_line) {
                this.error_line = error_line;
            }

            public String getError_line_init() {
                return error_line_init;
            }

            public void setError_line_init(String error_line_init) {
                this.error_line_init = error_line_init;
            }

            public int getHuanhang() {
                return huanhang;
            }

            public void setHuanhang(int huanhang) {
                this.huanhang = huanhang;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getIs_title() {
                return is_title;
            }

            public void setIs_title(int is_title) {
                this.is_title = is_title;
            }

            public int getSection_sort() {
                return section_sort;
            }

            public void setSection_sort(int section_sort) {
                this.section_sort = section_sort;
            }

            public List<Special_list> getSpecial_list() {
                return special_list;
            }

            public void setSpecial_list(List<Special_list> special_list) {
                this.special_list = special_list;
            }

            /**
             * Also Serializable, because serializing an Allcontent writes its special_list
             * elements. A non-serializable element would make that fail with
             * NotSerializableException.
             */
            public static class Special_list implements Serializable{
                private String back_sort;
                private int content_id;
                private int id;
                /**
                 * position, content_id and id read 0 until set. Nothing in this class links
                 * content_id to any Allcontent id.
                 */
                private int position;
                private String special;
                private String special_cn;
                private String special_pinyin;

                public String getBack_sort() {
                    return back_sort;
                }

                public void setBack_sort(String back_sort) {
                    this.back_sort = back_sort;
                }

                public int getContent_id() {
                    return content_id;
                }

                public void setContent_id(int content_id) {
                    this.content_id = content_id;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getPosition() {
                    return position;
                }

                public void setPosition(int position) {
                    this.position = position;
                }

                public String getSpecial() {
                    return special;
                }

                public void setSpecial(String special) {
                    this.special = special;
                }

                public String getSpecial_cn() {
                    return special_cn;
                }

                public void setSpecial_cn(String special_cn) {
                    this.special_cn = special_cn;
                }

                public String getSpecial_pinyin() {
                    return special_pinyin;
                }

                public void setSpecial_pinyin(String special_pinyin) {
                    this.special_pinyin = special_pinyin;
                }
            }



        }


    }

}
