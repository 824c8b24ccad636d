/*
 * A book-list response that Gson parses: the data array becomes DataBean entries, each holding an
 * int id and eleven string fields copied as sent. DiandubookAdapter reads only name and famous;
 * the adapter does not use the rest.
 */
package com.jalririo.yingyudiandu.home.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class DianDuBookPayBean extends GsonResultok {
    /**
     * Null, not empty, when the reply has no data key; an empty JSON array gives an empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Field names equal the JSON keys, underscores included, so renaming a field leaves it null
     * after parsing, with no error.
     */
    public static class DataBean {
        /**
         * The only number: a missing id reads as 0, while every missing string field stays null.
         */
        private int id;
        private String name;
        private String bookname;
        private String famous;
        /**
         * Stored as strings, so a check on one needs equals, such as "1".equals(getOwns_type()),
         * rather than a number comparison.
         */
        private String owns_type;
        private String owns_id;
        private String ali_book_url;
        private String gradename;
        private String ceciname;
        private String edition_name;
        private String discipline;
        /**
         * fstatus is also a plain string; nothing in this class interprets its value.
         */
        private String fstatus;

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

        public String getBookname() {
            return bookname;
        }

        public void setBookname(String bookname) {
            this.bookname = bookname;
        }

        public String getFamous() {
            return famous;
        }

        public void setFamous(String famous) {
            this.famous = famous;
        }

        public String getOwns_type() {
            return owns_type;
        }

        public void setOwns_type(String owns_type) {
            this.owns_type = owns_type;
        }

        public String getOwns_id() {
            return owns_id;
        }

        public void setOwns_id(String owns_id) {
            this.owns_id = owns_id;
        }

        public String getAli_book_url() {
            return ali_book_url;
        }

        public void setAli_book_url(String ali_book_url) {
            this.ali_book_url = ali_book_url;
        }

        public String getGradename() {
            return gradename;
        }

        public void setGradename(String gradename) {
            this.gradename = gradename;
        }

        public String getCeciname() {
            return ceciname;
        }

        public void setCeciname(String ceciname) {
            this.ceciname = ceciname;
        }

        public String getEdition_name() {
            return edition_name;
        }

        public void setEdition_name(String edition_name) {
            this.edition_name = edition_name;
        }

        public String getDiscipline() {
            return discipline;
        }

        public void setDiscipline(String discipline) {
            this.discipline = discipline;
        }

        public String getFstatus() {
            return fstatus;
        }

        public void setFstatus(String fstatus) {
            this.fstatus = fstatus;
        }
    }
}
