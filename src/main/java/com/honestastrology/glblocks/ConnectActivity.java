/*
 * Shows a finished stage's moves against its limit, both taken from the launching intent, and
 * returns to the stage list at that stage. ConnectRunnable is posted only while stageEnded is set,
 * and clearing the flag first keeps a recreated screen from posting it again. Music runs only
 * while the screen is resumed, and it is stopped before any loaded interstitial ad is shown.
 */
package com.honestastrology.glblocks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import app.render.AdManager;
import app.render.ConnectRunnable;
import app.render.SoundManager;
import app.render.StageCells;

/**
 * The result screen of a stage: its moves against its limit.
 */
public class ConnectActivity extends Activity {
    /**
     * Set when a stage has just ended, so the result sound plays once.
     */
    public static boolean stageEnded = false;

    public boolean connected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect);
        StageListView.setUp(this);
        final int stage = getIntent().getIntExtra("stage_number", 1);
        int lastScore = getIntent().getIntExtra("last_score", 0);
        int limit = StageCells.getColumn(stage);
        // Staying within the limit counts, so 5 moves against a limit of 5 gives true and 6 gives
        // false.
        connected = lastScore <= limit;
        ((TextView) findViewById(R.id.result_label)).setText("STAGE " + stage + "\nMove    " + lastScore
                + "\nLimit   " + limit);
        if (stageEnded) {
            stageEnded = false;
            // Posting runs the runnable after onCreate returns, by which time connected and the
            // label are set.
            new Handler(Looper.getMainLooper()).post(new ConnectRunnable(this));
        }
        if (AdManager.interstitialAd != null) {
            SoundManager.adShowing = true;
            SoundManager.stop();
            AdManager.interstitialAd.show(this);
        }
        findViewById(R.id.back_button).setOnClickListener(v -> {
            Intent intent = new Intent(this, StageListView.class);
            // The stage list scrolls to this stage by calling setSelection(stage - 1).
            intent.putExtra("stage_number", stage);
            startActivity(intent);
            finish();
        });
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
