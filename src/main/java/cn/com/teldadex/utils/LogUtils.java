package cn.com.teldadex.utils;

import android.util.Log;

/**
 * Logcat wrappers under the app's tag.
 */
public class LogUtils {
    public static final String TAG = "teldadex";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
