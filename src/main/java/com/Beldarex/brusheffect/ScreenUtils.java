/*
 * Returns the display's current width in pixels from the resources' display metrics.
 */
package com.Beldarex.brusheffect;

import android.content.Context;

public class ScreenUtils {
  public static int getScreenWidth(Context context) {
    return context.getResources().getDisplayMetrics().widthPixels;
  }
}
