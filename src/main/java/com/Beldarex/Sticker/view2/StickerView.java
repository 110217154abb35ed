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

/**
 * Holds one sticker bitmap and draws it through matrix. Outline mode fills a padded colour box
 * behind the bitmap. Otherwise the bitmap is drawn as is, tinted with fillColor, or filled with
 * the tiled shaderBitmap.
 */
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
     * i caps both width and height when setBitmap downscales.
     */
    public StickerView(int i) {
        this.paint.setDither(true);
        this.paint.setFilterBitmap(true);
        this.paint.setAntiAlias(true);
        this.maxWidth = i;
        this.maxHeight = i;
    }

    /**
     * A null or recycled bitmap is ignored and the previous one stays. Outline mode keeps any
     * size. Otherwise a bitmap that reaches the cap on either side is scaled by the larger ratio,
     * keeping its aspect. Example: cap 500 and 1000x600 gives ratios 2.0 and 1.2, so the result is
     * 500x300.
     */
    public void setBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            if (this.outlineMode) {
                this.bitmap = bitmap;
            } else if (bitmap.getWidth() < this.maxWidth && bitmap.getHeight() < this.maxHeight) {
                this.bitmap = bitmap;
            } else {
                boolean z = false;
                float width = ((float) bitmap.getWidth()) / ((float) this.maxWidth);
                float height = ((float) bitmap.getHeight()) / ((float) this.maxHeight);
                if (width > height) {
                    z = true;
                }
                if (!z) {
                    width = height;
                }
                Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (((float) bitmap.getWidth()) / width), (int) (((float) bitmap.getHeight()) / width), false);
                // createScaledBitmap can return the same instance. Only a distinct original is
                // recycled, so a caller must not use a bitmap it passed in here.
                if (bitmap != createScaledBitmap) {
                    bitmap.recycle();
                }
                this.bitmap = createScaledBitmap;
            }
        }
    }

    public void draw(Canvas canvas) {
        if (this.outlineMode) {
            // Flags 3 = ANTI_ALIAS_FLAG | FILTER_BITMAP_FLAG. The filter stays set on the caller's
            // canvas after this call.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
            Path path = new Path();
            // The sticker rectangle grows by the four pads and is then mapped by matrix, so the
            // box follows scaling and rotation.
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
            // Drawn before the bitmap so it sits underneath.
            if (this.showBorder) {
                canvas.drawPath(path, paint);
            }
            synchronized (this.bitmap) {
                if (!(this.bitmap == null || this.bitmap.isRecycled())) {
                    canvas.drawBitmap(this.bitmap, this.matrix, this.paint);
                }
            }
        } else {
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
            if (this.shaderBitmap == null || this.shaderBitmap.isRecycled()) {
                if (this.fillColor != 0) {
                    // Tint the sticker's opaque pixels with the fill color
                    Bitmap createBitmap = Bitmap.createBitmap(this.bitmap.getWidth(), this.bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    try {
                        Rect rect = new Rect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
                        Canvas canvas2 = new Canvas(createBitmap);
                        canvas2.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
                        Paint paint2 = new Paint();
                        paint2.setAntiAlias(true);
                        // The default opaque black fill makes the next SRC_IN draw copy the
                        // sticker unchanged. The colour rect, still SRC_IN, then keeps only the
                        // sticker's alpha.
                        canvas2.drawPaint(paint2);
                        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                        canvas2.drawBitmap(this.bitmap, rect, rect, paint2);
                        paint2.setColor(this.fillColor);
                        canvas2.translate(0.0f, 0.0f);
                        canvas2.drawRect(new RectF(0.0f, 0.0f, (float) this.bitmap.getWidth(), (float) this.bitmap.getHeight()), paint2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The tinted copy is allocated again on every draw.
                    canvas.drawBitmap(createBitmap, this.matrix, this.paint);
                } else if (this.bitmap != null) {
                    canvas.drawBitmap(this.bitmap, this.matrix, this.paint);
                }
                return;
            }
            // Fill the sticker's opaque pixels with the repeated shader bitmap
            Bitmap createBitmap2 = Bitmap.createBitmap(this.bitmap.getWidth(), this.bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Rect rect2 = new Rect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
            Canvas canvas3 = new Canvas(createBitmap2);
            canvas3.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
            Paint paint3 = new Paint();
            paint3.setAntiAlias(true);
            canvas3.drawPaint(paint3);
            paint3.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas3.drawBitmap(this.bitmap, rect2, rect2, paint3);
            if (this.shaderBitmap != null) {
                try {
                    // REPEAT tiles the pattern from the top-left corner across the sticker's size.
                    // SRC_IN limits it to the sticker's opaque pixels.
                    paint3.setShader(new BitmapShader(this.shaderBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                    canvas3.translate(0.0f, 0.0f);
                    canvas3.drawRect(new RectF(0.0f, 0.0f, (float) this.bitmap.getWidth(), (float) this.bitmap.getHeight()), paint3);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            canvas.drawBitmap(createBitmap2, this.matrix, this.paint);
        }
    }

    public void setEnabled(boolean z) {
        this.enabled = z;
    }

    public boolean isOutlineMode() {
        return this.outlineMode;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    /**
     * A fixed size overrides the bitmap size. With no bitmap, the result is 0.
     */
    public int getWidth() {
        int width = this.bitmap != null ? this.bitmap.getWidth() : 0;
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
