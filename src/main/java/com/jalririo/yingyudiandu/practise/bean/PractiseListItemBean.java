package com.jalririo.yingyudiandu.practise.bean;

public class PractiseListItemBean {
    private int code;
    private String msg;
    private PractiseListBean.Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public PractiseListBean.Data getData() {
        return data;
    }

    public void setData(PractiseListBean.Data data) {
        this.data = data;
    }
}
