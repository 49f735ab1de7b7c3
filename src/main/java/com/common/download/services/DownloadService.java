package com.common.download.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import cn.com.teldadex.utils.LogUtils;

/**
 * Runs the download tasks it holds, by their URL, as the download list asks: "type" 3 pauses the
 * task of "url", 5 continues it with a new task on the same fields, 4 drops it.
 */
public class DownloadService extends Service {
    static final Map<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        String url = intent.getStringExtra("url");
        DownloadTask task = tasks.get(url);
        switch (intent.getIntExtra("type", -1)) {
            case 3:
                if (task != null) {
                    task.onCancelled();
                }
                break;
            case 5:
                if (task != null) {
                    try {
                        DownloadTask next = new DownloadTask(this, url, task.book_page_num, task.pdf_file_size,
                                task.file_name, task.fm_url, task.book_list_id, task.bkdz,
                                DownloadTask.SDPATH + "/bookan/cache", task.book_info, task.downloadUrl_ms,
                                task.downloadUrl_hd, task.downloadUrl_txt, task.wzmllist, task.getListener());
                        tasks.put(url, next);
                        next.execute();
                    } catch (MalformedURLException e) {
                        LogUtils.e("continue " + url + ": " + e);
                    }
                }
                break;
            case 4:
                if (task != null) {
                    task.onCancelled();
                    tasks.remove(url);
                }
                break;
            default:
                break;
        }
        return START_NOT_STICKY;
    }
}
