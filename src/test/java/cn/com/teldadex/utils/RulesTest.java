package cn.com.teldadex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;

import cn.com.teldadex.TestService;
import cn.com.teldadex.http.HttpApi;
import cn.com.teldadex.pojo.bookbklistInfo;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void editionFollowsThePackageName() {
        assertEquals(3, Tools.checkChannel("com.raldavan.kind24_119"));
        assertEquals(2, Tools.checkChannel("com.example.org7"));
        assertEquals(1, Tools.checkChannel("com.example.magazines"));
        assertEquals(1, Tools.checkChannel(null));
        assertTrue(Tools.isEmail("a.b@mail.example"));
        assertFalse(Tools.isEmail("a.b@mail"));
    }

    @Test
    public void soapValuesFillThePojoByNameAndType() throws Exception {
        SoapObject so = new SoapObject("ns", "info");
        so.addProperty("listid", "101202602");
        so.addProperty("qishu", "202602");
        so.addProperty("IfFree", Boolean.TRUE);
        so.addProperty("updatedate", "2026-02-01");
        so.addProperty("pzInfo", new SoapObject("ns", "pzInfo"));
        so.addProperty("unknownField", "x");
        bookbklistInfo info = SoapObjectUtil.soapToPojo(bookbklistInfo.class, so);
        assertEquals("101202602", info.listid);
        assertEquals(202602, info.qishu);
        assertTrue(info.IfFree);
        assertEquals("2026-02-01", info.updatedate);
        assertEquals(null, info.pzInfo);
    }

    @Test(expected = SoapFault.class)
    public void aFaultAnswerRaisesSoapFault() throws Exception {
        TestService.get();
        HttpApi.getbkInfoByID_new("no-such-issue");
    }

    @Test
    public void unzipKeepsEntriesInsideTheFolder() throws Exception {
        File dir = Files.createTempDirectory("unzip").toFile();
        File zip = new File(dir, "a.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("101/202602/pic3_small.jpg"));
        out.write(new byte[] {1, 2, 3});
        out.putNextEntry(new ZipEntry("../outside.txt"));
        out.write(new byte[] {4});
        out.close();
        File target = new File(dir, "cache");
        assertTrue(ZipAndUnZip.unZip(zip.getPath(), target.getPath()));
        assertEquals(3, new File(target, "101/202602/pic3_small.jpg").length());
        assertFalse(new File(dir, "outside.txt").exists());
    }

    @Test
    public void compiledResourcesCarryTheIdsOfR() throws Exception {
        android.content.res.Resources res = org.robolectric.RuntimeEnvironment.getApplication().getResources();
        int found = 0;
        for (Class<?> type : com.raldavan.kind24_119.R.class.getClasses()) {
            for (java.lang.reflect.Field field : type.getFields()) {
                try {
                    assertEquals(field.getName(), res.getResourceEntryName(field.getInt(null)));
                    found++;
                } catch (android.content.res.Resources.NotFoundException absent) {
                    // R names more than the delivered screens use
                }
            }
        }
        assertTrue(found > 300);
    }

    @Test
    public void onlyAHigherVersionIsAnUpdate() {
        assertTrue(UpdateManager.isNewer("1.10", "1.9"));
        assertFalse(UpdateManager.isNewer("1.0", "1.0"));
        assertFalse(UpdateManager.isNewer("0.9.9", "1.0"));
    }
}
