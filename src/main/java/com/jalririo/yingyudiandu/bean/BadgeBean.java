/*
 * Holds a response that extends GsonResultok whose data is one DataBean with the String fields
 * pushmessage_id, istasklistread and feedback_id, each with a plain getter and setter.
 */
package com.jalririo.yingyudiandu.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

public class BadgeBean extends GsonResultok {
    /**
     * One object, not a list; it stays null when never set.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String pushmessage_id;
        /**
         * A String, so any flag it holds is compared as text.
         */
        private String istasklistread;
        private String feedback_id;

        public String getPushmessage_id() {
            return pushmessage_id;
        }

        public void setPushmessage_id(String pushmessage_id) {
            this.pushmessage_id = pushmessage_id;
        }

        public String getIstasklistread() {
            return istasklistread;
        }

        public void setIstasklistread(String istasklistread) {
            this.istasklistread = istasklistread;
        }

        public String getFeedback_id() {
            return feedback_id;
        }

        public void setFeedback_id(String feedback_id) {
            this.feedback_id = feedback_id;
        }
    }
}
