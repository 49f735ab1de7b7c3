package com.common.download.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private static final String URL = "http://127.0.0.1:1/files/101/202511/pic";

    private static void send(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class)
                .putExtra("type", type).putExtra("url", URL);
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void pausesContinuesAndDropsTheTaskOfAUrl() throws Exception {
        DownloadTask task = new DownloadTask(RuntimeEnvironment.getApplication(), URL, 8, 1, "风尚志", null,
                "101202511", "101/202511", "/tmp", null, "", "", "", "[]", null);
        DownloadService.tasks.put(URL, task);
        send(3);
        assertTrue(task.isInterrupt());
        send(5);
        DownloadTask continued = DownloadService.tasks.get(URL);
        assertNotSame(task, continued);
        assertTrue(continued.getUrl().equals(URL) && continued.getBook_page_num() == 8);
        send(4);
        assertTrue(continued.isInterrupt());
        assertFalse(DownloadService.tasks.containsKey(URL));
    }
}
