package com.common.download.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.download.widgets.DownloadListAdapter;
import com.raldavan.kind24_119.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import cn.com.teldadex.TestService;
import cn.com.teldadex.pojo.bookbklistInfo;
import cn.com.teldadex.pojo.bookbkpzInfo;
import cn.com.teldadex.utils.TextOperate;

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

    private final List<Throwable> errors = new ArrayList<Throwable>();

    /** A task for the first issue of 风尚志 with the article of its last page, failures kept in errors. */
    private DownloadTask issueTask(File temp) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        bookbklistInfo info = new bookbklistInfo();
        info.listid = "101202511";
        info.pzInfo = new bookbkpzInfo();
        String base = "http://127.0.0.1:" + TestService.get().getPort() + "/files/101/202511/pic";
        return new DownloadTask(RuntimeEnvironment.getApplication(), base, 8, 1, "风尚志", null, "101202511",
                "101/202511", temp.getParent(), info, "", "", "", "[{\"page\":8}]", new DownloadTaskListener() {
                    public void preDownload(DownloadTask task) {
                    }

                    public void updateProcess(DownloadTask task) {
                    }

                    public void finishDownload(DownloadTask task) {
                    }

                    public void errorDownload(DownloadTask task, Throwable error) {
                        errors.add(error);
                    }
                });
    }

    private static File cached(String name) {
        return new File(Environment.getExternalStorageDirectory() + "/bookan/cache/127.0.0.1:"
                + TestService.get().getPort() + "/files/101/202511/" + name);
    }

    @Test
    public void aTaskFetchesEveryFileAfterALeftoverPartAndKeepsAllOfAPagesArticles() throws Exception {
        // a part left by an earlier run that the service answers with the whole file
        File temp = new File(RuntimeEnvironment.getApplication().getCacheDir(), "风尚志.download");
        java.nio.file.Files.write(temp.toPath(), "left over".getBytes("UTF-8"));
        DownloadTask task = issueTask(temp);
        task.execute();
        task.get(60, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        assertEquals("[]", errors.toString());
        assertFalse(TextOperate.readTextFile(cached("pic2_mini.jpg.mg")).startsWith("left over"));
        assertTrue(cached("pages_1.PDF").length() > 0);
        String lastPage = TextOperate.readTextFile(cached("8.json"));
        assertTrue(lastPage.contains("第8页文章的正文") && lastPage.contains("第8页短讯的正文"));
    }

    @Test
    public void aCancelledTaskStopsFetching() throws Exception {
        DownloadTask task = issueTask(new File(RuntimeEnvironment.getApplication().getCacheDir(), "x"));
        task.execute();
        for (int i = 0; i < 100 && !cached("pic2_mini.jpg.mg").exists(); i++) {
            Thread.sleep(20);
        }
        task.cancel(true);
        try {
            task.get(60, TimeUnit.SECONDS);
        } catch (CancellationException expected) {
            // the task ends in the background all the same
        }
        Thread.sleep(3000);
        assertFalse(cached("pages_1.PDF").exists());
    }

    @Test
    public void rowsShowPauseOrContinueByTheirOwnState() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadListAdapter adapter = new DownloadListAdapter(screen);
        adapter.addItem("101202511", "u1", true, "风尚志", "", "101/202511", new bookbklistInfo(), false);
        adapter.addItem("102202511", "u2", false, "旅行家", "", "102/202511", new bookbklistInfo(), false);
        ViewGroup parent = new FrameLayout(screen);
        View row = adapter.getView(0, null, parent);
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_continue).getVisibility());
        // the paused row's view bound again to the running one
        row = adapter.getView(1, row, parent);
        assertEquals(View.GONE, row.findViewById(R.id.btn_continue).getVisibility());
        row.findViewById(R.id.btn_pause).performClick();
        row = adapter.getView(1, null, parent);
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_continue).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.btn_pause).getVisibility());
    }
}
