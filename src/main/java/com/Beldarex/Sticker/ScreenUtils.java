/*
 * Reports a screen as small when the brusheffect helper's width is at most 480.
 */
package com.Beldarex.Sticker;

import android.content.Context;

public class ScreenUtils {
    public static boolean isSmallScreen(Context context) {
        return com.Beldarex.brusheffect.ScreenUtils.getScreenWidth(context) <= 480;
    }
}
