/*
 * Response body for one discount record, kept in data next to what GsonResultok carries. The
 * nested Data class is a plain getter/setter holder and checks nothing.
 */
package com.jalririo.yingyudiandu.youhuiquan.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

public class DiscountInfoBean extends GsonResultok {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * level, id and integral are ints, so when they are left unset they read 0, and that
         * cannot be told apart from a real zero.
         */
        private int level;
        private String text_id;
        /**
         * money, discount and full_money are strings, not numbers, so any sum or comparison must
         * parse them first and must cope with null or non-numeric text.
         */
        private String money;
        private int id;
        private String discount;
        private String title;
        private String full_money;
        private int integral;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getText_id() {
            return text_id;
        }

        public void setText_id(String text_id) {
            this.text_id = text_id;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getFull_money() {
            return full_money;
        }

        public void setFull_money(String full_money) {
            this.full_money = full_money;
        }

        public int getIntegral() {
            return integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }
    }
}
