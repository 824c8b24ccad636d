/*
 * Adds a list of entries to the fields inherited from GsonResultok; each entry holds expire_days
 * and famous as strings. Any day count therefore has to be parsed by whoever reads it.
 */
package com.jalririo.yingyudiandu.me.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class BuyBookBean extends GsonResultok {
    /**
     * Starts null until setData assigns it; getData never substitutes an empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String expire_days;
        private String famous;

        public String getExpire_days() {
            return expire_days;
        }

        public void setExpire_days(String expire_days) {
            this.expire_days = expire_days;
        }

        public String getFamous() {
            return famous;
        }

        public void setFamous(String famous) {
            this.famous = famous;
        }
    }
}
