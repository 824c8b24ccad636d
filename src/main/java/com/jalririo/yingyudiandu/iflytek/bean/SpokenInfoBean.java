package com.jalririo.yingyudiandu.iflytek.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

/**
 * The user's evaluations (NetConfig.Ceping_SPOKENINFO): isceping "1" while free ones are left,
 * iscepingbuy "1" when the pack is bought, and the pack on offer as CepingBuyActivity takes it
 * (is_buy "1" when it may be bought).
 */
public class SpokenInfoBean extends GsonResultok {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String isceping;
        private String iscepingbuy;
        private String is_buy;
        private String spoken_goods_id;
        private String price;
        private String img2;
        private String description;

        public String getIsceping() {
            return isceping;
        }

        public String getIscepingbuy() {
            return iscepingbuy;
        }

        public String getIs_buy() {
            return is_buy;
        }

        public String getSpoken_goods_id() {
            return spoken_goods_id;
        }

        public String getPrice() {
            return price;
        }

        public String getImg2() {
            return img2;
        }

        public String getDescription() {
            return description;
        }
    }
}
