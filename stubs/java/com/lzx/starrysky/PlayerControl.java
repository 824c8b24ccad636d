/* Stand-in for StarrySky (com.lzx.starrysky), not served by Maven Central: the members this app calls, over android.media.MediaPlayer. */
package com.lzx.starrysky;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lzx.starrysky.manager.PlaybackStage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A play list and one MediaPlayer. Every stage change (SWITCH, BUFFERING, PLAYING, PAUSE, IDLE,
 * ERROR) is posted to the main thread, in order, to each listener added with a tag; except a stop
 * on the main thread, whose IDLE the listeners get at once, before stopMusic() returns, as the
 * library reports it.
 *
 * Repeat modes (setRepeatMode): REPEAT_MODE_ONE plays one track and stops (with loop: plays it
 * again); any other mode goes on to the next track of the list (with loop: wraps to the first).
 * The end of a track always reports IDLE (not a stop) first; the player only moves on by itself
 * when no listener started something else while handling that IDLE.
 */
public class PlayerControl {
    private static final String TAG = "StarrySky";

    public static final int REPEAT_MODE_NONE = 100;
    public static final int REPEAT_MODE_ONE = 200;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, OnPlayerEventListener> listeners = new LinkedHashMap<>();
    private final List<SongInfo> playList = new ArrayList<>();

    private SongInfo current;
    private int index = -1;
    private MediaPlayer player;
    private String stage = PlaybackStage.IDLE;
    private boolean prepared;
    private long pendingSeek = -1;
    private int bufferedPercent;
    private int repeatMode = REPEAT_MODE_NONE;
    private boolean repeatLoop;
    private float speed = 1f;
    /** Counts play requests, so the end-of-track step can see whether a listener already chose what plays next. */
    private int playCount;

    PlayerControl() {
    }

    // ---------------------------------------------------------------- listeners

    public void addPlayerEventListener(OnPlayerEventListener listener, String tag) {
        if (listener != null) {
            listeners.put(tag, listener);
        }
    }

    public void removePlayerEventListener(String tag) {
        listeners.remove(tag);
    }

    // ---------------------------------------------------------------- play list

    /** The live list: changing an entry (e.g. its URL) is seen by the next play of that entry. */
    public List<SongInfo> getPlayList() {
        return playList;
    }

    /** Replaces the list; the track now playing keeps playing and its index is looked up again by id. */
    public void updatePlayList(List<SongInfo> songs) {
        List<SongInfo> copy = songs == null ? new ArrayList<>() : new ArrayList<>(songs);
        playList.clear();
        playList.addAll(copy);
        index = -1;
        if (current != null) {
            int i = indexOfId(current.getSongId());
            if (i >= 0) {
                index = i;
                current = playList.get(i);
            }
        }
    }

    /** Empties the list; the track now playing is not stopped. */
    public void clearPlayList() {
        playList.clear();
        index = -1;
    }

    // ---------------------------------------------------------------- play requests

    /** Plays the given track, adding it to the list (or replacing the entry with the same id). */
    public void playMusicByInfo(SongInfo info) {
        if (info == null) {
            return;
        }
        int i = indexOfId(info.getSongId());
        if (i >= 0) {
            playList.set(i, info);
        } else {
            playList.add(info);
            i = playList.size() - 1;
        }
        playAt(i);
    }

    /** Plays the list entry with this id; an id that is not in the list is ignored. */
    public void playMusicById(String songId) {
        int i = indexOfId(songId);
        if (i < 0) {
            Log.w(TAG, "no song with id " + songId + " in the play list");
            return;
        }
        playAt(i);
    }

    /** Makes the given songs the list and plays the one at index. */
    public void playMusic(List<SongInfo> songs, int index) {
        updatePlayList(songs);
        if (index < 0 || index >= playList.size()) {
            Log.w(TAG, "index " + index + " is outside the play list of " + playList.size());
            return;
        }
        playAt(index);
    }

