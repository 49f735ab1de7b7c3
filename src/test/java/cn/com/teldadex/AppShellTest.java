package cn.com.teldadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.raldavan.kind24_119.R;

import cn.com.teldadex.ui.GalleryFlow;

@RunWith(RobolectricTestRunner.class)
public class AppShellTest {

    @Before
    public void setUp() {
        TestService.get();
    }

    @Test
    public void startOpensTheHomeScreenWithTodaysIssues() {
        XKTJ_Activity home = TestService.startHome();
        assertEquals(3, SpaceApplication.tjbklistinfos.size());
        GalleryFlow gallery = (GalleryFlow) home.findViewById(R.id.gallery_flow);
        assertTrue(gallery.getAdapter() != null);
        assertEquals("1", SpaceApplication.getPrefValue("downLoadFunc"));
        assertEquals("1", SpaceApplication.getPrefValue(StringConstants.ad_enabled));
    }

    @Test
    public void anErrorAnswerForTodaysIssuesIsReported() {
        TestService.get().data.down.put("getNewMagByPage", "维护中");
        try {
            XKTJ_Activity home = TestService.startHome();
            assertEquals("网络连接错误", ShadowToast.getTextOfLatestToast());
            assertTrue(!home.isFinishing());
        } finally {
            TestService.get().data.down.clear();
        }
    }

    @Test
    public void backTwiceOnTheHomeScreenExits() {
        XKTJ_Activity home = TestService.startHome();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("点击两次退出", ShadowToast.getTextOfLatestToast());
        assertTrue(!home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void aCrashFinishesEveryScreenAndRestartsAtTheSplash() throws Exception {
        // the handler is a singleton that keeps the first application; each test has its own
        Field instance = CrashHandler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getCrashHandler(
                (SpaceApplication) RuntimeEnvironment.getApplication()));
        Home_Activity screen = Robolectric.buildActivity(Home_Activity.class).setup().get();
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("boom"));
        Thread.sleep(300);
        assertEquals("应用数据异常，即将退出", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        Intent restart = shadowOf(shadowOf(alarms).getScheduledAlarms().get(0).operation).getSavedIntent();
        assertEquals(Splash_Activity.class.getName(), restart.getComponent().getClassName());
    }
}
