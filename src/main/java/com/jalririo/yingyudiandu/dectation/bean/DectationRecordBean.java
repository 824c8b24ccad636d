/*
 * Gson maps a dictation-record response onto this bean: the result fields it inherits from
 * GsonResultok, plus a list of entries that each hold only a url string.
 */
package com.jalririo.yingyudiandu.dectation.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class DectationRecordBean extends GsonResultok {
    /**
     * Gson leaves this null when the response has no data key, so check it before iterating.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
