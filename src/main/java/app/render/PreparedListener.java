/*
 * Shared prepared handler that starts SoundManager.currentPlayer on the music stream at the volume
 * set for currentTrack.
 */
package app.render;

import android.media.AudioManager;
import android.media.MediaPlayer;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public static final PreparedListener instance;

    @Override
    public final void onPrepared(MediaPlayer mp) {
        SoundManager.currentPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // It acts on currentPlayer, not on mp. trackVolumes has entries for 0 to 3; track 1, for
        // example, gives 0.9 on both channels.
        Float volume = SoundManager.trackVolumes.get(SoundManager.currentTrack);
        SoundManager.currentPlayer.setVolume(volume, volume);
        SoundManager.currentPlayer.start();
    }

    static {
        instance = new PreparedListener();
    }
}
