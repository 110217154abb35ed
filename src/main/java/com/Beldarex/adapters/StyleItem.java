/*
 * Points to one style image in the assets, with a selected flag.
 */
package com.Beldarex.adapters;

import java.io.Serializable;

public class StyleItem implements Serializable {

	public String assetPath;
	public boolean selected = false;
	
}
