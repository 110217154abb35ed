/*
 * Holds one swatch: a color string for Color.parseColor and a selected flag.
 */
package com.Beldarex.adapters;

import java.io.Serializable;

public class ColorItem implements Serializable {

	public ColorItem(String col, boolean sel) {
		color = col;
		selected = sel;
	}
	public String color;
	public boolean selected = false;
}
