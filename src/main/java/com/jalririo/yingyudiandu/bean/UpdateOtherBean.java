/*
 * Response whose data is one object of seven strings (appname, appdownload, appdownloadurl,
 * rannum, pkname, desc1, desc2), next to the code and message inherited from GsonResultok.
 */
package com.jalririo.yingyudiandu.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

public class UpdateOtherBean extends GsonResultok {
    /**
     * A single object rather than a list, unlike UserAvatarDownloadBean; when the payload has no
     * data object, getData() returns null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * All seven fields are Strings, so any numeric value among them arrives as text and a caller
     * must parse it. A field absent from the payload stays null rather than empty.
     */
    public static class DataBean {
        private String appname;
        private String appdownload;
        private String appdownloadurl;
        private String rannum;
        private String pkname;
        private String desc1;
        private String desc2;

        public String getAppname() {
            return appname;
        }

        public void setAppname(String appname) {
            this.appname = appname;
        }

        public String getAppdownload() {
            return appdownload;
        }

        public void setAppdownload(String appdownload) {
            this.appdownload = appdownload;
        }

        public String getAppdownloadurl() {
            return appdownloadurl;
        }

        public void setAppdownloadurl(String appdownloadurl) {
            this.appdownloadurl = appdownloadurl;
        }

        public String getRannum() {
            return rannum;
        }

        public void setRannum(String rannum) {
            this.rannum = rannum;
        }

        public String getPkname() {
            return pkname;
        }

        public void setPkname(String pkname) {
            this.pkname = pkname;
        }

        public String getDesc1() {
            return desc1;
        }

        public void setDesc1(String desc1) {
            this.desc1 = desc1;
        }

        public String getDesc2() {
            return desc2;
        }

        public void setDesc2(String desc2) {
            this.desc2 = desc2;
        }
    }
}
