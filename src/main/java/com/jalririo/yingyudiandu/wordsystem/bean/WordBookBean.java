/*
 * Holds the parsed reply of the word-book list: Gson fills data by field name, while getCode and
 * getMsg, used by the book list, come through GsonResultok.
 */
package com.jalririo.yingyudiandu.wordsystem.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class WordBookBean extends GsonResultok {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Gson sets it without a setter; a reply lacking bookid leaves 0, which then goes on to
         * the unit list.
         */
        private int bookid;
        private String title;
        private String pic;

        public int getBookid() {
            return bookid;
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
    }
}
