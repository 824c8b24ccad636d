/*
 * Extends GsonResultok with a list of offers that can only be read: there are no setters, so the
 * fields can be filled only by something that writes private fields directly, such as reflection.
 */
package com.jalririo.yingyudiandu.me.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * The SVIP offers (NetConfig.SVIP_GOODSLIST), each with the extras of its buying screen.
 */
public class SVipGoodsBean extends GsonResultok {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String goods_id;
        private String name;
        /**
         * price, integral and days are kept as strings, so callers must parse them before doing
         * arithmetic.
         */
        private String price;
        private String integral;
        private String days;
        private String img;

        public String getGoods_id() {
            return goods_id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getIntegral() {
            return integral;
        }

        public String getDays() {
            return days;
        }

        public String getImg() {
            return img;
        }
    }
}
