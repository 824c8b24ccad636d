package com.jalririo.yingyudiandu.iflytek.bean;

import com.jalririo.yingyudiandu.englishreading.bean.AllPageDataBean;
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * One lesson of a read-along book: its pages, whether it needs login (is_login "1"), codeX "2099"
 * when the account signed in elsewhere, and what the reader needs for the paid parts: the price of
 * the explanations (vas_price, "0" free; vas_buy "1" bought), whether the book is bought (is_buy
 * "1") and the book's buying details.
 */
public class DianduCepingData extends GsonResultok {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String is_login;
        private String codeX;
        private String vas_price;
        private String vas_buy;
        private String is_buy;
        private Book book;
        private List<AllPageDataBean.DataBean> list;

        public String getIs_login() {
            return is_login;
        }

        public String getCodeX() {
            return codeX;
        }

        public String getVas_price() {
            return vas_price;
        }

        public String getVas_buy() {
            return vas_buy;
        }

        public String getIs_buy() {
            return is_buy;
        }

        public Book getBook() {
            return book;
        }

        public List<AllPageDataBean.DataBean> getList() {
            return list;
        }

        /**
         * The book as ReadingBuyActivity sells it (prices as numeric text, days of validity).
         */
        public static class Book {
            private String id;
            private String name;
            private String famous;
            private String edition_name;
            private String days;
            private String price_point;
            private String price_yuan;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getFamous() {
                return famous;
            }

            public String getEdition_name() {
                return edition_name;
            }

            public String getDays() {
                return days;
            }

            public String getPrice_point() {
                return price_point;
            }

            public String getPrice_yuan() {
                return price_yuan;
            }
        }
    }
}
