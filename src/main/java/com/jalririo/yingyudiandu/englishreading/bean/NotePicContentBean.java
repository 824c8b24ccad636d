/*
 * Gson turns the page-content response into one Data object holding three lists, one for each kind
 * of area on the page. Only Pic_part's song_id and page_id have setters, so every other value is
 * exactly what the server sent. The app tags each read-along part with its song and page after
 * parsing, through those two setters.
 */
package com.jalririo.yingyudiandu.englishreading.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * What lies on a page: read-along parts (boxes with audio), video areas and game areas. Positions
 * and sizes are fractions of the page image.
 */
public class NotePicContentBean extends GsonResultok {
    /**
     * Stays null when the response carries no data key.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The three lists are independent and a page may fill any of them. A list whose key is absent
     * stays null rather than empty, so each one needs its own null check before it is looped over.
     */
    public static class Data {
        private List<Pic_part> pic_part;
        private List<Pic_part_video> pic_part_video;
        private List<Pic_part_game> pic_part_game;

        public List<Pic_part> getPic_part() {
            return pic_part;
        }

        public List<Pic_part_video> getPic_part_video() {
            return pic_part_video;
        }

        public List<Pic_part_game> getPic_part_game() {
            return pic_part_game;
        }

        /**
         * A read-along part: its audio (audiooss, audio_cn the translation's), texts, the label or
         * picture of an explanation part (spoken_type 4) and its animation (g_*). song_id and
         * page_id are set by the app.
         */
        public static class Pic_part {
            private String id;
            /**
             * An int, so a missing key reads as 0, which is not the explanation type 4.
             */
            private int spoken_type;
            private String audiooss;
            private String audio_cn;
            private String english;
            private String chinese;
            /**
             * Kept as the server's string, so sorting on it compares text: "10" comes before "9"
             * unless the value is parsed first.
             */
            private String order;
            private String title;
            private String color;
            private String icon;
            private String img;
            private String small_img;
            /**
             * With the page image 800 px wide, left 0.25 and width 0.5 place the box 200 px in
             * from the left edge and make it 400 px wide; top and height scale with the image
             * height in the same way.
             */
            private double left;
            private double top;
            private double width;
            private double height;
            /**
             * The animation has its own box, separate from the part's box above; g_left through
             * g_height follow the same fraction rule.
             */
            private String g_img1;
            private String g_img2;
            private double g_left;
            private double g_top;
            private double g_width;
            private double g_height;
            /**
             * Left as the raw string the server sent; nothing in this class parses it.
             */
            private String g_img1_part_id_map;
            private String song_id;
            private String page_id;

            public String getId() {
                return id;
            }

            public int getSpoken_type() {
                return spoken_type;
            }

            public String getAudiooss() {
                return audiooss;
            }

            public String getAudio_cn() {
                return audio_cn;
            }

            public String getEnglish() {
                return english;
            }

            public String getChinese() {
                return chinese;
            }

            public String getOrder() {
                return order;
            }

            public String getTitle() {
                return title;
            }

            public String getColor() {
                return color;
            }

            public String getIcon() {
                return icon;
            }

            public String getImg() {
                return img;
            }

            public String getSmall_img() {
                return small_img;
            }

            public double getLeft() {
                return left;
            }

            public double getTop() {
                return top;
            }

            public double getWidth() {
                return width;
            }

            public double getHeight() {
                return height;
            }

            public String getG_img1() {
                return g_img1;
            }

            public String getG_img2() {
                return g_img2;
            }

            public double getG_left() {
                return g_left;
            }

            public double getG_top() {
                return g_top;
            }

            public double getG_width() {
                return g_width;
            }

            public double getG_height() {
                return g_height;
            }

            public String getG_img1_part_id_map() {
                return g_img1_part_id_map;
            }

            public String getSong_id() {
                return song_id;
            }

            public void setSong_id(String song_id) {
                this.song_id = song_id;
            }

            public String getPage_id() {
                return page_id;
            }

            public void setPage_id(String page_id) {
                this.page_id = page_id;
            }
        }

        /**
         * A video area with the same four-fraction box as a read-along part; showicon is an int,
         * so a missing key reads as 0.
         */
        public static class Pic_part_video {
            private String videoid;
            private String small_img;
            private int showicon;
            private String color;
            private String title;
            private String icon;
            private double left;
            private double top;
            private double width;
            private double height;

            public String getVideoid() {
                return videoid;
            }

            public String getSmall_img() {
                return small_img;
            }

            public int getShowicon() {
                return showicon;
            }

            public String getColor() {
                return color;
            }

            public String getTitle() {
                return title;
            }

            public String getIcon() {
                return icon;
            }

            public double getLeft() {
                return left;
            }

            public double getTop() {
                return top;
            }

            public double getWidth() {
                return width;
            }

            public double getHeight() {
                return height;
            }
        }

        /**
         * A game area: id, url and small_img strings, placed by the same four fractions.
         */
        public static class Pic_part_game {
            private String id;
            private String url;
            private String small_img;
            private double left;
            private double top;
            private double width;
            private double height;

            public String getId() {
                return id;
            }

            public String getUrl() {
                return url;
            }

            public String getSmall_img() {
                return small_img;
            }

            public double getLeft() {
                return left;
            }

            public double getTop() {
                return top;
            }

            /**
             * Values come straight from the response with no range check here, so a box whose left
             * plus width exceeds 1, such as 0.8 plus 0.3, reaches beyond the image.
             */
            public double getWidth() {
                return width;
            }

            public double getHeight() {
                return height;
            }
        }
    }
}
