package com.jalririo.yingyudiandu.studytools.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class AllContentBean extends GsonResultok {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {
        private String page;
        private String pic;
        private String pic_note;
        private boolean show_error;

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getPic_note() {
            return pic_note;
        }

        public void setPic_note(String pic_note) {
            this.pic_note = pic_note;
        }

        public boolean isShow_error() {
            return show_error;
        }

        public void setShow_error(boolean show_error) {
            this.show_error = show_error;
        }
    }
}
