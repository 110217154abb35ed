package com.Beldarex.Sticker.control;

import android.graphics.Canvas;

/**
 * The backdrop the stage draws under its stickers. Image sizes are those of the picture, view
 * sizes those of the view showing it.
 */
public interface Background {
    void setWidth(int width);

    void setHeight(int height);

    void draw(Canvas canvas);

    int getImageWidth();

    int getImageHeight();

    int getViewWidth();

    int getViewHeight();
}
