/*
 * Models a home-list response as a GsonResultok subtype whose data is a list of DataBean entries.
 * Each entry carries an item's id, name, img, category, url and is_special, together with the
 * fields of a book on the list (owns_type, owns_id, ali_book_url, grade, ceci, edition, subject,
 * famous, bookname, mybooktype, lasttime, is_not_login). Every field is a String except lasttime
 * and is_not_login, which are primitives. The accessors only store and return values.
 */
package com.jalririo.yingyudiandu.home.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class HomeBaseBean extends GsonResultok {
    /**
     * Stays null unless it is set; nothing here supplies an empty list, so a caller reading
     * getData has to handle null.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * is_special is text, not a boolean, so a flag check has to compare strings, and an unset
         * value is null.
         */
        private String is_special;

        public String getIs_special() {
            return is_special;
        }

        public void setIs_special(String is_special) {
            this.is_special = is_special;
        }

        private String id;
        private String name;
        private String img;
        private String category;
        private String url;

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

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        // A book on the home list (HomeSelectBookAdapter adds it; lasttime orders the list).
        private String owns_type;
        private String ali_book_url;
        private String owns_id;
        private String grade;
        private String ceci;
        private String edition;
        private String subject;
        private String famous;
        private String bookname;
        /**
         * A primitive long, so an entry whose lasttime was never set reads as 0, the smallest
         * value any non-negative time can have. Under an ascending order by lasttime it therefore
         * comes first.
         */
        private long lasttime;
        private String mybooktype;
        /**
         * Defaults to false, so an entry built without calling setIs_not_login reads as not
         * flagged.
         */
        private boolean is_not_login;

        public String getOwns_type() {
            return owns_type;
        }

        public void setOwns_type(String owns_type) {
            this.owns_type = owns_type;
        }

        public String getAli_book_url() {
            return ali_book_url;
        }

        public void setAli_book_url(String ali_book_url) {
            this.ali_book_url = ali_book_url;
        }

        public String getOwns_id() {
            return owns_id;
        }

        public void setOwns_id(String owns_id) {
            this.owns_id = owns_id;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getCeci() {
            return ceci;
        }

        public void setCeci(String ceci) {
            this.ceci = ceci;
        }

        public String getEdition() {
            return edition;
        }

        public void setEdition(String edition) {
            this.edition = edition;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getFamous() {
            return famous;
        }

        public void setFamous(String famous) {
            this.famous = famous;
        }

        public String getBookname() {
            return bookname;
        }

        public void setBookname(String bookname) {
            this.bookname = bookname;
        }

        public long getLasttime() {
            return lasttime;
        }

        public void setLasttime(long lasttime) {
            this.lasttime = lasttime;
        }

        public String getMybooktype() {
            return mybooktype;
        }

        public void setMybooktype(String mybooktype) {
            this.mybooktype = mybooktype;
        }

        /**
         * The boolean getter prefix "is" is added to the field name as it stands, which gives
         * isIs_not_login. JavaBeans introspection therefore reports the property as is_not_login.
         */
        public boolean isIs_not_login() {
            return is_not_login;
        }

        public void setIs_not_login(boolean is_not_login) {
            this.is_not_login = is_not_login;
        }
    }
}
