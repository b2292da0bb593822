/*
 * Plays looping background music and capped sound effects through static state. play builds
 * currentPlayer for currentTrack, and prepareNext queues a second player of the same track with
 * setNextMediaPlayer. When a player finishes, CompletionListener promotes the queued one and
 * queues another, so the track repeats. context must be set before play. muted stops playback from
 * starting, and adShowing stops players from being rebuilt.
 */
package app.render;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.honestastrology.glblocks.R;

import java.util.Random;

public class SoundManager {
    public static SoundManager instance = new SoundManager();
    public static Context context;
    public static MediaPlayer currentPlayer;
    public static MediaPlayer nextPlayer;
    public static AudioManager audioManager;
    public static boolean muted = false;
    public static boolean trackChanged = false;
    public static boolean adShowing = false;
    public static int currentTrack = 0;

    public static void setTrack(int currentTrack) {
        // Records whether the id differs. For example, setTrack(2) while on track 1 sets it true,
        // so the next play restarts even though music is already playing.
        SoundManager.trackChanged = !(SoundManager.currentTrack == currentTrack);
        SoundManager.currentTrack = currentTrack;
    }

    /**
     * Raw resource IDs of the music tracks
     */
    public static SparseIntArray trackIds = new SparseIntArray();

    static {
        // Keys are track ids 0 to 3, the same range randomTrack returns.
        trackIds.put(0, R.raw.cube_title);
        trackIds.put(1, R.raw.cube_blue);
        trackIds.put(2, R.raw.cube_green);
        trackIds.put(3, R.raw.sorus);
    }
    public static SoundPool sfxPool, musicPool;
    public static int unusedCount;
    public static int playCount;
    public static int[] sfxIds;
    public static float[] volumes;
    public static SparseArray<Float> trackVolumes;
    static {
        trackVolumes = new SparseArray<Float>();
        // Playback volume per track, from 0 to 1. prepareNext and PreparedListener look it up by
        // currentTrack.
        trackVolumes.put(0, 0.4f);
        trackVolumes.put(1, 0.9f);
        trackVolumes.put(2, 0.8f);
        trackVolumes.put(3, 0.7f);
    }

    static {
        new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
    }

    public static final MediaPlayer.OnCompletionListener completionListener;

    static {
        // Fetching CompletionListener.instance triggers that class's own static initializer, which
        // creates the singleton.
        completionListener = CompletionListener.instance;
    }

    public static void prepareNext() {
        // MediaPlayer.create returns a player that is already prepared, or null if creation fails.
        nextPlayer = MediaPlayer.create(context, trackIds.get(currentTrack));
        nextPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        Float volume = trackVolumes.get(currentTrack);
        nextPlayer.setVolume(volume, volume);

        // currentPlayer must be non-null here. When it completes, the platform hands playback to
        // nextPlayer, and the completion listener moves the chain forward.
        currentPlayer.setNextMediaPlayer(SoundManager.nextPlayer);
        currentPlayer.setOnCompletionListener(completionListener);
    }

    /**
     * Play sound effect using sound pool
     * @param id effect id
     */
    public static void playEffect(int id) {
        // Once playCount reaches 7, every later call is ignored until playCount is lowered; this
        // method only ever increments it.
        if (playCount < 7) { // Cap the number of sound effects played
            // sfxPool, sfxIds and volumes must be set, and id must be in range. The call uses
            // priority 0, no loop and rate 1.
            sfxPool.play(sfxIds[id], volumes[id], volumes[id], 0, 0, 1);
            playCount++;
        }
    }

    public static int randomTrack() {
        Random random = new Random();
        // Uniform over 0 to 3, matching the four entries in trackIds.
        int i = random.nextInt(4);
        return i;
    }

    /**
     * Start playing on repeat
     */
    public static void play() {
        if (SoundManager.muted) return;

        // If the same track is already playing, repeated calls do not restart it.
        if (!trackChanged && currentPlayer != null && currentPlayer.isPlaying()) return;

        SoundManager.stop();

        // While an ad shows, the music is only paused. FullScreenCallback calls play again after
        // the ad is dismissed.
        if (!SoundManager.adShowing) {
            if (currentPlayer != null) currentPlayer.release();
            currentPlayer = MediaPlayer.create(context, trackIds.get(currentTrack));
            currentPlayer.setOnPreparedListener(PreparedListener.instance);
            prepareNext();
        }

        // Cleared on every path past the early returns. A later play still rebuilds after an ad,
        // because the paused player no longer reports isPlaying.
        trackChanged = false;
    }

    public static void stop() {
        if (currentPlayer == null) return;
        currentPlayer.pause();
        currentPlayer.seekTo(0);

        if(nextPlayer != null) {
            // The queued player is released, so it is not handed playback after a stop.
            nextPlayer.release();
        }
    }

    @Override
    public void finalize() throws Throwable {
        if (currentPlayer != null) {
            currentPlayer.pause();
            currentPlayer.stop();
            currentPlayer.release();
        }
        if (nextPlayer != null) nextPlayer.release();
        super.finalize();
    }
}
