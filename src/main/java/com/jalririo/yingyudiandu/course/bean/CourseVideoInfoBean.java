/*
 * Response with one course detail DataBean, which CourseCoverActivity reads to fill its cover
 * page. Strings carry title, img, price, goods_id, notice and is_buy; ints carry integral,
 * user_integral, knowledge_show and practice_show.
 */
package com.jalririo.yingyudiandu.course.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

public class CourseVideoInfoBean extends GsonResultok {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String title;
        private String img;
        private String price;
        /**
         * CourseCoverActivity shows this as the price, with 积分 appended; for example, 300 shows as
         * 300积分.
         */
        private int integral;
        /**
         * The int fields are primitives, so a missing key leaves 0 rather than null, and an absent
         * value cannot be told apart from a real zero.
         */
        private int user_integral;
        private String goods_id;
        private String notice;
        /**
         * "0" means bought to CourseCoverActivity: it hides the buy button and hands the value to
         * the chapter list. Once the list exists, that activity calls equals on this value on
         * every reload, so it must not be null then.
         */
        private String is_buy;
        /**
         * knowledge_show and practice_show go into ListFragment's constructor only when the list
         * is first created; later reloads do not pass new values.
         */
        private int knowledge_show;
        private int practice_show;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getIntegral() {
            return integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public int getUser_integral() {
            return user_integral;
        }

        public void setUser_integral(int user_integral) {
            this.user_integral = user_integral;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getIs_buy() {
            return is_buy;
        }

        public void setIs_buy(String is_buy) {
            this.is_buy = is_buy;
        }

        public int getKnowledge_show() {
            return knowledge_show;
        }

        public void setKnowledge_show(int knowledge_show) {
            this.knowledge_show = knowledge_show;
        }

        public int getPractice_show() {
            return practice_show;
        }

        public void setPractice_show(int practice_show) {
            this.practice_show = practice_show;
        }
    }
}
