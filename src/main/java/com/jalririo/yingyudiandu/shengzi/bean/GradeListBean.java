/*
 * Gson target for a reply whose data is a list of entries, each with an id and a title; the code
 * and message come from GsonResultok.
 */
package com.jalririo.yingyudiandu.shengzi.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class GradeListBean extends GsonResultok {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Gson fills these fields by their names, so id and title must match the keys in the JSON.
     */
    public static class Data {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
