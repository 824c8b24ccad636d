/*
 * Plain holder for the parts of a share (title, desc, imgurl and link) plus an autoPlay flag, with
 * no checks in any setter.
 */
package com.jalririo.yingyudiandu.bean;

public class ShareBean {
    private String title;
    private String desc;
    private String imgurl;
    private String link;
    /**
     * Boxed Boolean, so it stays null when never set; unboxing null into a boolean throws
     * NullPointerException.
     */
    private Boolean autoPlay;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Boolean getAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(Boolean autoPlay) {
        this.autoPlay = autoPlay;
    }
}
