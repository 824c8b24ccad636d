/*
 * Response holding one question as data, parsed into the same PractiseListBean.Data type a list
 * entry uses.
 */
package com.jalririo.yingyudiandu.practise.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

public class PractiseListItemBean extends GsonResultok {
    private PractiseListBean.Data data;

    public PractiseListBean.Data getData() {
        return data;
    }

    public void setData(PractiseListBean.Data data) {
        this.data = data;
    }
}
