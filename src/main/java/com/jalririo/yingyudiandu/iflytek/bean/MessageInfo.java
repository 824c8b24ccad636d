/*
 * Describes one row of the follow-reading chat. It records whose row it is (type), its text, a
 * local recording path or a remote audio in the nested Audiolist, and display state such as
 * is_playing, header and sendState. Every field has a plain getter and setter.
 */
package com.jalririo.yingyudiandu.iflytek.bean;

public class MessageInfo {
    /**
     * Defaults to 0, which ChatAdapter draws as a teacher row because only TYPE_SEND (2) counts as
     * a sent row.
     */
    private int type;
    private String content;
    private String word;
    private boolean chinese;
    private Audiolist audiolist;
    /**
     * Set on recorded rows. IfiytekMainActivity plays this path in preference to the audiolist
     * audio.
     */
    private String filepath;
    /**
     * A boxed Boolean, so it is null until first set, and unboxing it while null throws
     * NullPointerException.
     */
    private Boolean is_playing;
    private long voiceTime;
    private int pos;
    private String header;
    /**
     * Used differently by row kind. IfiytekMainActivity gives recorded rows 5 and reads the value
     * as a sentence index in picker events.
     */
    private int sendState;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public boolean isChinese() {
        return chinese;
    }

    public void setChinese(boolean chinese) {
        this.chinese = chinese;
    }

    public Audiolist getAudiolist() {
        return audiolist;
    }

    public void setAudiolist(Audiolist audiolist) {
        this.audiolist = audiolist;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public Boolean getIs_playing() {
        return is_playing;
    }

    public void setIs_playing(Boolean is_playing) {
        this.is_playing = is_playing;
    }

    public long getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(long voiceTime) {
        this.voiceTime = voiceTime;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public static class Audiolist {
        private String audio;

        public String getAudio() {
            return audio;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }
    }
}
