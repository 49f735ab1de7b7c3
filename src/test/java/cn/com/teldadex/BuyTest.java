package cn.com.teldadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.raldavan.kind24_119.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.teldadex.http.HttpApi;
import example.service.AppServiceServer;

@RunWith(RobolectricTestRunner.class)
public class BuyTest {
    private AppServiceServer service;

    @Before
    public void setUp() {
        service = TestService.get();
        HttpApi.user = null;
        SpaceApplication.cache_user = null;
    }

    @Test
    public void signedOutBuyerIsSentToLogIn() {
        Activity buy = Robolectric.buildActivity(Buy_Activity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("购买前需要登录账号", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestService.settle();
        assertEquals(Login_Activity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offersShowTheirPricesAndABuyOrdersButIsNotPaid() throws Exception {
        TestService.startHome();
        SpaceApplication.cache_user = HttpApi.getValidateByAll("m", "reader", "123456");
        Activity buy = Robolectric.buildActivity(Buy_Activity.class).setup().get();
        TestService.settle();
        assertEquals("120.00元/年", ((TextView) buy.findViewById(R.id.buy_year_price)).getText().toString());
        assertEquals("12.00元/月", ((TextView) buy.findViewById(R.id.buy_month_price)).getText().toString());
        int orders = service.data.orders.size();
        buy.findViewById(R.id.btn_buy_by_year).performClick();
        TestService.settle();
        assertEquals("购买未完成", ShadowToast.getTextOfLatestToast());
        assertTrue(service.data.orders.get(orders).startsWith("NO"));
        assertTrue(service.data.orders.get(orders).endsWith(" reader byYear_Time 12000"));
        assertTrue(service.data.accounts.get("reader").bought.isEmpty());
        assertEquals(3, HttpApi.getCanRead_New("101202602"));
    }
}
