package com.Beldarex.Sticker.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import com.Beldarex.Sticker.view2.EditableSticker;

/**
 * The selection frame of the stage: a rectangle through the selected sticker's corners, a delete
 * button on its first corner and a scale/rotate handle on the opposite one. Drags move the
 * sticker; drags of the handle scale and turn it about its centre. All changes go to the
 * sticker's post matrix, which acts last, in view coordinates.
 */
public class StickerHost {
    private static final int MODE_NONE = 0;
    private static final int MODE_MOVE = 1;
    private static final int MODE_SCALE_ROTATE = 2;

    public boolean showFrame;
    private Context context;
    private EditableSticker selected;
    private float radius;
    private Paint framePaint = new Paint();
    private Paint buttonPaint = new Paint();
    private Paint handlePaint = new Paint();
    private int mode = MODE_NONE;
    private float lastX;
    private float lastY;

    public StickerHost(Context context) {
        this.context = context;
        float density = context.getResources().getDisplayMetrics().density;
        this.radius = 12.0f * density;
        this.framePaint.setAntiAlias(true);
        this.framePaint.setStyle(Paint.Style.STROKE);
        this.framePaint.setStrokeWidth(2.0f * density);
        this.framePaint.setColor(0xFF00B0FF);
        this.buttonPaint.setAntiAlias(true);
        this.buttonPaint.setColor(0xFFE53935);
        this.handlePaint.setAntiAlias(true);
        this.handlePaint.setColor(0xFF43A047);
    }

    public Context getContext() {
        return this.context;
    }

    public void setSelected(EditableSticker sticker) {
        this.selected = sticker;
        this.mode = MODE_NONE;
    }

    public EditableSticker getSelected() {
        return this.selected;
    }

    // Corners in view coordinates: top-left, top-right, bottom-right, bottom-left.
    private float[] corners() {
        float[] points = new float[]{0.0f, 0.0f, this.selected.width, 0.0f,
                this.selected.width, this.selected.height, 0.0f, this.selected.height};
        this.selected.buildMatrix().mapPoints(points);
        return points;
    }

    private float[] centre() {
        float[] point = new float[]{this.selected.width / 2.0f, this.selected.height / 2.0f};
        this.selected.buildMatrix().mapPoints(point);
        return point;
    }

    private boolean near(float[] points, int index, int x, int y) {
        float dx = x - points[index];
        float dy = y - points[index + 1];
        // Twice the drawn radius, so the small circle is easy to hit with a finger.
        return dx * dx + dy * dy <= 4.0f * this.radius * this.radius;
    }

    public boolean hitsButton(int x, int y) {
        return this.showFrame && this.selected != null && near(corners(), 0, x, y);
    }

    public boolean hitsHandle(int x, int y) {
        return this.showFrame && this.selected != null && near(corners(), 4, x, y);
    }

    public void draw(Canvas canvas) {
        if (!this.showFrame || this.selected == null) {
            return;
        }
        float[] points = corners();
        Path path = new Path();
        path.moveTo(points[0], points[1]);
        path.lineTo(points[2], points[3]);
        path.lineTo(points[4], points[5]);
        path.lineTo(points[6], points[7]);
        path.close();
        canvas.drawPath(path, this.framePaint);
        canvas.drawCircle(points[0], points[1], this.radius, this.buttonPaint);
        canvas.drawCircle(points[4], points[5], this.radius, this.handlePaint);
    }

    /**
     * A down on the handle starts scaling and turning, a down on the selected sticker starts a
     * move; each move applies the change since the last one. Returns whether a gesture is under
     * way.
     */
    public boolean onTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.mode = MODE_NONE;
                if (hitsHandle((int) x, (int) y)) {
                    this.mode = MODE_SCALE_ROTATE;
                } else if (this.selected != null && this.selected.containsPoint(x, y)) {
                    this.mode = MODE_MOVE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.selected == null) {
                    this.mode = MODE_NONE;
                } else if (this.mode == MODE_MOVE) {
                    this.selected.getPostMatrix().postTranslate(x - this.lastX, y - this.lastY);
                } else if (this.mode == MODE_SCALE_ROTATE) {
                    float[] c = centre();
                    float fromX = this.lastX - c[0];
                    float fromY = this.lastY - c[1];
                    float toX = x - c[0];
                    float toY = y - c[1];
                    float from = (float) Math.hypot(fromX, fromY);
                    float to = (float) Math.hypot(toX, toY);
                    if (from > 0.0f && to > 0.0f) {
                        float degrees = (float) Math.toDegrees(Math.atan2(toY, toX) - Math.atan2(fromY, fromX));
                        Matrix change = new Matrix();
                        change.postScale(to / from, to / from, c[0], c[1]);
                        change.postRotate(degrees, c[0], c[1]);
                        this.selected.getPostMatrix().postConcat(change);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasActive = this.mode != MODE_NONE;
                this.mode = MODE_NONE;
                return wasActive;
        }
        this.lastX = x;
        this.lastY = y;
        return this.mode != MODE_NONE;
    }
}
