package cn.com.teldadex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.List;

import cn.com.teldadex.adapter.ImageDownloader;
import cn.com.teldadex.downloadutil.BookanAppService;
import cn.com.teldadex.downloadutil.DownLoadFileModel;
import cn.com.teldadex.pojo.User;
import cn.com.teldadex.pojo.bookbkInfo;
import cn.com.teldadex.pojo.bookbklistInfo;
import cn.com.teldadex.push.DemoApplication;
import cn.com.teldadex.utils.FusionField;

/**
 * The application: installs the crash handler and the image loader, starts the network watch, and
 * keeps the values the screens share.
 */
public class SpaceApplication extends DemoApplication {
	public static ImageDownloader imagedownloader;
	public static List<bookbklistInfo> tjbklistinfos;
	public static User cache_user;
	public static bookbkInfo cache_book_info;
	public static int mypage;
	public static DownLoadFileModel cache_downloadFileModel;

	private static SharedPreferences preferences;

	@Override
	public void onCreate() {
		super.onCreate();
		preferences = getSharedPreferences("space", Context.MODE_PRIVATE);
		FusionField.appContext = getApplicationContext();
		Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getCrashHandler(this));
		ImageDownloader.initImageLoader(this);
		imagedownloader = ImageDownloader.getInstance(this);
		startService(new Intent(this, BookanAppService.class));
	}

	/** A stored value, or "" for a key never stored. */
	public static String getPrefValue(String key) {
		return preferences.getString(key, "");
	}

	public static void setPrefValue(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}
}