    /** Plays the current list entry again (the first one when nothing was played yet). */
    public void playMusic() {
        if (playList.isEmpty()) {
            return;
        }
        playAt(index >= 0 ? index : 0);
    }

    public boolean isSkipToNextEnabled() {
        if (playList.isEmpty()) {
            return false;
        }
        return index + 1 < playList.size() || (repeatLoop && repeatMode != REPEAT_MODE_ONE);
    }

    public void skipToNext() {
        if (playList.isEmpty()) {
            return;
        }
        int next = index + 1;
        if (next >= playList.size()) {
            if (!repeatLoop) {
                return;
            }
            next = 0;
        }
        playAt(next);
    }

    public void pauseMusic() {
        if (player != null && PlaybackStage.PLAYING.equals(stage)) {
            try {
                player.pause();
            } catch (IllegalStateException e) {
                Log.w(TAG, "pause failed", e);
            }
            moveTo(PlaybackStage.PAUSE, false);
        }
    }

    public void restoreMusic() {
        if (player != null && prepared && PlaybackStage.PAUSE.equals(stage)) {
            startPlayer();
        }
    }

    /** Stops and frees the player; listeners get IDLE with isStop() true (at once on the main thread). */
    public void stopMusic() {
        boolean wasActive = !PlaybackStage.IDLE.equals(stage);
        releasePlayer();
        if (wasActive) {
            moveTo(PlaybackStage.IDLE, true);
        }
    }

    /**
     * Seeks within the current track (milliseconds). Before the track is ready the position is kept
     * and applied when it is. With playWhenPaused, a paused track goes on playing.
     */
    public void seekTo(long position, boolean playWhenPaused) {
        if (player == null) {
            return;
        }
        if (!prepared) {
            pendingSeek = position;
            return;
        }
        try {
            player.seekTo((int) position);
        } catch (IllegalStateException e) {
            Log.w(TAG, "seek failed", e);
        }
        if (playWhenPaused && PlaybackStage.PAUSE.equals(stage)) {
            startPlayer();
        }
    }

    /** Sets the playing speed: multiple itself, or multiple times the present speed when refer is true. */
    public void onDerailleur(boolean refer, float multiple) {
        float wanted = refer ? speed * multiple : multiple;
        if (wanted <= 0f) {
            return;
        }
        speed = wanted;
        // Setting a speed on a paused MediaPlayer would start it, so it is only applied while playing
        // (and again at each start).
        if (player != null && PlaybackStage.PLAYING.equals(stage)) {
            applySpeed();
        }
    }

    /** mode REPEAT_MODE_ONE stops after one track; any other value goes through the list. loop repeats (the track, or the list). */
    public void setRepeatMode(int mode, boolean loop) {
        repeatMode = mode;
        repeatLoop = loop;
    }

    // ---------------------------------------------------------------- state

    public boolean isPlaying() {
        return player != null && PlaybackStage.PLAYING.equals(stage);
    }

    public SongInfo getNowPlayingSongInfo() {
        return current;
    }

    public String getNowPlayingSongId() {
        return current == null ? "" : current.getSongId();
    }

    public String getNowPlayingSongUrl() {
        return current == null ? "" : current.getSongUrl();
    }

    /** Index of the current track in the play list, or -1. */
    public int getNowPlayingIndex() {
        return index;
    }

    /** How far the current track has been loaded, in milliseconds. */
    public long getBufferedPosition() {
        if (player == null || !prepared) {
            return 0;
        }
        long duration = getDuration();
        return duration * bufferedPercent / 100;
    }

