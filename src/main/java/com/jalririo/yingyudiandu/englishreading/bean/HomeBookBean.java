/*
 * Gson maps a book list onto this bean: the inherited result fields plus one DataBean per book.
 * Only id is an int. Every other value, including price and fstatus, is kept as the server's
 * string and is null when the key is missing. Nothing here checks or converts a value, so callers
 * do any parsing and null checks.
 */
package com.jalririo.yingyudiandu.englishreading.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class HomeBookBean extends GsonResultok {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * This is the only numeric field. It is 0 when absent, which cannot be told apart from a
         * real 0.
         */
        private int id;
        private String name;
        /**
         * name and bookname are separate keys; either may be null independently.
         */
        private String bookname;
        /**
         * These are image references that stay as raw strings, with no URL checking here.
         */
        private String famous;
        private String pic_corner;
        /**
         * The owns_* values are all strings, so compare them with equals, never with ==.
         */
        private String owns_type;
        private String owns_id;
        private String owns_id_pep;
        /**
         * This is a plain string that may be null or empty, so check it before opening it.
         */
        private String ali_book_url;
        /**
         * fstatus is numeric-looking but stored as a String. Compare it as text or parse it first.
         */
        private String fstatus;
        /**
         * price is text. Integer.parseInt fails on a value such as "9.9", so use a decimal parse
         * if arithmetic is needed.
         */
        private String price;
        private String discipline;
        /**
         * discipline and edition_name are held for display and filtering, unparsed.
         */
        private String edition_name;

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

        public String getPic_corner() {
            return pic_corner;
        }

        public void setPic_corner(String pic_corner) {
            this.pic_corner = pic_corner;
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

        public String getOwns_id_pep() {
            return owns_id_pep;
        }

        public void setOwns_id_pep(String owns_id_pep) {
            this.owns_id_pep = owns_id_pep;
        }

        public String getAli_book_url() {
            return ali_book_url;
        }

        public void setAli_book_url(String ali_book_url) {
            this.ali_book_url = ali_book_url;
        }

        public String getFstatus() {
            return fstatus;
        }

        public void setFstatus(String fstatus) {
            this.fstatus = fstatus;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDiscipline() {
            return discipline;
        }

        public void setDiscipline(String discipline) {
            this.discipline = discipline;
        }

        public String getEdition_name() {
            return edition_name;
        }

        public void setEdition_name(String edition_name) {
            this.edition_name = edition_name;
        }
    }
}
