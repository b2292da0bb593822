package com.honestastrology.glblocks;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import app.render.StageRenderer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: registers the music with the MediaPlayer shadow, opens stages and drives their
 * renderer as the GPU would.
 */
public class Stages {
    public static final int WIDTH = 1080;
    public static final int HEIGHT = 1920;

    public static void registerMusic() {
        for (int track : new int[] { R.raw.cube_title, R.raw.cube_blue, R.raw.cube_green, R.raw.sorus }) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                    "android.resource://com.honestastrology.glblocks/" + track), new ShadowMediaPlayer.MediaInfo(2000, 0));
        }
    }

    public static ActivityController<GLBlocksActivity> open(int stage) {
        registerMusic();
        Intent intent = new Intent().putExtra("stage_number", stage);
        return Robolectric.buildActivity(GLBlocksActivity.class, intent).setup();
    }

    /** Creates the surface of the activity's current view and draws a first frame. */
    public static StageRenderer surface(GLBlocksActivity activity) {
        StageRenderer renderer = view(activity).renderer;
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, WIDTH, HEIGHT);
        renderer.onDrawFrame(null);
        shadowOf(Looper.getMainLooper()).idle();
        return renderer;
    }

    public static GLBaseSurfaceView view(GLBlocksActivity activity) {
        return (GLBaseSurfaceView) activity.gameLayout.getChildAt(activity.gameLayout.getChildCount() - 1);
    }

    public static void frames(StageRenderer renderer, int count) {
        for (int i = 0; i < count; i++) {
            renderer.onDrawFrame(null);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends a touch to the view and waits until the GL thread has handled it. */
    public static void touch(GLBaseSurfaceView view, int action, float x, float y) throws InterruptedException {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        CountDownLatch done = new CountDownLatch(1);
        view.queueEvent(done::countDown);
        if (!done.await(5, TimeUnit.SECONDS)) {
            throw new AssertionError("the GL thread did not handle the touch");
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Where a world point shows on the screen, in pixels. */
    public static float[] onScreen(StageRenderer renderer, float[] world) {
        float[] p = renderer.stageState.projectorHolder.projector.toScreen(
                new float[] { world[0], world[1], world[2], 1.0f });
        return new float[] { p[0] + WIDTH / 2, p[1] + HEIGHT / 2 };
    }

    /**
     * A drag along the screen vector of a world axis, or against it, from low on the screen where
     * no block is.
     */
    public static void swipe(GLBaseSurfaceView view, float[] axisOnScreen, float sign) throws InterruptedException {
        float length = app.render.VectorMath.length(axisOnScreen);
        float x = WIDTH / 2;
        float y = HEIGHT - 120;
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x + sign * 300 * axisOnScreen[0] / length,
                y + sign * 300 * axisOnScreen[1] / length);
    }

    /** A tap at the centre of control type, in pixels. */
    public static void tapControl(GLBaseSurfaceView view, int type) throws InterruptedException {
        float[] p = app.render.BlockType.values()[type].position;
        float x = (p[0] + 1.0f) * WIDTH / 2.0f;
        float y = (1.0f - p[1]) * HEIGHT / 2.0f;
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }
}
