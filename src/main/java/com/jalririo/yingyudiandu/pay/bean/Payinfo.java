/*
 * Holds a response whose data object carries a trade_no and a trade_url as strings, extending
 * GsonResultok; the snake_case field names are what a plain Gson mapping matches against JSON
 * keys.
 */
package com.jalririo.yingyudiandu.pay.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

public class Payinfo extends GsonResultok {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The parent's data stays null when the response has no data object.
     */
    public static class Data {
        private String trade_no;
        private String trade_url;

        public String getTrade_no() {
            return trade_no;
        }

        public void setTrade_no(String trade_no) {
            this.trade_no = trade_no;
        }

        public String getTrade_url() {
            return trade_url;
        }

        public void setTrade_url(String trade_url) {
            this.trade_url = trade_url;
        }
    }
}
