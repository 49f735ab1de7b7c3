package cn.com.teldadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.devsmart.android.ui.HorizontalListView;
import com.raldavan.kind24_119.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.com.teldadex.http.HttpApi;
import cn.com.teldadex.pad.ABook;
import cn.com.teldadex.pad.ReadBigPicActivity2;
import cn.com.teldadex.utils.Tools;

@RunWith(RobolectricTestRunner.class)
public class ReadTest {

    @Before
    public void signedOut() {
        HttpApi.user = null;
        SpaceApplication.cache_user = null;
        Tools.IS_READACTIVITY_TO_LOGIN = false;
    }

    private static void tap(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The issue page of the named magazine's newest issue, or of its first (free) issue. */
    static Activity issuePage(String bkmc, boolean freeIssue) {
        XKTJ_Activity home = TestService.startHome();
        int index = 0;
        while (!SpaceApplication.tjbklistinfos.get(index).pzInfo.bkmc.equals(bkmc)) {
            index++;
        }
        ((AdapterView<?>) home.findViewById(R.id.gallery_flow)).performItemClick(null, index, index);
        Activity page = TestService.next(home);
        if (freeIssue) {
            ListView years = (ListView) page.findViewById(R.id.lv_qkjs_list);
            tap((HorizontalListView) years.getAdapter().getView(1, null, years).findViewById(R.id.gallery1), 0);
            TestService.settle();
        }
        return page;
    }

    /** Opens the phone reader on the contents' entry for page 3. */
    static Read_Activity_With_Text reader(String bkmc, boolean freeIssue) {
        Activity page = issuePage(bkmc, freeIssue);
        page.findViewById(R.id.qkjs_read_btn).performClick();
        Activity cover = TestService.next(page);
        cover.findViewById(R.id.btn_mulu).performClick();
        Activity contents = TestService.next(cover);
        tap((ListView) contents.findViewById(R.id.lv_qkflml_list), 1);
        return (Read_Activity_With_Text) TestService.next(contents);
    }

    static void fling(Read_Activity_With_Text reader, boolean forward) {
        long now = SystemClock.uptimeMillis();
        MotionEvent right = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 300, 0);
        MotionEvent left = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 300, 0);
        reader.onFling(forward ? right : left, forward ? left : right, forward ? -1000 : 1000, 0);
        TestService.settle();
    }

    private static void doubleTap(Activity reader) {
        reader.findViewById(R.id.iv_bookimage).performClick();
        reader.findViewById(R.id.iv_bookimage).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String pageText(Activity reader) {
        return ((TextView) ((ViewFlipper) reader.findViewById(R.id.flipper)).getCurrentView()
                .findViewById(R.id.tv_book)).getText().toString();
    }

    @Test
    public void phoneReaderShowsThePageAndItsTextAndTurnsPages() {
        Read_Activity_With_Text reader = reader("风尚志", true);
        assertEquals("3/8", text(reader, R.id.tool_bar_current_page));
        assertTrue(pageText(reader).contains("第3页文章的正文第一段"));
        fling(reader, true);
        assertEquals("4/8", text(reader, R.id.tool_bar_current_page));
        fling(reader, false);
        assertEquals("3/8", text(reader, R.id.tool_bar_current_page));
    }

    @Test
    public void readLimitAsksToLogInThenToBuyAndLiftsOnlyForABuyer() {
        Read_Activity_With_Text reader = reader("风尚志", false);
        fling(reader, true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("可试读3页，登录后可继续阅读", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestService.settle();
        assertTrue(Tools.IS_READACTIVITY_TO_LOGIN);
        Login_Activity login = (Login_Activity) TestService.next(reader);
        ((TextView) login.findViewById(R.id.et_username)).setText("reader");
        ((TextView) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        TestService.settle();
        assertEquals("登录成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());

        reader.onResume();
        TestService.settle();
        assertEquals("3/8", text(reader, R.id.tool_bar_current_page));
        fling(reader, true);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("可试读3页，购买后可阅读全文", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestService.settle();
        assertEquals(Buy_Activity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());

        TestService.get().data.accounts.get("reader").bought.add("101");
        reader.onResume();
        TestService.settle();
        fling(reader, true);
        assertEquals("4/8", text(reader, R.id.tool_bar_current_page));
    }

    @Test
    public void bigPictureOpensOnDoubleTapAndBackReturnsAtItsPage() {
        Read_Activity_With_Text reader = reader("旅行家", true);
        doubleTap(reader);
        ReadBigPicActivity2 big = (ReadBigPicActivity2) TestService.next(reader);
        ViewPager pager = (ViewPager) big.findViewById(R.id.read_big_picture_viewpage);
        assertEquals(8, pager.getAdapter().getCount());
        assertEquals(4, pager.getCurrentItem());
        pager.setCurrentItem(5);
        // the text is that of the page now shown
        big.findViewById(R.id.btn_readtext).performClick();
        TestService.settle();
        assertEquals("旅行家202511 第4页文章",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        big.onBackPressed();
        reader.onResume();
        TestService.settle();
        assertEquals("4/8", text(reader, R.id.tool_bar_current_page));
    }

    @Test
    public void pdfIssueOpensItsPartInTheViewer() {
        Read_Activity_With_Text reader = reader("科技前沿", true);
        doubleTap(reader);
        Activity viewer = TestService.next(reader);
        assertTrue(viewer instanceof MuPDFActivity);
        String url = viewer.getIntent().getStringExtra("bookurl");
        assertTrue(url, url.endsWith("/201/202511/pages_1.PDF"));
        // its page 4 is the last of the first part, which ends where the second starts
        assertEquals(3, viewer.getIntent().getIntExtra("pdf_page_offset", -1));
        File cached = new File(android.os.Environment.getExternalStorageDirectory() + "/bookan/cache/"
                + url.replace("http://", ""));
        assertTrue(cached.length() > 0);
        viewer.finish();
        assertTrue(Tools.IS_PDF_BACK_READACTIVITY);
        reader.onResume();
        assertEquals("3/8", text(reader, R.id.tool_bar_current_page));
        TestService.settle();
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    public void padReaderStopsAtTheLimit() {
        Activity page = issuePage("风尚志", false);
        page.findViewById(R.id.qkjs_read_btn).performClick();
        ABook book = (ABook) TestService.next(page);
        ViewPager pager = (ViewPager) book.findViewById(R.id.view_pager);
        assertEquals(8, pager.getAdapter().getCount());
        pager.setCurrentItem(5);
        TestService.settle();
        assertEquals(3, pager.getCurrentItem());
        assertEquals("可试读3页，登录后可继续阅读", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
