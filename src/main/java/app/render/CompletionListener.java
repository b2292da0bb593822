/*
 * Shared completion handler that keeps music looping. It releases the finished player, promotes
 * the queued next player to current, and queues another copy of the current track.
 */
package app.render;

import android.media.MediaPlayer;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public static final CompletionListener instance;

    @Override
    public final void onCompletion(final MediaPlayer mediaPlayer) {
        SoundManager instance = SoundManager.instance;
        // The order matters: the finished player is released first, and currentPlayer must point
        // to the promoted player before prepareNext attaches a new successor to it.
        mediaPlayer.release();
        SoundManager.currentPlayer = SoundManager.nextPlayer;
        instance.prepareNext();
    }

    static {
        instance = new CompletionListener();
    }
}
