/*
 * Lists each stage with its cleared mark and best move count, and opens the tapped stage's screen
 * before closing the list. setUp is called by every screen's onCreate and reloads the saved
 * per-stage results into ClearedStages on each call. It builds the sound pools, loads the effects
 * and jingle and starts the ads service only while SoundManager.sfxPool is still null, so later
 * calls skip that part.
 */
package com.honestastrology.glblocks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.render.ClearedStages;
import app.render.Difficulty;
import app.render.InitializationListener;
import app.render.SoundManager;

import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The stage list, and the launcher: one entry a stage, with its state and best moves.
 */
public class StageListView extends Activity {
    /**
     * Raw effects by effect id: 0 to 3 strikes, 6 a stop at a wall, 8 over the limit, 9 within it.
     */
    private static final int[] EFFECTS = { R.raw.hit0, R.raw.hit1, R.raw.hit2, R.raw.hit3, 0, 0,
            R.raw.wall, 0, R.raw.over_limit, R.raw.within_limit };

    /**
     * What every screen needs first: the saved results and, once for the app, the sound pools
     * and the ads service.
     */
    public static void setUp(Context context) {
        // The static holders keep the application context rather than the calling activity.
        Context app = context.getApplicationContext();
        SharedPreferences preferences = app.getSharedPreferences("glblocks", Context.MODE_PRIVATE);
        ClearedStages.preferences = preferences;
        // A new map on each call drops entries for stages whose key is gone.
        ClearedStages.clearedStages = new HashMap<>();
        for (int stage = 1; stage <= Difficulty.STAGES.length; stage++) {
            // A stage with no saved key gets no entry, which the list shows as "-". The default of
            // 100 is never returned, because the key is checked first.
            if (preferences.contains("stage" + stage)) {
                ClearedStages.clearedStages.put(stage, preferences.getInt("stage" + stage, 100));
            }
        }
        SoundManager.context = app;
        // Second and later calls stop here, keeping the pools and their loaded ids.
        if (SoundManager.sfxPool != null) {
            return;
        }
        SoundManager.audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // Up to seven effects can sound at once, while music gets a single stream.
        SoundManager.sfxPool = new SoundPool.Builder().setMaxStreams(7).setAudioAttributes(attributes).build();
        SoundManager.musicPool = new SoundPool.Builder().setMaxStreams(1).setAudioAttributes(attributes).build();
        SoundManager.sfxIds = new int[EFFECTS.length];
        SoundManager.volumes = new float[EFFECTS.length];
        // A slot whose raw id is 0 loads nothing and keeps the array default id of 0, and every
        // slot gets volume 0.6.
        for (int id = 0; id < EFFECTS.length; id++) {
            if (EFFECTS[id] != 0) {
                SoundManager.sfxIds[id] = SoundManager.sfxPool.load(app, EFFECTS[id], 1);
            }
            SoundManager.volumes[id] = 0.6f;
        }
        // The jingle goes into the music pool, and its load id is kept in unusedCount.
        SoundManager.unusedCount = SoundManager.musicPool.load(app, R.raw.jingle, 1);
        MobileAds.initialize(app, InitializationListener.instance);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stage_list);
        setUp(this);
        ArrayList<String> entries = new ArrayList<>();
        for (int stage = 1; stage <= Difficulty.STAGES.length; stage++) {
            Integer best = ClearedStages.clearedStages.get(stage);
            // For example, "STAGE 2   CLEARED   Best 4" appears when stage 2 is at or below
            // getClearedStage and its saved best is 4.
            entries.add("STAGE " + stage
                    + (stage <= ClearedStages.getClearedStage() ? "   CLEARED" : "")
                    + "   Best " + (best == null ? "-" : String.valueOf(best)));
        }
        ListView list = findViewById(R.id.stage_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, entries));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, GLBlocksActivity.class);
            // List positions start at 0 and stages at 1.
            intent.putExtra("stage_number", position + 1);
            startActivity(intent);
            finish();
        });
        // Scrolls to the stage handed back by the stage or result screen; with no extra, the list
        // stays at stage 1 at the top.
        list.setSelection(getIntent().getIntExtra("stage_number", 1) - 1);
        SoundManager.setTrack(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SoundManager.play();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SoundManager.stop();
    }
}
