package cn.com.teldadex.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.teldadex.TestService;
import cn.com.teldadex.pojo.AllStats;
import cn.com.teldadex.pojo.User;

@RunWith(RobolectricTestRunner.class)
public class HttpApiTest {

    @Before
    public void setUp() {
        TestService.get();
        HttpApi.user = null;
        HttpApi.versionName = "1.0@com.raldavan.kind24_119";
    }

    @Test
    public void statsAndNewIssuesComeFromTheService() throws Exception {
        AllStats stats = HttpApi.getAllStats();
        assertEquals("12", stats.qscnt);
        JSONObject page = new JSONObject(HttpApi.getNewMagByPage(9, 0));
        assertEquals(3, page.getJSONArray("maglist").length());
        assertEquals("风尚志", page.getJSONArray("maglist").getJSONObject(0).getString("bkmc"));
    }

    @Test
    public void loginChecksThePasswordAndAFailedCallGivesNoResult() throws Exception {
        User user = HttpApi.getValidateByAll("m1", "reader", "123456");
        assertTrue(user.IsValid);
        assertEquals("reader@mail.example", user.Email);
        assertFalse(HttpApi.getValidateByAll("m1", "reader", "wrong").IsValid);
        HttpApi.getValidateByAll("m1", "reader", "123456");
        System.setProperty("http.proxyPort", "1");
        assertNull(HttpApi.getValidateByAll("m1", "reader", "123456"));
        assertNull(HttpApi.regUser("someone", "pw", "a@mail.example", "", "", "m1"));
        assertNull(HttpApi.getInfoBylistid_new("101202511"));
    }

    @Test
    public void registrationRefusesATakenName() throws Exception {
        assertFalse(HttpApi.canReg("reader"));
        assertTrue(HttpApi.canReg("newcomer"));
    }
}
