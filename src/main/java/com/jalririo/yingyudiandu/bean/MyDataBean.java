/*
 * Response whose only payload is one int in data, alongside the code and message that it inherits
 * from GsonResultok.
 */
package com.jalririo.yingyudiandu.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

public class MyDataBean extends GsonResultok {
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
