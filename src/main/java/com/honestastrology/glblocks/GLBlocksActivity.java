/*
 * Runs one stage: it reads the stage number, takes the fewest moves and the limit from StageCells,
 * picks a music track, builds the GL view and shows the ads, and stage 1 also opens the tutorial.
 * startStage resets the shared selection, axis, arming and frame count before it creates the view,
 * then records the activity and view in AppHolder. onResume and onPause reach the view only
 * through AppHolder, so they rely on startStage having run.
 */
package com.honestastrology.glblocks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.render.AdManager;
import app.render.AppHolder;
import app.render.BlockTile;
import app.render.DisplayUtils;
import app.render.ScreenProjector;
import app.render.SoundManager;
import app.render.StageCells;
import app.render.TargetSelector;
import app.render.Timing;
import app.render.TutorialRestrictNextListener;

import java.util.ArrayList;

/**
 * The stage screen: the GL view of the stage with its labels and banner.
 */
public class GLBlocksActivity extends Activity {
    public static int stageNumber = 1;
    public static float scaleFactor = 1.0f;

    public boolean dialogShowing = false;
    public boolean transitioning = false;
    public ViewGroup gameLayout;
    public Intent stageListIntent;
    public Intent resultIntent;
    public TextView stageLabel;
    public TextView moveLabel;
    public TextView limitLabel;
    public int minMoves;
    public int moveLimit;
    public Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayUtils.sdkVersion = Build.VERSION.SDK_INT;
        DisplayUtils.setFullScreen(this);
        setContentView(R.layout.activity_glblocks);
        // Scales against a 1080-pixel reference, so a first screen dimension of 1440 gives 1.333.
        scaleFactor = DisplayUtils.getScreenSize(this)[0] / 1080.0f;
        // The saved results and sound pools must be ready before setTrack below.
        StageListView.setUp(this);
        stageNumber = getIntent().getIntExtra("stage_number", 1);
        // Row is the fewest moves and column is the limit, and the stage tests expect row to be
        // below column.
        minMoves = StageCells.getRow(stageNumber);
        moveLimit = StageCells.getColumn(stageNumber);
        handler = new Handler(Looper.getMainLooper());
        gameLayout = findViewById(R.id.game_layout);
        stageLabel = findViewById(R.id.stage_label);
        moveLabel = findViewById(R.id.move_label);
        limitLabel = findViewById(R.id.limit_label);
        // Tracks cycle 1, 2, 3 over the stages: stage 4 gives 1 + 3 % 3 = 1 and stage 5 gives 2,
        // while track 0 belongs to the stage list.
        SoundManager.setTrack(1 + (stageNumber - 1) % 3);
        startStage();
        AdManager.showBanner(this, findViewById(R.id.on_play_ad_layout));
        AdManager.showInterstitial(this);
        if (stageNumber == 1) {
            showTutorial(R.drawable.tutorial_start, "Next", new TutorialRestrictNextListener(this));
        }
    }

    /**
     * Puts a new GL view of the stage into gameLayout, with nothing selected, no axis and no move.
     */
    public void startStage() {
        // A new list replaces any targets left by an earlier stage instead of emptying the old
        // one.
        TargetSelector.targets = new ArrayList<>();
        TargetSelector.INSTANCE.clearSelection();
        // -1 leaves no axis chosen.
        ScreenProjector.selectedIndex = -1;
        BlockTile.armed = false;
        Timing.frame = 0;
        GLBaseSurfaceView view = new GLBaseSurfaceView(this);
        AppHolder.instance.activity = this;
        AppHolder.instance.view = view;
        // Attaching the view to the layout starts its GL thread.
        gameLayout.addView(view);
    }

    /**
     * Shows one tutorial page with one button, which hands on to the next page's listener.
     */
    public void showTutorial(int drawable, String button, DialogInterface.OnClickListener next) {
        ImageView page = new ImageView(this);
        page.setImageResource(drawable);
        // The positive button dismisses the dialog and calls next.
        new AlertDialog.Builder(this).setView(page).setPositiveButton(button, next).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // GLSurfaceView needs its own onResume and onPause calls to resume and pause the GL
        // thread.
        AppHolder.instance.view.onResume();
        SoundManager.play();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppHolder.instance.view.onPause();
        // Music goes on into the stage list or the result screen.
        if (!transitioning) {
            SoundManager.stop();
        }
    }
}
