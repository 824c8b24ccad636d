/*
 * Plain holder for an answer made of a code, a message and a list of areas, each area pairing an
 * area_name with its area_code. The getters and setters only read and write the fields, with no
 * checks or copying.
 */
package com.jalririo.yingyudiandu.me.bean;

import java.util.List;

public class AddressBean {
    private String code;
    private String msg;
    /**
     * Starts null, and setData keeps the caller's list object itself rather than a copy.
     */
    private List<Data> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {
        private String area_name;
        private String area_code;

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public String getArea_code() {
            return area_code;
        }

        public void setArea_code(String area_code) {
            this.area_code = area_code;
        }
    }
}
