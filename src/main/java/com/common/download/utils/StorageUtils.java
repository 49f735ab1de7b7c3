package com.common.download.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;

/**
 * The external storage that the downloads go to (its folder bookan/cache).
 */
public class StorageUtils {

    public static final String DOWNLOAD_DIR = "/bookan/cache/";

    public static boolean isSDCardPresent() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdCardWritable() {
        return Environment.getExternalStorageDirectory().canWrite();
    }

    public static long getAvailableStorage() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }

    public static void mkdir() throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory() + DOWNLOAD_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
    }
}
