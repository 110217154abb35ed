/*
 * Callbacks for taps in the adapters: colors and fonts pass one string twice, while styles pass
 * the decoded thumbnail and its asset path.
 */
package com.Beldarex.adapters;

import android.graphics.Bitmap;

public interface OnItemSelectListener {

	  public void onItemChecked(String itemName, boolean isSelected);
		 public void onFontSelected(String fontPath,String fontName);
		 public void  onColorSelected(String color,String colorName);
	  public void  onStyleSelected(Bitmap bitmap,String assetPath);
}
