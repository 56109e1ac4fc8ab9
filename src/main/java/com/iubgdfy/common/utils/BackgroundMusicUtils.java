package com.iubgdfy.common.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

/**
 * Background music from the app's assets (the ringback of a call), one track at a time through a MediaPlayer.
 */
public class BackgroundMusicUtils {

    private static BackgroundMusicUtils sInstance;
    private final Context mContext;
    private MediaPlayer mPlayer;

    private BackgroundMusicUtils(Context context) {
        mContext = context;
    }

    public static BackgroundMusicUtils getInstance(Context context) {
        if (sInstance == null) {
            // Keeps the application context, so the singleton doesn't hold on to the screen that
            // asked.
            sInstance = new BackgroundMusicUtils(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Plays the asset at path from its start, at full volume, over again when isLoop.
     */
    public void playBackgroundMusic(String path, boolean isLoop) {
        // Frees any earlier player first, so only one track ever plays.
        end();
        try {
            AssetFileDescriptor fd = mContext.getAssets().openFd(path);
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            // The player has taken the data source by now, so the asset's descriptor can be
            // closed.
            fd.close();
            mPlayer.setLooping(isLoop);
            // prepare() blocks until the player is ready to start.
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            L.e("背景音乐播放失败：" + e);
            // Any failure, such as a missing asset, leaves no player behind.
            end();
        }
    }

    /**
     * The same volume, 0 to 1, for both channels; does nothing without a player.
     */
    public void setBackgroundVolume(float volume) {
        if (mPlayer != null) {
            mPlayer.setVolume(volume, volume);
        }
    }

    public void stopBackgroundMusic() {
        // stop() keeps the player; playing again goes through playBackgroundMusic, which frees it
        // and makes a new one.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
        }
    }

    /**
     * Frees the player.
     */
    public void end() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
