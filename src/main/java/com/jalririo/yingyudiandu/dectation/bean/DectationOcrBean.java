/*
 * Gson model of a nested OCR reply. Its code and msg come from GsonResultok. data holds blocks,
 * each block holds lines, and each line holds its location, its recognised words and an is_first
 * flag. The nested static classes and snake-case field names mirror the JSON keys, because Gson
 * matches field names by default.
 */
package com.jalririo.yingyudiandu.dectation.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class DectationOcrBean extends GsonResultok {
    /**
     * A single object, unlike the list-valued data in the other dictation beans.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private List<Block> block;

        public List<Block> getBlock() {
            return block;
        }

        public void setBlock(List<Block> block) {
            this.block = block;
        }
    }

    /**
     * One block groups a list of lines.
     */
    public static class Block {
        private List<Line> line;

        public List<Line> getLine() {
            return line;
        }

        public void setLine(List<Line> line) {
            this.line = line;
        }
    }

    /**
     * A line pairs its location with the words read from it, kept in the order the reply gives
     * them.
     */
    public static class Line {
        private Location location;
        private List<Word> word;
        /**
         * The getter is named getIs_first, but Gson reads the field itself, so the getter's name
         * has no effect on parsing.
         */
        private boolean is_first;

        public Location getLocation() {
            return location;
        }

        public void setLocation(Location location) {
            this.location = location;
        }

        public List<Word> getWord() {
            return word;
        }

        public void setWord(List<Word> word) {
            this.word = word;
        }

        public boolean getIs_first() {
            return is_first;
        }

        public void setIs_first(boolean is_first) {
            this.is_first = is_first;
        }
    }

    /**
     * Two integer points, top_left and right_bottom.
     */
    public static class Location {
        private Top_left top_left;
        private Right_bottom right_bottom;

        public Top_left getTop_left() {
            return top_left;
        }

        public void setTop_left(Top_left top_left) {
            this.top_left = top_left;
        }

        public Right_bottom getRight_bottom() {
            return right_bottom;
        }

        public void setRight_bottom(Right_bottom right_bottom) {
            this.right_bottom = right_bottom;
        }
    }

    /**
     * Top_left and Right_bottom are separate classes with the same x and y int fields, one per
     * JSON key.
     */
    public static class Top_left {
        private int x;
        private int y;

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }
    }

    public static class Right_bottom {
        private int x;
        private int y;

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }
    }

    /**
     * content is the text of one recognised word.
     */
    public static class Word {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
