/*
 * Gson maps a whole book's pages onto this bean in one response. Each page holds the server's
 * values: picture, page numbers, flags, the note picture and a partdata object. Each page also
 * holds client-side values: width, height, load_note, last_show and loadError, which start at
 * their defaults and are changed through setters. The server values have getters only.
 */
package com.jalririo.yingyudiandu.englishreading.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * Pages of a book: the page picture, its number, the note layer and what lies on it (partdata).
 * width, height, load_note, last_show and loadError are kept by the page adapter.
 */
public class AllPageDataBean extends GsonResultok {
    /**
     * There is no setter; Gson fills this by reflection. It is null when the response has no data
     * key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String pic;
        private String page;
        private String page_mulu;
        private String add_page;
        /**
         * isSelf arrives as a String, while isContent is a boolean, so the two are checked
         * differently.
         */
        private String isSelf;
        private boolean isContent;
        /**
         * show_rank is 0 when absent.
         */
        private int show_rank;
        private String pic_note;
        /**
         * partdata is null when the page has no data key for it; getPic_part depends on it.
         */
        private NotePicContentBean.Data partdata;
        /**
         * These five fields are read from JSON only if the server happens to send keys with the
         * same names. Otherwise they start at 0 or false until a setter changes them.
         */
        private int width;
        private int height;
        private boolean load_note;
        private boolean last_show;
        private boolean loadError;

        public String getId() {
            return id;
        }

        public String getPic() {
            return pic;
        }

        public String getPage() {
            return page;
        }

        public String getPage_mulu() {
            return page_mulu;
        }

        public String getAdd_page() {
            return add_page;
        }

        public String getIsSelf() {
            return isSelf;
        }

        public boolean getIsContent() {
            return isContent;
        }

        public int getShow_rank() {
            return show_rank;
        }

        public String getPic_note() {
            return pic_note;
        }

        public NotePicContentBean.Data getPartdata() {
            return partdata;
        }

        /**
         * The read-along parts of the page (the reader numbers and reads them page by page).
         */
        public List<NotePicContentBean.Data.Pic_part> getPic_part() {
            // partdata is dereferenced directly, so callers must check getPartdata() for null
            // first.
            return partdata.getPic_part();
        }

        /**
         * The width stays 0 until setWidth is called, so code that scales by it must wait for a
         * real size.
         */
        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public boolean isLoad_note() {
            return load_note;
        }

        public void setLoad_note(boolean load_note) {
            this.load_note = load_note;
        }

        public boolean isLast_show() {
            return last_show;
        }

        public void setLast_show(boolean last_show) {
            this.last_show = last_show;
        }

        /**
         * This is false until set, so a page that was never loaded is not treated as a failed one.
         */
        public boolean isLoadError() {
            return loadError;
        }

        public void setLoadError(boolean loadError) {
            this.loadError = loadError;
        }
    }
}
