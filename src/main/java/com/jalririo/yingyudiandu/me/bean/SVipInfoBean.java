/*
 * Extends GsonResultok with a single Data object rather than a list. It holds is_svip,
 * svip_config, svip_tuijian_price and end_time, all as strings, so any yes/no test or date
 * handling happens in the caller by comparing or parsing text.
 */
package com.jalririo.yingyudiandu.me.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

public class SVipInfoBean extends GsonResultok {
    /**
     * Starts null, and getData returns it as is, so callers check for null before reading its
     * fields.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * A string, not a boolean, so tests on it compare text.
         */
        private String is_svip;
        private String svip_config;
        private String svip_tuijian_price;
        private String end_time;

        public String getIs_svip() {
            return is_svip;
        }

        public void setIs_svip(String is_svip) {
            this.is_svip = is_svip;
        }

        public String getSvip_config() {
            return svip_config;
        }

        public void setSvip_config(String svip_config) {
            this.svip_config = svip_config;
        }

        public String getSvip_tuijian_price() {
            return svip_tuijian_price;
        }

        public void setSvip_tuijian_price(String svip_tuijian_price) {
            this.svip_tuijian_price = svip_tuijian_price;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }
    }
}
