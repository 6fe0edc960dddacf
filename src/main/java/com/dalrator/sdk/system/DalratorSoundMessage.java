/*
 * Plays a raw sound resource once per call, and each call gets its own MediaPlayer.
 */
package com.dalrator.sdk.system;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Short notification sounds.
 */
public class DalratorSoundMessage {

    /**
     * Plays the raw resource once; nothing when it cannot be opened.
     */
    public static void playSound(Context context, int rawId) {
        MediaPlayer player = MediaPlayer.create(context, rawId);
        if (player == null) {
            return;
        }
        // Releasing the player on completion frees it, and overlapping calls play side by side.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }
}
