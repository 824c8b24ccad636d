/*
 * Gson model of one page of the question square. data is a list of questions, each with an id,
 * title, content, asker name, avatar, answer count and creation time, all as strings. The code and
 * message come from GsonResultok.
 */
package com.jalririo.yingyudiandu.square.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class SquareQuestionItemBean extends GsonResultok {
    /**
     * SquareMainActivity calls size() on this list when the code is 2000, so a reply with that
     * code is expected to carry the list.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {
        /**
         * This id is what SquareMainActivity passes on as the "squareId" extra.
         */
        private String id;
        private String title;
        private String content;
        private String name;
        private String avatar;
        /**
         * Kept as a string, not a number, so it is shown as sent and must be parsed before any
         * arithmetic.
         */
        private String answer_num;
        private String create_time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getAnswer_num() {
            return answer_num;
        }

        public void setAnswer_num(String answer_num) {
            this.answer_num = answer_num;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
