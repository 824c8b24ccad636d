/*
 * Gson model of the book-list reply, parsed by DectationSelectBookListActivity. Its code and msg
 * come from GsonResultok, and data is the list of books handed to the adapter.
 */
package com.jalririo.yingyudiandu.dectation.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class DectationBookBean extends GsonResultok {
    /**
     * Gson leaves this null when the reply has no data key.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Each book's id is an int.
         */
        private int bookid;
        private String title;
        private String pic;
        /**
         * The snake-case name matches the JSON key, since Gson maps field names to keys by
         * default.
         */
        private String edition_name;

        public int getBookid() {
            return bookid;
        }

        public void setBookid(int bookid) {
            this.bookid = bookid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getEdition_name() {
            return edition_name;
        }

        public void setEdition_name(String edition_name) {
            this.edition_name = edition_name;
        }
    }
}
