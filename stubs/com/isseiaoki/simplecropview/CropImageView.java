// Stand-in for SimpleCropView's CropImageView: shows the picture with a fixed crop frame, centred
// and as large as fits (whole image, square or a w:h ratio), and crops to that frame.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    public enum CropMode { FREE, FIT_IMAGE, SQUARE }

    private Bitmap image;
    // Frame in image pixels; ratio 0:0 means the whole image.
    private final Rect frame = new Rect();
    private int ratioW, ratioH;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        image = bm;
        super.setImageBitmap(bm);
        updateFrame();
    }

    /**
     * FREE and FIT_IMAGE both give the whole image in this stub, unlike SimpleCropView, where FREE
     * lets the user drag the frame to any shape.
     */
    public void setCropMode(CropMode mode) {
        ratioW = ratioH = (mode == CropMode.SQUARE) ? 1 : 0;
        updateFrame();
    }

    public void setCustomRatio(int w, int h) {
        ratioW = w;
        ratioH = h;
        updateFrame();
    }

    public Bitmap getCroppedBitmap() {
        return Bitmap.createBitmap(image, frame.left, frame.top, frame.width(), frame.height());
    }

    private void updateFrame() {
        if (image == null) {
            return;
        }
        int iw = image.getWidth(), ih = image.getHeight();
        int fw = iw, fh = ih;
        if (ratioW > 0 && ratioH > 0) {
            if ((long) iw * ratioH >= (long) ih * ratioW) {
                fw = Math.max(1, (int) ((long) ih * ratioW / ratioH));
            } else {
                fh = Math.max(1, (int) ((long) iw * ratioH / ratioW));
            }
        }
        int left = (iw - fw) / 2, top = (ih - fh) / 2;
        frame.set(left, top, left + fw, top + fh);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image == null) {
            return;
        }
        RectF r = new RectF(frame);
        getImageMatrix().mapRect(r);
        r.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(r, framePaint);
    }
}
