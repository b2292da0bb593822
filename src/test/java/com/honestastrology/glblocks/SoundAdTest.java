/*
 * Robolectric tests of the music and interstitials around the screens, read through static state
 * on SoundManager and AdManager. Each screen starts its own track. When the stage is marked as
 * transitioning, a pause leaves its player running into the result screen. The ads library here
 * answers every load with onAdLoaded at once. Showing an ad calls the shown callback and posts the
 * dismissal to the main looper, so a test sees the ad as showing until it drains the looper.
 */
package com.honestastrology.glblocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import app.render.AdManager;
import app.render.BlockType;
import app.render.DialogManager;
import app.render.FullScreenCallback;
import app.render.InterstitialLoadCallback;
import app.render.SoundManager;
import app.render.ScreenTile;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SoundAdTest {

    @Before
    public void music() {
        Stages.registerMusic();
        // muted is static, so resetting it keeps one test's mute from silencing the next.
        SoundManager.muted = false;
    }

    /**
     * Drains the main looper so posted playback has started, requires the current player to be
     * playing, and returns its data source.
     */
    private static DataSource playing() {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SoundManager.currentPlayer.isPlaying());
        return shadowOf(SoundManager.currentPlayer).getDataSource();
    }

    /**
     * Builds the resource URI the same way registerMusic does, so comparing it with a player's
     * data source identifies the track by its raw id.
     */
    private static DataSource track(int raw) {
        return DataSource.toDataSource("android.resource://com.honestastrology.glblocks/" + raw);
    }

    @Test
    public void eachScreenPlaysItsTrackAndAScreenChangeKeepsTheSameTrackGoing() {
        ActivityController<StageListView> list = Robolectric.buildActivity(StageListView.class).setup();
        assertEquals(track(R.raw.cube_title), playing());
        MediaPlayer titleTrack = SoundManager.currentPlayer;
        list.pause();

        ActivityController<GLBlocksActivity> stage = Stages.open(1);
        assertEquals(track(R.raw.cube_blue), playing());
        // Opening the stage released the title player, so its shadow is in END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(titleTrack).getState());
        // Marking the stage as transitioning before the pause keeps its player going into the
        // result screen, which the assertSame below checks.
        stage.get().transitioning = true;
        stage.pause();
        Object stageTrack = SoundManager.currentPlayer;
        // Without a loaded interstitial nothing covers the result screen.
        AdManager.interstitialAd = null;
        Robolectric.buildActivity(ConnectActivity.class, new Intent().putExtra("stage_number", 1)).setup();
        assertSame(stageTrack, SoundManager.currentPlayer);
        assertEquals(track(R.raw.cube_blue), playing());
    }

    @Test
    public void leavingTheAppFromAStageStopsItsMusicAndComingBackPlaysIt() {
        ActivityController<GLBlocksActivity> stage = Stages.open(2);
        // A plain pause, without transitioning, stops the stage track, and resume starts it again.
        stage.pause();
        assertFalse(SoundManager.currentPlayer.isPlaying());
        stage.resume();
        assertEquals(track(R.raw.cube_green), playing());
    }

    @Test
    public void theSoundTileMutesAndUnmutesAndShowsItsState() throws Exception {
        GLBlocksActivity activity = Stages.open(3).get();
        Stages.surface(activity);
        // tiles is indexed by type id, so this is the tile the tap below reaches.
        ScreenTile tile = DialogManager.tiles[BlockType.SOUND.typeId];

        // The first tap mutes, stops the player and switches the tile to textureB. The second
        // restores textureA and plays stage 3's track again.
        Stages.tapControl(Stages.view(activity), BlockType.SOUND.typeId);
        assertTrue(SoundManager.muted);
        assertFalse(SoundManager.currentPlayer.isPlaying());
        assertEquals(tile.textureB, tile.activeTexture);

        Stages.tapControl(Stages.view(activity), BlockType.SOUND.typeId);
        assertFalse(SoundManager.muted);
        assertEquals(track(R.raw.sorus), playing());
        assertEquals(tile.textureA, tile.activeTexture);
    }

    @Test
    public void theResultScreenShowsTheLoadedInterstitialAndItsDismissalResumesAndReloads() {
        Stages.open(1);
        // Draining lets the load begun when the stage opened report in, which fills
        // AdManager.interstitialAd.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(AdManager.interstitialAd);

        // Only create runs. The ad is shown during it, so adShowing is already true and the held
        // ad has been cleared once used.
        Robolectric.buildActivity(ConnectActivity.class, new Intent().putExtra("stage_number", 1)).create();
        assertTrue(SoundManager.adShowing);
        assertNull(AdManager.interstitialAd);
        // Running the posted dismissal ends adShowing, resumes stage 1's track and loads the next
        // ad.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SoundManager.adShowing);
        assertEquals(track(R.raw.cube_blue), playing());
        assertNotNull(AdManager.interstitialAd);
    }

    @Test
    public void aFailedLoadLeavesNoAdAndAFailedShowLoadsAgain() {
        GLBlocksActivity activity = Stages.open(1).get();
        shadowOf(Looper.getMainLooper()).idle();

        // The callbacks are driven directly with built errors, because the ads library here never
        // reports a failure itself.
        new InterstitialLoadCallback(activity).onAdFailedToLoad(new LoadAdError(3, "No fill.", "stand-in"));
        assertNull(AdManager.interstitialAd);
        // A failed show asks for a new ad, which is in place once the looper drains.
        new FullScreenCallback(activity).onAdFailedToShowFullScreenContent(new AdError(1, "Not ready.", "stand-in"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(AdManager.interstitialAd);
    }
}