    /** Position in the current track, in milliseconds (for hosts that show progress). */
    public long getPlayingPosition() {
        if (player == null || !prepared) {
            return 0;
        }
        try {
            return player.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    /** Length of the current track, in milliseconds, or 0 before it is ready. */
    public long getDuration() {
        if (player == null || !prepared) {
            return 0;
        }
        try {
            return Math.max(0, player.getDuration());
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- inner workings

    private int indexOfId(String songId) {
        if (songId == null) {
            return -1;
        }
        for (int i = 0; i < playList.size(); i++) {
            if (songId.equals(playList.get(i).getSongId())) {
                return i;
            }
        }
        return -1;
    }

    private void playAt(int i) {
        playCount++;
        SongInfo song = playList.get(i);
        SongInfo previous = current;
        releasePlayer();
        index = i;
        current = song;
        if (previous == null || previous != song && !String.valueOf(previous.getSongId()).equals(song.getSongId())) {
            moveTo(PlaybackStage.SWITCH, false);
        }
        moveTo(PlaybackStage.BUFFERING, false);

        MediaPlayer mp = new MediaPlayer();
        player = mp;
        prepared = false;
        pendingSeek = -1;
        bufferedPercent = 0;
        mp.setOnPreparedListener(p -> {
            if (p != player) {
                return;
            }
            prepared = true;
            if (pendingSeek > 0) {
                try {
                    p.seekTo((int) pendingSeek);
                } catch (IllegalStateException ignored) {
                    // the position is only a hint
                }
            }
            pendingSeek = -1;
            startPlayer();
        });
        mp.setOnBufferingUpdateListener((p, percent) -> {
            if (p == player) {
                bufferedPercent = percent;
            }
        });
        mp.setOnCompletionListener(p -> {
            if (p == player) {
                onTrackEnd();
            }
        });
        mp.setOnErrorListener((p, what, extra) -> {
            if (p == player) {
                fail("MediaPlayer error " + what + "/" + extra);
            }
            return true;
        });
        try {
            mp.setDataSource(song.getSongUrl());
            mp.prepareAsync();
        } catch (Exception e) {
            fail("cannot open " + song.getSongUrl() + ": " + e);
        }
    }

    private void startPlayer() {
        try {
            player.start();
        } catch (IllegalStateException e) {
            fail("cannot start: " + e);
            return;
        }
        applySpeed();
        moveTo(PlaybackStage.PLAYING, false);
    }

    private void applySpeed() {
        if (speed == 1f) {
            return;
        }
        try {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        } catch (RuntimeException e) {
            Log.w(TAG, "speed " + speed + " not applied", e);
        }
    }

    private void onTrackEnd() {
        releasePlayer();
        int countAtEnd = playCount;
        moveTo(PlaybackStage.IDLE, false);
        // After the listeners have seen the IDLE: go on by the repeat mode, unless one of them
        // already started another track.
        main.post(() -> {
            if (playCount != countAtEnd || playList.isEmpty() || index < 0 || index >= playList.size()) {
                return;
            }
            if (repeatMode == REPEAT_MODE_ONE) {
                if (repeatLoop) {
                    playAt(index);
                }
            } else if (index + 1 < playList.size()) {
                playAt(index + 1);
            } else if (repeatLoop) {
                playAt(0);
            }
        });
    }

    private void fail(String message) {
        Log.w(TAG, message);
        releasePlayer();
        moveTo(PlaybackStage.ERROR, false);
    }

    private void releasePlayer() {
        MediaPlayer mp = player;
        player = null;
        prepared = false;
        if (mp != null) {
            try {
                mp.reset();
                mp.release();
            } catch (RuntimeException e) {
                Log.w(TAG, "release failed", e);
            }
        }
    }

    private void moveTo(String newStage, boolean stop) {
        stage = newStage;
        PlaybackStage report = new PlaybackStage(newStage, stop);
        Runnable tell = () -> {
            for (OnPlayerEventListener l : new ArrayList<>(listeners.values())) {
                l.onPlaybackStageChange(report);
            }
        };
        if (stop && Looper.myLooper() == main.getLooper()) {
            tell.run();
        } else {
            main.post(tell);
        }
    }
}
