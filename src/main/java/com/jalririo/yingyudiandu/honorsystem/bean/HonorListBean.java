/*
 * Holds an honour-list response: a list of Data entries whose id, name and is_get come from the
 * parsed reply, plus a drawableid that is set on the client.
 */
package com.jalririo.yingyudiandu.honorsystem.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class HonorListBean extends GsonResultok {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {
        private int id;
        private String name;
        /**
         * A string, not a boolean. HonorItemAdapter counts only "1" as earned.
         */
        private String is_get;
        /** The honour's picture, chosen by id on the client. */
        private transient int drawableid;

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

        public String getIs_get() {
            return is_get;
        }

        public void setIs_get(String is_get) {
            this.is_get = is_get;
        }

        /**
         * drawableid is transient, so Gson neither fills nor writes it. It reads 0 until
         * setDrawableid is called, and HonorItemAdapter then skips setting the image.
         */
        public int getDrawableid() {
            return drawableid;
        }

        public void setDrawableid(int drawableid) {
            this.drawableid = drawableid;
        }
    }
}
