/*
 * The constructor sets all eleven fields, and there are no setters. Only id, english and audiooss
 * have getters.
 */
package com.jalririo.yingyudiandu.iflytek.bean;

/**
 * One read-along part handed to the follow-reading screen (as JSON, key "dianduData"): its box,
 * audio, English text to read and the translation.
 */
public class DianduData {
    private String id;
    private double width;
    private double height;
    private double left;
    private double top;
    /**
     * audio, chinese, order, spoken_type and the four box values have no getters. Outside code
     * reaches them only through reflection-based serialization such as Gson's.
     */
    private String audio;
    private String audiooss;
    private int spoken_type;
    private String english;
    private String chinese;
    private String order;

    public DianduData(String id, double width, double height, double left, double top, String audio, String audiooss,
                      int spoken_type, String english, String chinese, String order) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.left = left;
        this.top = top;
        this.audio = audio;
        this.audiooss = audiooss;
        this.spoken_type = spoken_type;
        this.english = english;
        this.chinese = chinese;
        this.order = order;
    }

    public String getId() {
        return id;
    }

    public String getEnglish() {
        return english;
    }

    public String getAudiooss() {
        return audiooss;
    }
}
