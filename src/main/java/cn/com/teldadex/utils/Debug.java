package cn.com.teldadex.utils;

/**
 * Debug print of the download path, through LogUtils.
 */
public class Debug {

    public static void print(String msg) {
        LogUtils.d(msg);
    }
}
