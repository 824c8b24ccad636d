/*
 * Gson model of the upload's reply: Data holds the totals and reuses PractiseListBean.Data for its
 * entries, so a graded entry parses with the same fields, result included, as a question in the
 * list.
 */
package com.jalririo.yingyudiandu.practise.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * The answer to an upload of answers: the score (percent of the graded questions answered right),
 * right_num, times (seconds) and the graded list.
 */
public class PractiseReportBean extends GsonResultok {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Primitive, so each of these three reads 0 when its key is missing.
         */
        private int score;
        private int right_num;
        private long times;
        /**
         * Null, not empty, when the JSON has no list key.
         */
        private List<PractiseListBean.Data> list;

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getRight_num() {
            return right_num;
        }

        public void setRight_num(int right_num) {
            this.right_num = right_num;
        }

        public long getTimes() {
            return times;
        }

        public void setTimes(long times) {
            this.times = times;
        }

        public List<PractiseListBean.Data> getList() {
            return list;
        }

        public void setList(List<PractiseListBean.Data> list) {
            this.list = list;
        }
    }
}
