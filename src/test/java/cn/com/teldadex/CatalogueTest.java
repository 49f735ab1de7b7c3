package cn.com.teldadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldavan.kind24_119.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    /** Starts the app as the general edition (1), named through the "bkconfig" preference. */
    private static XKTJ_Activity startGeneralEdition() {
        RuntimeEnvironment.getApplication().getSharedPreferences("bkconfig", Context.MODE_PRIVATE).edit()
                .putString("PackageName", "com.example.magazines").commit();
        return TestService.startHome();
    }

    private static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void categoriesListTheirCountsAndOpenTheirIssues() {
        XKTJ_Activity home = startGeneralEdition();
        home.findViewById(R.id.enter_home).performClick();
        Activity categories = TestService.next(home);
        GridView grid = (GridView) categories.findViewById(R.id.sortgridview);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("时尚生活", text(row(grid, 0), R.id.tv_sortname));
        assertEquals("2", text(row(grid, 0), R.id.tv_pzcnt));
        assertEquals("8", text(row(grid, 0), R.id.tv_qscnt));
        grid.performItemClick(null, 1, 1);
        Activity issues = TestService.next(categories);
        assertEquals("科技财经", text(issues.getWindow().getDecorView(), R.id.toolbar_tv_kind));
        ListView list = (ListView) issues.findViewById(R.id.lv_flym_list);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("科技前沿 202511", text(row(list, 0), R.id.tv_book_name));
        list.performItemClick(null, 0, 0);
        assertEquals("201202511", shadowOf(issues).getNextStartedActivity().getStringExtra("listid"));
    }

    @Test
    public void todaysNewIssuesOpenFromTheHomeScreen() {
        XKTJ_Activity home = startGeneralEdition();
        home.findViewById(R.id.jrxk).performClick();
        Activity issues = TestService.next(home);
        assertEquals("今日新刊", text(issues.getWindow().getDecorView(), R.id.toolbar_tv_kind));
        assertEquals("3", text(issues.getWindow().getDecorView(), R.id.toolbar_tv_book_count));
        assertEquals(3, ((ListView) issues.findViewById(R.id.lv_flym_list)).getAdapter().getCount());
    }

    @Test
    public void recommendedAndRankingTabsListIssues() {
        startGeneralEdition();
        Activity settings = org.robolectric.Robolectric.buildActivity(Setting_Activity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.daohang_tuijian).getVisibility());
        settings.findViewById(R.id.daohang_tuijian).performClick();
        Activity tjpm = TestService.next(settings);
        ListView recommended = (ListView) tjpm.findViewById(R.id.lv_tjpm_list);
        assertEquals(3, recommended.getAdapter().getCount());
        tjpm.findViewById(R.id.tv_tjpm_pm).performClick();
        ListView ranking = (ListView) tjpm.findViewById(R.id.lv_tjpm_list_rank);
        assertEquals(View.VISIBLE, ranking.getVisibility());
        assertEquals(12, ranking.getAdapter().getCount());
        assertEquals("1", text(row(ranking, 0), R.id.tv_paiming_num));
        assertEquals("风尚志 202602", text(row(ranking, 0), R.id.tv_book_name));
        ranking.performItemClick(null, 0, 0);
        assertEquals("101202602", shadowOf(tjpm).getNextStartedActivity().getStringExtra("listid"));
    }

    @Test
    public void searchFindsIssuesByKeyword() {
        XKTJ_Activity home = TestService.startHome();
        home.findViewById(R.id.enter_home).performClick();
        Activity page = TestService.next(home);
        page.findViewById(R.id.toolbar_iv_search).performClick();
        Activity search = TestService.next(page);
        search.findViewById(R.id.search_btn).performClick();
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        ((TextView) search.findViewById(R.id.search_key)).setText("旅行");
        search.findViewById(R.id.search_btn).performClick();
        TestService.settle();
        assertEquals("共找到4本期刊", text(search.getWindow().getDecorView(), R.id.search_result_count));
        ListView results = (ListView) search.findViewById(R.id.lv_search_result_list);
        results.performItemClick(null, 0, 0);
        assertTrue(shadowOf(search).getNextStartedActivity().getStringExtra("listid").startsWith("102"));
        ((TextView) search.findViewById(R.id.search_key)).setText("没有的刊名");
        search.findViewById(R.id.search_btn).performClick();
        TestService.settle();
        assertEquals("没有找到相关期刊", ShadowToast.getTextOfLatestToast());
        assertEquals(0, results.getAdapter().getCount());
    }
}
