package cn.com.teldadex.push;

import android.content.Context;

/**
 * Push binding helpers.
 */
public class Utils {

	/** The push user id that the push service's bind stored, or "" before any bind. */
	public static String getBaiduUserId(Context context) {
		return context.getSharedPreferences("push", Context.MODE_PRIVATE).getString("user_id", "");
	}
}
