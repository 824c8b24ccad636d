/*
 * Holds what one share action carries, through plain getters and setters: the kind of share, the
 * page's title, text, picture and link, and the list of channels offered. Which of these fields
 * matter depends on type.
 */
package com.jalririo.yingyudiandu.utils.umshare;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

/**
 * What the share popup shares: type 1 a web page (title, text, picture, link), 2 a picture
 * (shareimgurl); and the channels it offers.
 */
public class UmShareBean {
    /**
     * 1 for a web page, 2 for a picture alone; this class does not check the value.
     */
    private int type;
    private String sharetitle;
    private String sharedec;
    /**
     * With type 1 it is the page's picture; with type 2 it is the shared picture itself.
     */
    private String shareimgurl;
    private String shareurl;
    /**
     * The channels offered, in list order; null until set.
     */
    private List<DataBean> data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSharetitle() {
        return sharetitle;
    }

    public void setSharetitle(String sharetitle) {
        this.sharetitle = sharetitle;
    }

    public String getSharedec() {
        return sharedec;
    }

    public void setSharedec(String sharedec) {
        this.sharedec = sharedec;
    }

    public String getShareimgurl() {
        return shareimgurl;
    }

    public void setShareimgurl(String shareimgurl) {
        this.shareimgurl = shareimgurl;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One channel: its icon, name and platform.
     */
    public static class DataBean {
        private int id;
        private String name;
        /**
         * The Umeng SHARE_MEDIA value naming the platform this entry shares to.
         */
        private SHARE_MEDIA channel;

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

        public SHARE_MEDIA getChannel() {
            return channel;
        }

        public void setChannel(SHARE_MEDIA channel) {
            this.channel = channel;
        }
    }
}
