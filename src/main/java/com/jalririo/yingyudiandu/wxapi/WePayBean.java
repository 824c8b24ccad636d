/*
 * Plain holder for a payment choice: pay type, price, package type and id, all kept as strings
 * with no checks. Parsing the price or validating any field is left to the code that reads it.
 */
package com.jalririo.yingyudiandu.wxapi;

public class WePayBean {
    private String payType;
    private String price;
    private String packageType;
    private String id;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
