/*
 * Holds the picker's three levels as separate lists of AddressItemBean: province, city and
 * district. The lists are independent fields, and nothing here links a city to its province, so
 * keeping the levels consistent is up to whoever sets them.
 */
package com.jalririo.yingyudiandu.me.bean;

import java.util.List;

/**
 * The address picker's lists by level. An item: i its index in its level's answer, n its name,
 * p its area_code.
 */
public class YwpAddressBean {
    private List<AddressItemBean> province;
    private List<AddressItemBean> city;
    private List<AddressItemBean> district;

    public List<AddressItemBean> getProvince() {
        return province;
    }

    public void setProvince(List<AddressItemBean> province) {
        this.province = province;
    }

    public List<AddressItemBean> getCity() {
        return city;
    }

    public void setCity(List<AddressItemBean> city) {
        this.city = city;
    }

    public List<AddressItemBean> getDistrict() {
        return district;
    }

    public void setDistrict(List<AddressItemBean> district) {
        this.district = district;
    }

    /**
     * Immutable: the fields are final and set only by the constructor, so a changed item needs a
     * new object. All three stay strings, i included, which must be parsed before it can be used
     * as a list position.
     */
    public static class AddressItemBean {
        private final String i;
        private final String n;
        private final String p;

        public AddressItemBean(String i, String n, String p) {
            this.i = i;
            this.n = n;
            this.p = p;
        }

        public String getI() {
            return i;
        }

        public String getN() {
            return n;
        }

        public String getP() {
            return p;
        }
    }
}
