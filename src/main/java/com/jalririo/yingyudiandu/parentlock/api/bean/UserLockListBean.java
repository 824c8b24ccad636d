/*
 * Holds a response whose data field is a list of entries, each with a pro_kind, a name, an img and
 * a status, on top of what GsonResultok carries. Field names keep their snake_case form because
 * Gson, without annotations, matches a JSON key to the field of the same name.
 */
package com.jalririo.yingyudiandu.parentlock.api.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class UserLockListBean extends GsonResultok {
    /**
     * Stays null when the key is absent from the JSON.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {
        private int pro_kind;
        private String name;
        private String img;
        private int status;

        public int getPro_kind() {
            return pro_kind;
        }

        public void setPro_kind(int pro_kind) {
            this.pro_kind = pro_kind;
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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
