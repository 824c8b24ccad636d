/*
 * Extends GsonResultok with a list of message entries. Each Data holds an id, a pid, an int
 * isuser, text, a list of image strings, a video string, a creation time, an avatar and a
 * nickname. Every field except isuser is a string or a string list, so ids and times reach callers
 * unparsed. The accessors store and return references directly.
 */
package com.jalririo.yingyudiandu.me.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class MessageListBean extends GsonResultok {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {
        private String id;
        private String pid;
        /**
         * A primitive int, so an entry that never had it set reads 0 rather than null.
         */
        private int isuser;
        private String text;
        /**
         * Starts null, and setImgs keeps the given list object, so later changes to that list show
         * through getImgs.
         */
        private List<String> imgs;
        private String video;
        private String create_time;
        private String avatar;
        private String nickname;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public int getIsuser() {
            return isuser;
        }

        public void setIsuser(int isuser) {
            this.isuser = isuser;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
