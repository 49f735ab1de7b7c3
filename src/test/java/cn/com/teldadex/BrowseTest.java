package cn.com.teldadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.devsmart.android.ui.HorizontalListView;
import com.raldavan.kind24_119.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.com.teldadex.db.FavouriteBookInfoDAO;
import cn.com.teldadex.ui.GalleryFlow;
import cn.com.teldadex.ui.NavigationToolBar;
import example.service.AppServiceServer;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void tap(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void homeCoversAndButtonsOpenTheirScreens() {
        XKTJ_Activity home = TestService.startHome();
        GalleryFlow gallery = (GalleryFlow) home.findViewById(R.id.gallery_flow);
        tap(gallery, 1);
        Intent issue = shadowOf(home).getNextStartedActivity();
        assertEquals(SpaceApplication.tjbklistinfos.get(1).listid, issue.getStringExtra("listid"));
        home.findViewById(R.id.enter_home).performClick();
        assertEquals(SpaceApplication.tjbklistinfos.get(0).listid,
                shadowOf(home).getNextStartedActivity().getStringExtra("listid"));
        home.findViewById(R.id.more_magazine).performClick();
        assertEquals(MoreApp_Activity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void issuePageShowsTheIssueSwitchesIssuesAndKeepsFavourites() {
        XKTJ_Activity home = TestService.startHome();
        home.findViewById(R.id.enter_home).performClick();
        Activity page = TestService.next(home);
        assertEquals(SpaceApplication.tjbklistinfos.get(0).pzInfo.bkmc, text(page, R.id.tv_qkjs_name));
        assertEquals("202602", text(page, R.id.tv_qkjs_number));
        assertEquals("2026-02-01", text(page, R.id.tv_qkjs_update_time));

        ListView years = (ListView) page.findViewById(R.id.lv_qkjs_list);
        assertEquals(2, years.getAdapter().getCount());
        HorizontalListView year2025 = (HorizontalListView) years.getAdapter().getView(1, null, years)
                .findViewById(R.id.gallery1);
        tap(year2025, 0);
        TestService.settle();
        assertEquals("202511", text(page, R.id.tv_qkjs_number));
        assertTrue(page.findViewById(R.id.iv_book_free_logo_today).isShown());
        assertEquals("2025-11-01", text(page, R.id.tv_qkjs_update_time));

        page.findViewById(R.id.qkjs_star).performClick();
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        assertEquals("202511", new FavouriteBookInfoDAO().getAllFavouriteBookList(page).get(0).getQishu());
        page.findViewById(R.id.qkjs_star).performClick();
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.qkjs_read_btn).performClick();
        assertEquals(QKSY_Activity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void issuePageAsksOnceMoreWhenTheReadLimitFailsAndNoMore() {
        XKTJ_Activity home = TestService.startHome();
        AppServiceServer service = TestService.get();
        service.data.down.put("canRead_new", "维护中");
        try {
            home.findViewById(R.id.enter_home).performClick();
            TestService.next(home);
            int asked = Collections.frequency(service.data.calls, "canRead_new");
            TestService.settle();
            assertEquals(asked, Collections.frequency(service.data.calls, "canRead_new"));
        } finally {
            service.data.down.clear();
        }
    }

    @Test
    public void navigationBarOpensItsScreens() {
        XKTJ_Activity home = TestService.startHome();
        NavigationToolBar bar = new NavigationToolBar(home);
        bar.findViewById(R.id.daohang_fenlei).performClick();
        assertEquals(FenleiPad_Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        bar.findViewById(R.id.daohang_shouye).performClick();
        assertEquals(XKTJ_Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void coverPageShowsTheAdAndLeadsToTheContents() {
        XKTJ_Activity home = TestService.startHome();
        home.findViewById(R.id.enter_home).performClick();
        Activity page = TestService.next(home);
        page.findViewById(R.id.qkjs_read_btn).performClick();
        Activity cover = TestService.next(page);
        assertEquals(SpaceApplication.tjbklistinfos.get(0).pzInfo.bkmc, text(cover, R.id.tv_title));
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertNotNull(ad);
        assertTrue(ad.isShowing());
        ad.findViewById(R.id.ad_close_img).performClick();

        // a cover left for the contents before its ad is due shows no ad
        page.findViewById(R.id.qkjs_read_btn).performClick();
        Activity left = TestService.next(page);
        left.findViewById(R.id.btn_mulu).performClick();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertSame(ad, ShadowDialog.getLatestDialog());
        cover.findViewById(R.id.btn_mulu).performClick();
        Activity contents = TestService.next(cover);
        ListView toc = (ListView) contents.findViewById(R.id.lv_qkflml_list);
        assertEquals(8, toc.getAdapter().getCount());
        tap(toc, 3);
        Intent reader = shadowOf(contents).getNextStartedActivity();
        assertEquals(Read_Activity_With_Text.class.getName(), reader.getComponent().getClassName());
        assertEquals(3, reader.getIntExtra("can_read_pages", -1));
        assertEquals("3", reader.getStringExtra("page"));
    }
}
