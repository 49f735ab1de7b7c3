package cn.com.teldadex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.raldavan.kind24_119.R;

import java.util.ArrayList;

import cn.com.teldadex.http.HttpApi;
import cn.com.teldadex.pojo.AdInfo;
import cn.com.teldadex.utils.LogUtils;
import cn.com.teldadex.utils.Tools;

/**
 * The launcher: does the start-up (version, device code, edition, screen size, then the logos,
 * notice and ad settings from the service) and opens the first screen of the edition.
 */
public class Splash_Activity extends BaseActivity {

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Class<?> next = Tools.checkChannel(Tools.PACKAGE_NAME) == 2 ? Login_Activity.class : XKTJ_Activity.class;
			startActivity(new Intent(Splash_Activity.this, next));
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		Login_Activity.initAppInfo(this);
		((TextView) findViewById(R.id.version_name)).setText(HttpApi.versionName);
		new Thread() {
			@Override
			public void run() {
				try {
					Login_Activity.setSystemNotice();
					Login_Activity.setLogoURL();
					setAdInfo();
				} catch (Exception e) {
					LogUtils.e("start-up: " + e);
				}
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	/* 广告设置：取第一条广告信息 */
	private static void setAdInfo() throws Exception {
		ArrayList<AdInfo> ads = HttpApi.getAdInfo();
		if (!ads.isEmpty()) {
			SpaceApplication.setPrefValue(StringConstants.ad_enabled, ads.get(0).enabled);
			SpaceApplication.setPrefValue(StringConstants.ad_delay, ads.get(0).delayTime);
			SpaceApplication.setPrefValue(StringConstants.ad_Url, ads.get(0).adUrl);
		}
	}
}
