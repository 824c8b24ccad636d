/*
 * Holds one des string, read and written through its getter and setter.
 */
package com.jalririo.yingyudiandu.me.bean;

public class BuyHistorySelectBean {
    private String des;

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
