/*
 * Holds one sticker bitmap and its drawing settings, and draws it through the public matrix, which
 * EditableSticker.drawSticker sets before each draw. setBitmap stores the bitmap and downscales it
 * to fit the maximum size unless outline mode is on. draw takes one of three paths. In outline
 * mode it fills a padded rectangle in the border color and then draws the bitmap. Otherwise a live
 * shader bitmap fills the sticker's shape as a repeating pattern, or a non-zero fillColor tints
 * it, or the bitmap is drawn as it is.
 */
package com.Beldarex.Sticker.view2;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

public class StickerView {
    private Bitmap shaderBitmap;
    protected int alpha = 255;
    public float bottomPad = 0.0f;
    protected Bitmap bitmap;

    public int color;
    public Matrix matrix = new Matrix();
    protected int maxHeight;
    protected int maxWidth;

    public int fixedHeight = 0;
    public int fixedWidth = 0;

    public float leftPad = 0.0f;
    public float topPad = 0.0f;
    public float rightPad = 0.0f;
    public float width = 0.0f;
    public float height = 0.0f;

    private boolean enabled = false;
    private int fillColor = 0;
    private boolean outlineMode = false;
    protected boolean useFixedSize = false;
    private boolean showBorder = true;
    protected Paint paint = new Paint();

    /**
     * maxSize caps both width and height when setBitmap downscales.
     */
    public StickerView(int maxSize) {
        // Dither, filtering and anti-aliasing smooth the bitmap when the matrix scales or rotates
        // it.
        this.paint.setDither(true);
        this.paint.setFilterBitmap(true);
        this.paint.setAntiAlias(true);
        this.maxWidth = maxSize;
        this.maxHeight = maxSize;
    }

    public void setBitmap(Bitmap bitmap) {
        // A null or recycled bitmap is ignored, and the previous one stays.
        if (bitmap != null && !bitmap.isRecycled()) {
            if (this.outlineMode) {
                this.bitmap = bitmap;
            } else if (bitmap.getWidth() < this.maxWidth && bitmap.getHeight() < this.maxHeight) {
                this.bitmap = bitmap;
            } else {
                // The larger of the two ratios sets one scale for both sides, keeping the aspect
                // ratio: maxSize 500 and a 1000 by 600 bitmap give ratios 2.0 and 1.2, so the
                // result is 500 by 300.
                float width = ((float) bitmap.getWidth()) / ((float) this.maxWidth);
                float height = ((float) bitmap.getHeight()) / ((float) this.maxHeight);
                if (width <= height) {
                    width = height;
                }
                Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (((float) bitmap.getWidth()) / width), (int) (((float) bitmap.getHeight()) / width), false);
                // The input is recycled whenever a new bitmap was made, so callers must not use it
                // after this call. A side exactly at the maximum gives a factor of 1.0, and then
                // the scaled result may be the same object, which must not be recycled.
                if (bitmap != createScaledBitmap) {
                    bitmap.recycle();
                }
                this.bitmap = createScaledBitmap;
            }
        }
    }

    public void draw(Canvas canvas) {
        if (this.outlineMode) {
            // The filter stays set on the caller's canvas after this call.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            Path path = new Path();
            // The rectangle uses the width and height fields, not the bitmap size, widened by the
            // four pads, and it is moved by the same matrix as the bitmap.
            path.moveTo(0.0f - this.leftPad, 0.0f - this.topPad);
            path.lineTo(this.width + this.rightPad, 0.0f - this.topPad);
            path.lineTo(this.width + this.rightPad, this.height + this.bottomPad);
            path.lineTo(0.0f - this.leftPad, this.height + this.bottomPad);
            path.close();
            path.transform(this.matrix);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(this.color);
            if (this.showBorder) {
                canvas.drawPath(path, paint);
            }
            synchronized (this.bitmap) {
                if (!(this.bitmap == null || this.bitmap.isRecycled())) {
                    canvas.drawBitmap(this.bitmap, this.matrix, this.paint);
                }
            }
        } else {
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            if (this.shaderBitmap == null || this.shaderBitmap.isRecycled()) {
                // A fillColor of 0 means no tint; a live shader bitmap takes priority over any
                // fillColor.
                if (this.fillColor != 0) {
                    // Tint the sticker's opaque pixels with the fill color
                    Bitmap tinted = Bitmap.createBitmap(this.bitmap.getWidth(), this.bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    try {
                        Rect rect = new Rect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
                        Canvas tintCanvas = new Canvas(tinted);
                        tintCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                        Paint tintPaint = new Paint();
                        tintPaint.setAntiAlias(true);
                        // The default paint fills the new bitmap with opaque black, so the SRC_IN
                        // draw of the sticker then copies the sticker unchanged, alpha included.
                        tintCanvas.drawPaint(tintPaint);
                        tintPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                        tintCanvas.drawBitmap(this.bitmap, rect, rect, tintPaint);
                        tintPaint.setColor(this.fillColor);
                        // Still in SRC_IN, this rectangle keeps only the alpha already there: with
                        // an opaque fill color, a pixel at half alpha becomes the fill color at
                        // half alpha, and transparent pixels stay clear.
                        tintCanvas.drawRect(new RectF(0.0f, 0.0f, (float) this.bitmap.getWidth(), (float) this.bitmap.getHeight()), tintPaint);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A new ARGB_8888 bitmap the size of the sticker is made on every draw, both
                    // in this path and in the shader path.
                    canvas.drawBitmap(tinted, this.matrix, this.paint);
                } else if (this.bitmap != null) {
                    canvas.drawBitmap(this.bitmap, this.matrix, this.paint);
                }
                return;
            }
            // Fill the sticker's opaque pixels with the repeated shader bitmap
            Bitmap filled = Bitmap.createBitmap(this.bitmap.getWidth(), this.bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Rect fillRect = new Rect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
            Canvas fillCanvas = new Canvas(filled);
            fillCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            Paint fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            fillCanvas.drawPaint(fillPaint);
            fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            fillCanvas.drawBitmap(this.bitmap, fillRect, fillRect, fillPaint);
            if (this.shaderBitmap != null) {
                try {
                    // The tiles repeat from the sticker bitmap's top-left corner and show only
                    // where the sticker has alpha, because the SRC_IN mask from the step above
                    // still applies.
                    fillPaint.setShader(new BitmapShader(this.shaderBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                    fillCanvas.drawRect(new RectF(0.0f, 0.0f, (float) this.bitmap.getWidth(), (float) this.bitmap.getHeight()), fillPaint);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            canvas.drawBitmap(filled, this.matrix, this.paint);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isOutlineMode() {
        return this.outlineMode;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public int getWidth() {
        int width = this.bitmap != null ? this.bitmap.getWidth() : 0;
        // With useFixedSize the fixed size wins even without a bitmap; otherwise a missing bitmap
        // gives 0.
        return this.useFixedSize ? this.fixedWidth : width;
    }

    public int getHeight() {
        int height;
        if (this.bitmap != null) {
            height = this.bitmap.getHeight();
        } else {
            height = 0;
        }
        return this.useFixedSize ? this.fixedHeight : height;
    }
}
