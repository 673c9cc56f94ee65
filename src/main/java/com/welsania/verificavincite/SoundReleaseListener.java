/*
 * Frees the player's resources as soon as playback reaches its end, so each play of the sound
 * needs a new player.
 */
package com.welsania.verificavincite;

import android.media.MediaPlayer;

/**
 * Releases the player of the win sound once the sound has played.
 */
class SoundReleaseListener implements MediaPlayer.OnCompletionListener {

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.release();
    }
}
