package com.honestastrology.glblocks;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import app.render.BlockTile;
import app.render.GameRenderer;
import app.render.StageRenderer;
import app.render.Model;
import app.render.ScreenProjector;
import app.render.TargetSelector;
import app.render.VectorMath;

/**
 * The stage's GL view. Touches are handed to the renderer on the GL thread: a finger going down
 * to handleTouch, going up to releasePointer, and a drag of the first finger across the game area
 * to the push of the selected blocks.
 */
public class GLBaseSurfaceView extends GLSurfaceView {
    private static int eventAction = MotionEvent.ACTION_DOWN;

    public final StageRenderer renderer;
    private boolean touchEventEnable = false;
    private int swipePointer = -1;
    private float swipeX;
    private float swipeY;

    public GLBaseSurfaceView(Context context) {
        super(context);
        setEGLContextClientVersion(2);
        renderer = new StageRenderer(context);
        setRenderer(renderer);
    }

    /**
     * The action of the touch being handled; a second finger going down counts as ACTION_DOWN.
     */
    public static int getEventAction() {
        return eventAction;
    }

    public void setTouchEventEnable(boolean enable) {
        touchEventEnable = enable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEventEnable) {
            return false;
        }
        final int index = event.getActionIndex();
        final int pointerId = event.getPointerId(index);
        final float x = event.getX(index);
        final float y = event.getY(index);
        final int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                if (swipePointer == -1) {
                    swipePointer = pointerId;
                    swipeX = x;
                    swipeY = y;
                }
                queueEvent(() -> {
                    eventAction = MotionEvent.ACTION_DOWN;
                    renderer.handleTouch(x, y, pointerId);
                });
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                final boolean swiped = pointerId == swipePointer;
                final float dx = x - swipeX;
                final float dy = y - swipeY;
                if (swiped) {
                    swipePointer = -1;
                }
                queueEvent(() -> {
                    eventAction = action;
                    // A finger that went down on a control holds a slot and pushes nothing.
                    boolean onControl = renderer.isPointerActive(pointerId);
                    renderer.releasePointer(pointerId);
                    if (swiped && !onControl && action != MotionEvent.ACTION_CANCEL) {
                        push(dx, dy);
                    }
                });
                break;
        }
        return true;
    }

    /**
     * Gives every selected block the direction along the chosen axis whose screen vector lies
     * nearest the drag, and arms one move count. A tap, no axis, no selected block or blocks still
     * moving push nothing.
     */
    private void push(float dx, float dy) {
        GameRenderer game = renderer.stageState;
        ScreenProjector projector = game.projectorHolder.projector;
        int axis = ScreenProjector.secondaryIndex;
        float[] drag = { dx, dy };
        projector.dragLength = VectorMath.length(drag);
        if (!TargetSelector.dragging || axis < 0 || game.touchDown || game.dragging
                || projector.dragLength < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            return;
        }
        projector.xAxisAngle = VectorMath.angle(drag, projector.xAxisScreen);
        projector.yAxisAngle = VectorMath.angle(drag, projector.yAxisScreen);
        projector.zAxisAngle = VectorMath.angle(drag, projector.zAxisScreen);
        double angle = axis == 0 ? projector.xAxisAngle : axis == 1 ? projector.yAxisAngle : projector.zAxisAngle;
        int direction = axis * 2 + (angle < Math.PI / 2 ? 0 : 1);
        boolean pushed = false;
        for (Model model : app.render.Renderer.models) {
            if (model.selected) {
                model.setTextureIndex(direction);
                pushed = true;
            }
        }
        if (!pushed) {
            return;
        }
        // The inherited GLSurfaceView.Renderer hides the simple name of the app's Renderer.
        app.render.Renderer.instance.pending = true;
        app.render.Renderer.instance.time = 0.0f;
        // A push in multi-select mode spends a try and ends the mode.
        if (BlockTile.flipped) {
            BlockTile.maxTries--;
            BlockTile.setFlipped(false);
        }
        game.touchDown = true;
    }
}
