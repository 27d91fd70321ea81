/*
 * Plays a sound captcha from a URL with at most one MediaPlayer at a time. play() releases any
 * earlier player, prepares the new one asynchronously, and starts it only if it is still current
 * and the player is active. Completion and setActive(false) both release it. All state changes,
 * including those in the player's callbacks, hold the instance lock.
 */
package com.nhn.android.login.proguard;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.nhn.android.login.logger.Logger;

/**
 * Plays the sound captcha (a wav the login web page offers) inside the app. One sound at a time:
 * play() stops the one playing; setActive(false) stops it (the page changed or the screen paused).
 */
public class SoundCaptchaPlayer {

    private final Context context;
    private MediaPlayer player;
    private boolean active;

    public SoundCaptchaPlayer(Context context) {
        this.context = context;
    }

    public synchronized void setActive(boolean active) {
        this.active = active;
        if (!active) {
            release();
        }
    }

    public synchronized void play(String url) {
        // Releasing first keeps only one sound at a time, and the old player's pending callbacks
        // then no longer match player.
        release();
        active = true;
        try {
            final MediaPlayer mediaPlayer = new MediaPlayer();
            player = mediaPlayer;
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(context, android.net.Uri.parse(url));
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    synchronized (SoundCaptchaPlayer.this) {
                        // Preparation finishes later on another thread. By then play() may have
                        // replaced this player, or setActive(false) may have released it (player
                        // is null), so only a still-current, active player starts.
                        if (active && player == mp) {
                            mp.start();
                        }
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    synchronized (SoundCaptchaPlayer.this) {
                        // Releasing after playback sets player to null, so a later
                        // setActive(false) has nothing left to stop.
                        if (player == mp) {
                            release();
                        }
                    }
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Logger.logException(e);
            // A bad URL or data source leaves a half-set-up player, so it is released and player
            // returns to null.
            release();
        }
    }

    private void release() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
            // release() runs whether or not stop() succeeded.
            player.release();
            player = null;
        }
    }
}
