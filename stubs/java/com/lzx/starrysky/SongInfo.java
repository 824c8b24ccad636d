/* Stand-in for StarrySky (com.lzx.starrysky), not served by Maven Central: the song entry that this app fills in and reads back. */
package com.lzx.starrysky;

import java.util.HashMap;

/** One entry of the play list: an id, the audio URL and a few labels the app keeps with it. */
public class SongInfo {
    private String songId = "";
    private String songUrl = "";
    private String songName = "";
    private String artist = "";
    private HashMap<String, String> headData;

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    /** Free key/value data the app attaches to the entry (this app marks translations with it); it is not sent as HTTP headers. */
    public HashMap<String, String> getHeadData() {
        return headData;
    }

    public void setHeadData(HashMap<String, String> headData) {
        this.headData = headData;
    }
}
