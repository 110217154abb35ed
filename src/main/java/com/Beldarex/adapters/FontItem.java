/*
 * Names one font file by its path under the assets fonts folder.
 */
package com.Beldarex.adapters;

import java.io.Serializable;

public class FontItem implements Serializable {

	public FontItem(String fontname) {
		fontPath = fontname;
	}
	public String fontPath;
}
