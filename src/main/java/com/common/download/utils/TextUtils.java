/*
 * Treats null or "" as empty; a string of only spaces counts as non-empty.
 */
package com.common.download.utils;

public class TextUtils {

	public static boolean isEmpty(String src){
		return src == null || src.equals("");
	}
}
