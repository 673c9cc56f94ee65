/*
 * Supplies the asset-relative path of the font that ActivityBarCode loads with
 * Typeface.createFromAsset.
 */
package com.welsania.verificavincite;

public class FontPaths {
	public static String getFontPath(){
		return "fonts/PassionOne-Regular.otf";
	}

}
