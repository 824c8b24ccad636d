/*
 * Holds a push message whose only content is a nested Extra object with four strings: kind, url,
 * title and pid.
 */
package com.jalririo.yingyudiandu.bean;

public class PushMessageBean {
    private Extra extra;

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    /**
     * If extra was never set, getExtra() returns null, so a reader checks it before touching these
     * fields; each field may itself be null.
     */
    public static class Extra {
        private String kind;
        private String url;
        private String title;
        private String pid;

        public String getKind() {
            return kind;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }
    }
}
