package com.Beldarex.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Pans and zooms the view it is set on by moving and scaling the view itself: one finger drags
 * it, two fingers pinch it larger or smaller about its centre. The ImageView keeps its own scale
 * type, and the parent draws the moved view, so a capture of the parent shows it as it is seen.
 */
public class ImageTouchListener implements View.OnTouchListener {

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private int mode = NONE;
    private float startRawX, startRawY;
    private float startTranslationX, startTranslationY;
    private float startSpacing, startScale;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw (screen) coordinates do not move with the view, unlike the event's own.
                startRawX = event.getRawX();
                startRawY = event.getRawY();
                startTranslationX = v.getTranslationX();
                startTranslationY = v.getTranslationY();
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startScale = v.getScaleX();
                startSpacing = screenSpacing(v, event);
                mode = startSpacing > 10f ? ZOOM : NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    v.setTranslationX(startTranslationX + event.getRawX() - startRawX);
                    v.setTranslationY(startTranslationY + event.getRawY() - startRawY);
                } else if (mode == ZOOM) {
                    float scale = startScale * screenSpacing(v, event) / startSpacing;
                    v.setScaleX(scale);
                    v.setScaleY(scale);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A new gesture starts with the next first finger.
                mode = NONE;
                break;
        }
        return true;
    }

    /**
     * The distance between the first two fingers on screen. The event's points are in the view's
     * own coordinates, which shrink as the view is scaled up.
     */
    private float screenSpacing(View v, MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y) * v.getScaleX();
    }
}
