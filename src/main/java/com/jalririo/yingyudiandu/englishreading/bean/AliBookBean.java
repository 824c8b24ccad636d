/*
 * Gson maps a response onto this bean: the inherited result fields plus one data object with two
 * int values, isvipbig and hasbuy.
 */
package com.jalririo.yingyudiandu.englishreading.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

public class AliBookBean extends GsonResultok {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Both ints read 0 when the server omits them, so an absent value and a sent 0 look the same.
     */
    public static class DataBean {
        private int isvipbig;
        private int hasbuy;

        public int getIsvipbig() {
            return isvipbig;
        }

        public void setIsvipbig(int isvipbig) {
            this.isvipbig = isvipbig;
        }

        public int getHasbuy() {
            return hasbuy;
        }

        public void setHasbuy(int hasbuy) {
            this.hasbuy = hasbuy;
        }
    }
}
