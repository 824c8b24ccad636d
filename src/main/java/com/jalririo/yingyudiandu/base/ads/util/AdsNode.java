package com.jalririo.yingyudiandu.base.ads.util;

/**
 * One ad source of a placement, as MainActivity keeps it (JSON list in pref qq_ads_info/<tag>):
 * the network's position id, its name, the network (source), a placeholder image and link, and its
 * share of the draws (percent).
 */
public class AdsNode {
    private String val;
    private String name;
    private int source;
    private String img;
    private String url;
    private int percent;

    public AdsNode(String val, String name, int source, String img, String url, int percent) {
        this.val = val;
        this.name = name;
        this.source = source;
        this.img = img;
        this.url = url;
        this.percent = percent;
    }

    public String getVal() {
        return val;
    }

    public int getSource() {
        return source;
    }

    public String getImg() {
        return img;
    }

    public int getPercent() {
        return percent;
    }
}
