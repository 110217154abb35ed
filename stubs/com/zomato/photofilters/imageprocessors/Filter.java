// Stand-in for the photo filter library's Filter: a named colour matrix applied to a bitmap.
// The empty filter (no matrix) leaves the pixels as they are.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class Filter {
    private String name;
    private ColorMatrix matrix;

    public Filter() {
    }

    public Filter(String name, ColorMatrix matrix) {
        this.name = name;
        this.matrix = matrix;
    }

    public String getName() {
        return name;
    }

    // Draws the filtered picture into the given (mutable) bitmap and returns that same bitmap.
    public Bitmap processFilter(Bitmap bitmap) {
        if (matrix == null) {
            return bitmap;
        }
        Bitmap source = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        new Canvas(bitmap).drawBitmap(source, 0, 0, paint);
        source.recycle();
        return bitmap;
    }
}
