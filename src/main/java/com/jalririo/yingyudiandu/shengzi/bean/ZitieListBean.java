/*
 * Gson target for a reply whose data is a list of entries, each with a pic string and a title; the
 * code and message come from GsonResultok.
 */
package com.jalririo.yingyudiandu.shengzi.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class ZitieListBean extends GsonResultok {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Both fields are plain strings filled by Gson from keys of the same names.
     */
    public static class Data {
        private String pic;
        private String title;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
