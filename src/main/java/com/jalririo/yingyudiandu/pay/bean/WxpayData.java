/*
 * Holds a response whose data object carries prepayid, sign, partnerid, noncestr and timestamp,
 * extending GsonResultok. Every field is a String, so each value keeps the text form the JSON
 * gives it.
 */
package com.jalririo.yingyudiandu.pay.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

public class WxpayData extends GsonResultok {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Each field stays null when its key is missing, and none is checked here, so a caller reading
     * them must handle null.
     */
    public static class DataBean {
        private String prepayid;
        private String sign;
        private String partnerid;
        private String noncestr;
        /**
         * Kept as a String rather than a number: Gson's string reading turns a JSON number such as
         * 1234 into "1234".
         */
        private String timestamp;

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }
}
