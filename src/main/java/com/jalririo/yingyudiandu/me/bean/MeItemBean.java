package com.jalririo.yingyudiandu.me.bean;

/**
 * An entry of the 我 tab's grid: its name and icon.
 */
public class MeItemBean {

    public static class Data {
        private final String name;
        private final int image;

        public Data(String name, int image) {
            this.name = name;
            this.image = image;
        }

        public String getName() {
            return name;
        }

        public int getImage() {
            return image;
        }
    }
}
