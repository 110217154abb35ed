/*
 * Decodes a picture from a content Uri at a reduced size in two passes. The first pass reads only
 * its dimensions, and the second decodes the pixels with a power-of-two sample size.
 */
package com.Beldarex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * Decodes the picture at uri, halving its size until it fits width x height. Null if it cannot
     * be read.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri, int width, int height) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            // Fills only outWidth and outHeight. The stream is used up, so the second decode opens
            // a new one.
            BitmapFactory.decodeStream(in, null, options);
            in.close();

            int sampleSize = 1;
            // Example: a 4000 x 3000 picture with a 1080 x 1920 limit goes 1, 2, 4 and stops at 4,
            // which decodes 1000 x 750.
            while (options.outWidth / sampleSize > width || options.outHeight / sampleSize > height) {
                sampleSize *= 2;
            }

            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }
}
