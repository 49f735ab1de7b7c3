/*
 * Shows a bottom navigation bar and a WebView that loads more_app_url with the app's version
 * string as a query parameter. The settings, home-page and recommendation tabs open their screen
 * and finish this one, while the category tab keeps this screen on the back stack. The download
 * tab always finishes this screen, and it opens the download list only when the server allowed
 * downloads. Channel 3 sends the category tab to the first list in SpaceApplication.tjbklistinfos
 * instead of the category grid.
 */
package cn.com.teldadex;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.com.teldadex.http.HttpApi;
import cn.com.teldadex.pojo.bookbklistInfo;
import cn.com.teldadex.utils.Tools;

import com.raldavan.kind24_119.R;

public class MoreApp_Activity extends BaseActivity {
	private View toolBar_bottom_shouye;
	private View toolBar_bottom_fenlei;
	private View toolBar_bottom_tuijian;
	private View toolBar_bottom_home;
	private View toolBar_bottom_setting;
	private View toolBar_bottom_moreapp;
	private WebView moreAppWebPage;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moreapp);

		// 底栏导航
		toolBar_bottom_shouye = findViewById(R.id.daohang_shouye);
		toolBar_bottom_fenlei = findViewById(R.id.daohang_fenlei);
		toolBar_bottom_tuijian = findViewById(R.id.daohang_tuijian);
		toolBar_bottom_home = findViewById(R.id.daohang_home);
		toolBar_bottom_setting = findViewById(R.id.daohang_setting);
		toolBar_bottom_moreapp = findViewById(R.id.daohang_moreapp);
		// 设置更多应用栏变灰色
		toolBar_bottom_moreapp
				.setBackgroundResource(R.color.background_grey);
		toolBar_bottom_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoreApp_Activity.this,
						Setting_Activity.class);
				MoreApp_Activity.this.startActivity(intent);
				MoreApp_Activity.this.finish();
			}
		});
		// 设置首页切换事件
		toolBar_bottom_shouye.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoreApp_Activity.this,
						XKTJ_Activity.class);
				startActivity(intent);
				MoreApp_Activity.this.finish();
			}
		});
		// The category target depends on the channel: channels other than 3 open
		// FenleiPad_Activity, and channel 3 opens QKJS_Activity for a fixed list.
		if (Tools.checkChannel(Tools.PACKAGE_NAME) != 3) {
			toolBar_bottom_fenlei.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MoreApp_Activity.this,
							FenleiPad_Activity.class);
					MoreApp_Activity.this.startActivity(intent);
				}
			});
		} else {
			toolBar_bottom_fenlei.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Index 0 means the first entry of the shared list is used, and its listid is
					// passed as the "listid" extra.
					bookbklistInfo book_info = SpaceApplication.tjbklistinfos
							.get(0);
					Intent intent = new Intent(MoreApp_Activity.this,
							QKJS_Activity.class);
					intent.putExtra("listid", book_info.listid);
					MoreApp_Activity.this.startActivity(intent);
				}
			});
		}
		toolBar_bottom_tuijian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoreApp_Activity.this,
						TJPM_Activity.class);
				MoreApp_Activity.this.startActivity(intent);
				MoreApp_Activity.this.finish();
			}
		});
		toolBar_bottom_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// downLoadFunc is saved by Login_Activity.setLogoURL. Only the exact string "1"
				// enables downloads; null or any other value shows the no-download notice.
				if ("1".equals(SpaceApplication.getPrefValue(StringConstants.downLoadFunc))) {
					startActivity(new Intent(MoreApp_Activity.this,
							DownloadListActivity.class));
				} else {
					showNoDownloadService();
				}
				// This runs in both branches, so the screen closes even when only the notice was
				// shown.
				MoreApp_Activity.this.finish();
			}
		});

		moreAppWebPage = (WebView) this.findViewById(R.id.more_app_web_page);

		String url = this.getString(R.string.more_app_url);
		WebSettings settings = moreAppWebPage.getSettings();
		// JavaScript is turned on, and scripts may open windows without a user gesture.
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setJavaScriptEnabled(true);

		// HttpApi.versionName is set by Login_Activity.initAppInfo. A value like "name@package"
		// makes the URL end in "?v=name@package".
		String args = "?v=" + HttpApi.versionName;
		moreAppWebPage.loadUrl(url + args);

	}
}
