package cn.com.teldadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.raldavan.kind24_119.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.teldadex.db.DownloadedBookInfoDAO;
import cn.com.teldadex.db.DownloadingBookInfoDAO;
import cn.com.teldadex.db.DownloadingBookInfoDTO;
import cn.com.teldadex.downloadutil.DownLoadFileModel;
import cn.com.teldadex.downloadutil.BookanAppService;
import cn.com.teldadex.downloadutil.BookanReceive;
import cn.com.teldadex.http.HttpApi;
import cn.com.teldadex.utils.TextOperate;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HttpApi.user = null;
        SpaceApplication.cache_user = null;
    }

    private static void signIn() throws Exception {
        SpaceApplication.cache_user = HttpApi.getValidateByAll("m", "reader", "123456");
    }

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Downloads the first (free) issue of 风尚志 from its page and returns the download list. */
    private static Activity downloadFreeIssue() throws Exception {
        Activity page = ReadTest.issuePage("风尚志", true);
        signIn();
        return download(page);
    }

    private static Activity download(Activity page) {
        page.findViewById(R.id.qkjs_download_btn).performClick();
        assertEquals("已经添加到下载任务", ShadowToast.getTextOfLatestToast());
        Activity list = TestService.next(page);
        for (int i = 0; i < 40 && !new DownloadedBookInfoDAO().queryBookInfo(list, "101202511"); i++) {
            TestService.settle();
        }
        page.findViewById(R.id.qkjs_download_btn).performClick();
        assertEquals("本期刊已经下载", ShadowToast.getTextOfLatestToast());
        return list;
    }

    @Test
    public void downloadNeedsALoginAndAPurchaseThenFetchesTheIssueIntoTheCache() throws Exception {
        Activity page = ReadTest.issuePage("风尚志", false);
        page.findViewById(R.id.qkjs_download_btn).performClick();
        assertEquals("登录后才能下载本期刊", dialogMessage());
        signIn();
        page.findViewById(R.id.qkjs_download_btn).performClick();
        assertEquals("购买后才能下载本期刊", dialogMessage());

        ListView years = (ListView) page.findViewById(R.id.lv_qkjs_list);
        ((com.devsmart.android.ui.HorizontalListView) years.getAdapter().getView(1, null, years)
                .findViewById(R.id.gallery1)).performItemClick(null, 0, 0);
        TestService.settle();
        Activity list = download(page);
        assertFalse(new DownloadingBookInfoDAO().queryBookInfo(list, "101202511"));
        String base = Environment.getExternalStorageDirectory() + "/bookan/cache/127.0.0.1:"
                + TestService.get().getPort() + "/files/101/202511/";
        assertTrue(new File(base + "3.json").length() > 0);
        // the last page has two articles, and its file keeps both
        String lastPage = TextOperate.readTextFile(new File(base + "8.json"));
        assertTrue(lastPage.contains("第8页文章的正文") && lastPage.contains("第8页短讯的正文"));
        assertTrue(new File(base + "pic3_small.jpg").length() > 0);
        assertTrue(new File(base + "pic3/pic_1.jpg").length() > 0);
    }

    @Test
    public void finishedDownloadMovesToTheDownloadedTabAndLongPressDeletesIt() throws Exception {
        Activity list = downloadFreeIssue();
        ListView downloading = (ListView) list.findViewById(R.id.downloading_list);
        assertEquals(0, downloading.getAdapter().getCount());
        list.findViewById(R.id.button_downloaded).performClick();
        ListView downloaded = (ListView) list.findViewById(R.id.downloaded_list);
        assertEquals(1, downloaded.getAdapter().getCount());
        android.view.View row = downloaded.getAdapter().getView(0, null, downloaded);
        assertEquals("下载成功", ((TextView) row.findViewById(R.id.download_item_status)).getText().toString());

        assertTrue(row.performLongClick());
        assertEquals("您确定要删除吗？", dialogMessage());
        assertEquals(null, shadowOf(list).getNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestService.settle();
        assertFalse(new DownloadedBookInfoDAO().queryBookInfo(list, "101202511"));
    }

    @Test
    public void downloadedIssueReadsFromTheDiskWithoutTheNetwork() throws Exception {
        Activity list = downloadFreeIssue();
        list.findViewById(R.id.button_downloaded).performClick();
        ListView downloaded = (ListView) list.findViewById(R.id.downloaded_list);
        ConnectivityManager cm = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        System.setProperty("http.proxyPort", "1");
        try {
            downloaded.getAdapter().getView(0, null, downloaded).performClick();
            Activity cover = TestService.next(list);
            cover.findViewById(R.id.btn_mulu).performClick();
            Activity contents = TestService.next(cover);
            ListView toc = (ListView) contents.findViewById(R.id.lv_qkflml_list);
            toc.performItemClick(null, 1, 1);
            Read_Activity_With_Text reader = (Read_Activity_With_Text) TestService.next(contents);
            TextView text = (TextView) ((ViewFlipper) reader.findViewById(R.id.flipper)).getCurrentView()
                    .findViewById(R.id.tv_book);
            assertTrue(text.getText().toString().contains("风尚志202511 第3页文章的正文第一段"));
            // a page file cut off on the disk is read as a page without its text, not a crash
            java.nio.file.Files.write(new File(Environment.getExternalStorageDirectory() + "/bookan/cache/127.0.0.1:"
                    + TestService.get().getPort() + "/files/101/202511/4.json").toPath(), "{\"title\":".getBytes("UTF-8"));
            ReadTest.fling(reader, true);
            assertEquals("4/8", ((TextView) reader.findViewById(R.id.tool_bar_current_page)).getText().toString());
            assertFalse(reader.isFinishing());
        } finally {
            TestService.get().useAsProxy();
        }
    }

    @Test
    public void rowsShowTheirProgressPauseOrResumeAloneAndDeleteTheirOwnDownload() throws Exception {
        TestService.startHome();
        String prefix = "http://127.0.0.1:" + TestService.get().getPort() + "/files/";
        for (String listid : new String[] {"101202512", "102202512"}) {
            DownLoadFileModel model = new DownLoadFileModel();
            model.bookListId = listid;
            model.bkdz = listid.substring(0, 3) + "/" + listid.substring(3);
            model.baseUrl = prefix + model.bkdz + "/pic";
            model.bookPageNum = 8;
            model.fileName = listid;
            model.wzmllist = "[]";
            model.bigJpgBaseUrl = "";
            model.downloadFile.downloadID = listid;
            // a 60 MB issue half fetched
            model.downloadFile.downloadSize = 30000000;
            model.downloadFile.totalSize = 60000000;
            DownloadingBookInfoDTO row = new DownloadingBookInfoDTO();
            row.setModel(model);
            new DownloadingBookInfoDAO().insertBookInfo(RuntimeEnvironment.getApplication(), row);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadListActivity.class)
                .putExtra("bookid", "101202512");
        Activity list = Robolectric.buildActivity(DownloadListActivity.class, intent).setup().get();
        ListView downloading = (ListView) list.findViewById(R.id.downloading_list);
        shadowOf(downloading).populateItems();
        assertEquals(2, downloading.getAdapter().getCount());
        android.view.View first = downloading.getChildAt(0);
        android.view.View second = downloading.getChildAt(1);
        assertEquals("50%", ((TextView) second.findViewById(R.id.download_item_percent)).getText().toString());
        first.performClick();
        assertEquals("暂停下载", ((TextView) first.findViewById(R.id.download_item_status)).getText().toString());
        assertEquals("正在下载", ((TextView) second.findViewById(R.id.download_item_status)).getText().toString());
        first.performClick();
        assertEquals("正在下载", ((TextView) first.findViewById(R.id.download_item_status)).getText().toString());
        // the second is asked to be deleted, and the first finishes while the question is open
        second.performLongClick();
        AlertDialog delete = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < 40 && !new DownloadedBookInfoDAO().queryBookInfo(list, "101202512"); i++) {
            TestService.settle();
        }
        assertTrue(new DownloadedBookInfoDAO().queryBookInfo(list, "101202512"));
        assertTrue(new DownloadingBookInfoDAO().queryBookInfo(list, "102202512"));
        delete.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestService.settle();
        assertFalse(new DownloadingBookInfoDAO().queryBookInfo(list, "102202512"));
        assertTrue(new DownloadedBookInfoDAO().queryBookInfo(list, "101202512"));
    }

    @Test
    public void theNetworkWatchStartsWithTheAppAndWarnsWhenTheNetworkGoes() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BookanAppService.class.getName(), started.getComponent().getClassName());
        Context app = RuntimeEnvironment.getApplication();
        new BookanReceive().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(app.getPackageName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getPackage());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        new BookanReceive().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(2));
        assertEquals("你的网络不可用，请打开网络",
                shadowOf(shadowOf(nm).getNotification(2)).getContentText().toString());
    }
}
