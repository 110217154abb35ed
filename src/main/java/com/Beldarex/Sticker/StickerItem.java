/*
 * Holds one sticker's asset path, an optional bitmap and its selected flag.
 */
package com.Beldarex.Sticker;

import android.graphics.Bitmap;

import java.io.Serializable;

public class StickerItem implements Serializable {
    public String assetPath;
    public Bitmap bitmap;
    public boolean selected = false;
}
