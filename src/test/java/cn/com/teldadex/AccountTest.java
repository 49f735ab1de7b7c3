package cn.com.teldadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.raldavan.kind24_119.R;

import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.teldadex.db.FavouriteBookInfoDAO;
import cn.com.teldadex.db.FavouriteBookInfoDTO;
import cn.com.teldadex.http.HttpApi;
import example.service.AppServiceServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private AppServiceServer service;

    @Before
    public void setUp() {
        service = TestService.get();
        HttpApi.user = null;
        SpaceApplication.cache_user = null;
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String toastAfterClick(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestService.settle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static Login_Activity login(String name, String password) {
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        TestService.settle();
        type(login, R.id.et_username, name);
        type(login, R.id.et_pwd, password);
        return login;
    }

    @Test
    public void loginChecksThePasswordThenOpensTheHomeScreenAndBindsPush() {
        Login_Activity login = login("reader", "wrong");
        assertEquals("用户名或密码错误,请确认", toastAfterClick(login, R.id.btn_login));
        assertFalse(login.isFinishing());

        type(login, R.id.et_pwd, "123456");
        assertEquals("登录成功", toastAfterClick(login, R.id.btn_login));
        assertTrue(SpaceApplication.cache_user.IsValid);
        assertTrue(SpaceApplication.getPrefValue(StringConstants.logo_mag_logo).endsWith("files/logo/mag.png"));
        assertEquals(XKTJ_Activity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("reader", login.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("userName", ""));
        assertTrue(service.data.pushBindings.contains("login::reader"));
        assertTrue(EasyTracker.getInstance().recorded.contains("start Login_Activity"));
        assertTrue(EasyTracker.getTracker().events.contains("ui_action/button_press/登录/1"));

        Login_Activity again = login("reader", "123456");
        again.findViewById(R.id.btn_cancel).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void registerChecksItsFieldsRefusesATakenNameAndRegistersANewOne() {
        Activity register = Robolectric.buildActivity(Register_Activity.class).setup().get();
        assertEquals("用户名不能为空", toastAfterClick(register, R.id.btn_reg));
        type(register, R.id.usernameedit, "reader");
        assertEquals("密码不能为空", toastAfterClick(register, R.id.btn_reg));
        type(register, R.id.passwordedit, "pw1");
        type(register, R.id.password2edit, "pw2");
        assertEquals("两次密码输入不相同", toastAfterClick(register, R.id.btn_reg));
        type(register, R.id.password2edit, "pw1");
        assertEquals("邮箱地址不能为空", toastAfterClick(register, R.id.btn_reg));
        type(register, R.id.emailedit, "new@mail.example");
        assertEquals("用户名不可用", toastAfterClick(register, R.id.btn_reg));
        type(register, R.id.usernameedit, "newreader");
        // a device with no phone id registers under its own Android id
        Settings.Secure.putString(register.getContentResolver(), Settings.Secure.ANDROID_ID, "tablet-1");
        assertEquals("注册成功", toastAfterClick(register, R.id.btn_reg));
        assertTrue(register.isFinishing());
        assertEquals(new UUID("tablet-1".hashCode(), HttpApi.md5("tablet-1").hashCode()).toString(), HttpApi.user.Mcode);

        Login_Activity login = login("newreader", "pw1");
        assertEquals("登录成功", toastAfterClick(login, R.id.btn_login));
    }

    @Test
    public void settingsShowTheUserCheckForUpdatesClearTheCacheAndLinkOn() throws Exception {
        SpaceApplication.cache_user = HttpApi.getValidateByAll("mcode-1", "reader", "123456");
        Activity settings = Robolectric.buildActivity(Setting_Activity.class).setup().get();
        assertEquals("mcode-1", ((TextView) settings.findViewById(R.id.setting_id_value)).getText().toString());
        assertEquals(HttpApi.versionName, ((TextView) settings.findViewById(R.id.setting_version_value)).getText().toString());

        settings.findViewById(R.id.setting_network_iv_yidong).performClick();
        assertEquals(R.drawable.checkbox, shadowOf(settings.findViewById(R.id.setting_network_iv_yidong).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.checkbox_no, shadowOf(settings.findViewById(R.id.setting_network_iv_auto).getBackground()).getCreatedFromResId());

        assertEquals("已经是最新版本", toastAfterClick(settings, R.id.setting_check_update_tag));
        service.data.latestVersion = "2.0";
        try {
            settings.findViewById(R.id.setting_check_update_tag).performClick();
            TestService.settle();
            AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(shadowOf(update).getMessage().toString().contains("2.0"));
        } finally {
            service.data.latestVersion = "1.0";
        }
        assertEquals("缓存清除成功", toastAfterClick(settings, R.id.setting_clear_cache_tag));

        settings.findViewById(R.id.setting_about_us_tag).performClick();
        java.lang.reflect.Field about = Setting_Activity.class.getDeclaredField("aboutDialog");
        about.setAccessible(true);
        AlertDialog aboutDialog = (AlertDialog) about.get(settings);
        aboutDialog.create();
        WebView page = (WebView) aboutDialog.findViewById(R.id.dialog_about_us);
        assertEquals(settings.getString(R.string.about_us_url) + "?v=" + HttpApi.versionName, shadowOf(page).getLastLoadedUrl());

        settings.findViewById(R.id.setting_feedback_tag).performClick();
        assertEquals(UserFeedbackActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.setting_home_tag).performClick();
        assertEquals(Home_Activity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackChecksItsFieldsAndSendsAtMost250Characters() {
        Activity feedback = Robolectric.buildActivity(UserFeedbackActivity.class).setup().get();
        assertEquals("邮箱地址不能为空", toastAfterClick(feedback, R.id.feedback_btn_commit));
        type(feedback, R.id.feedback_your_contact_value, "not-an-address");
        assertEquals("邮箱格式错误，请重新输入", toastAfterClick(feedback, R.id.feedback_btn_commit));
        StringBuilder longText = new StringBuilder();
        while (longText.length() < 300) {
            longText.append("很好用的杂志应用。");
        }
        type(feedback, R.id.feedback_your_suggest_value, longText.toString());
        type(feedback, R.id.feedback_your_contact_value, "me@mail.example");
        int before = service.data.feedback.size();
        assertEquals("提交成功", toastAfterClick(feedback, R.id.feedback_btn_commit));
        String stored = service.data.feedback.get(before);
        assertEquals("me@mail.example: " + longText.substring(0, 250), stored);

        feedback.findViewById(R.id.feedback_btn_clear).performClick();
        assertEquals("", ((TextView) feedback.findViewById(R.id.feedback_your_suggest_value)).getText().toString());
        assertEquals("", ((TextView) feedback.findViewById(R.id.feedback_your_contact_value)).getText().toString());
        type(feedback, R.id.feedback_your_contact_value, "me@mail.example");
        assertEquals("内容不能为空", toastAfterClick(feedback, R.id.feedback_btn_commit));
    }

    @Test
    public void moreAppsShowsItsPageAndMyPageListsTheFavourites() {
        Activity more = Robolectric.buildActivity(MoreApp_Activity.class).setup().get();
        WebView web = (WebView) more.findViewById(R.id.more_app_web_page);
        assertEquals(more.getString(R.string.more_app_url) + "?v=" + HttpApi.versionName, shadowOf(web).getLastLoadedUrl());
        more.findViewById(R.id.daohang_setting).performClick();
        assertEquals(Setting_Activity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());

        FavouriteBookInfoDTO book = new FavouriteBookInfoDTO();
        book.setListid("101202602");
        book.setBkmc("风尚志");
        book.setQishu("202602");
        new FavouriteBookInfoDAO().insertFavouriteBookInfo(more, book);
        Activity mine = Robolectric.buildActivity(Home_Activity.class).setup().get();
        ListView list = (ListView) mine.findViewById(R.id.rl_home_collection);
        assertEquals("风尚志 202602", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        Intent issue = shadowOf(mine).getNextStartedActivity();
        assertEquals("101202602", issue.getStringExtra("listid"));
    }
}
