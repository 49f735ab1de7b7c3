/*
 * Shows the login screen: it fills in the last saved user name and password, checks them against
 * the server on a background thread, and hands every result to loginHandler on the main thread.
 * onCreate calls initAppInfo before anything else, because that method fills static fields on
 * HttpApi and Tools that the login and update calls read later: the version string, the device
 * code, the package name and the screen size. The channel value from Tools.checkChannel (1, 2 or
 * 3) picks the logo preference and the buttons shown. A second thread checks for an update and
 * posts it as message 2. A successful login caches the user and then starts the push user id sync
 * through syncUserHandler.
 */
package cn.com.teldadex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.com.teldadex.http.HttpApi;
import cn.com.teldadex.pojo.PictureAddress;
import cn.com.teldadex.pojo.UpdateInfo;
import cn.com.teldadex.pojo.User;
import cn.com.teldadex.push.Utils;
import cn.com.teldadex.utils.Tools;
import cn.com.teldadex.utils.UpdateManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.raldavan.kind24_119.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.UUID;

import org.json.JSONObject;

public class Login_Activity extends BaseActivity {

	private ProgressBar login_progressbar;
	private EditText et_username;
	private EditText et_password;
	private Button btn_login;
	private Button btn_exit;
	private Button btn_register;
	private Button btn_read_offline;
	private ImageView iv_logo_tag;

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	public void onBackPressed() {
		// Only channel 2 leaves the whole app through AppManager and stops the image loader; every
		// other channel uses the normal back behaviour.
		if (Tools.checkChannel(Tools.PACKAGE_NAME) != 2) {
			super.onBackPressed();
		} else {
			AppManager.getAppManager().appExit(this);
			if (ImageLoader.getInstance() != null) {
				ImageLoader.getInstance().stop();
			}
		}
	}

	@SuppressLint("ShowToast")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_new);
		initAppInfo(this);
		iv_logo_tag = (ImageView) findViewById(R.id.logo_tag);
		// The logo URL comes from preferences that setLogoURL wrote on an earlier login. If the
		// channel is not 1 to 3 or the value is empty, the layout's own logo background stays.
		String org_logo_url = null;
		if (Tools.checkChannel(Tools.PACKAGE_NAME) == 1) {
			org_logo_url = SpaceApplication
					.getPrefValue(StringConstants.logo_top_logo);
		} else if (Tools.checkChannel(Tools.PACKAGE_NAME) == 2) {
			org_logo_url = SpaceApplication
					.getPrefValue(StringConstants.logo_org_logo);
		} else if (Tools.checkChannel(Tools.PACKAGE_NAME) == 3) {
			org_logo_url = SpaceApplication
					.getPrefValue(StringConstants.logo_mag_logo);
		}

		if (!TextUtils.isEmpty(org_logo_url)) {
			// The default background is cleared so it does not show behind the downloaded logo.
			iv_logo_tag.setBackgroundDrawable(null);
			// 读取的时候传入的是从服务器上获取的绝对路径
			SpaceApplication.imagedownloader.download(org_logo_url, iv_logo_tag);
		}

		login_progressbar = (ProgressBar) findViewById(R.id.progress_main);
		et_username = (EditText) findViewById(R.id.et_username);
		et_password = (EditText) findViewById(R.id.et_pwd);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_exit = (Button) findViewById(R.id.btn_cancel);
		// Channel 2 hides register and exit and shows an offline reading button instead.
		if (Tools.checkChannel(Tools.PACKAGE_NAME) == 2) {
			btn_register = (Button) findViewById(R.id.btn_register);
			btn_register.setVisibility(View.GONE);
			btn_exit.setVisibility(View.GONE);

			btn_read_offline = (Button) findViewById(R.id.btn_read_offline);
			btn_read_offline.setVisibility(View.VISIBLE);
			// 离线阅读
			btn_read_offline.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(Login_Activity.this,
							DownloadListActivity.class));
				}
			});
		} else {
			btn_register = (Button) findViewById(R.id.btn_register);
		}
		// The "settings" preferences are written by login(), so both fields come up empty until a
		// first login attempt.
		String userName = getSharedPreferences("settings", Context.MODE_PRIVATE)
				.getString("userName", "");
		et_username.setText(userName);

		et_password.setText(getSharedPreferences("settings",
				Context.MODE_PRIVATE).getString("password", ""));
		// Exit reuses onBackPressed, so the channel rule there also applies to this button.
		btn_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}

		});

		btn_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Login_Activity.this,
						Register_Activity.class);
				startActivity(intent);
			}
		});

		btn_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The tracker can be null. Then only the analytics event is skipped, and login
				// still runs.
				Tracker easyTracker = EasyTracker.getTracker();
				if (easyTracker != null) {
					easyTracker.sendEvent("ui_action", // 点击Button
							"button_press", // 点击
							"登录",
							1L);
				}
				login();
			}
		});

		// 后台检查更新
		new Thread() {
			public void run() {
				try {
					checkUpdate();

				} catch (Exception e) {
					// Message 99 makes the handler show its generic failure toast. The attached
					// text is never displayed.
					loginHandler.sendMessage(loginHandler.obtainMessage(99,
							"获取更新失败！" + e.toString() + e.getStackTrace()));
				}
			}
		}.start();
	}

	/* 启动时的初始化（启动页与登录共用）：版本、设备码、包名与屏幕尺寸 */
	static void initAppInfo(Activity activity) {
		// 获取版本信息
		PackageManager pm = activity.getPackageManager();
		// The version string sent to the server has the form "versionName@packageName". On screens
		// of 7 inches or more, the package name is changed to a pad variant.
		try {
			PackageInfo pinfo = pm.getPackageInfo(activity.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			String packageName = null;
			if (Tools.checkChannel(pinfo.packageName) == 1) {
				if (Tools.getScreenInch(activity) < 7f) {
					packageName = pinfo.packageName;
				} else {
					packageName = pinfo.packageName + ".pad";
				}
			} else if (Tools.checkChannel(pinfo.packageName) == 2) {
				if (Tools.getScreenInch(activity) < 7f) {
					packageName = pinfo.packageName;
				} else {
					packageName = pinfo.packageName + ".pad";
				}
			} else if (Tools.checkChannel(pinfo.packageName) == 3) {
				if (Tools.getScreenInch(activity) < 7f) {
					packageName = pinfo.packageName;
				} else {
					// Example: for "a.b.kind24", indexOf("kind") is 4, so the result is "a.b." +
					// "pad." + "kind24" = "a.b.pad.kind24".
					int kindIndex = pinfo.packageName.indexOf("kind");
					packageName = pinfo.packageName.substring(0, kindIndex)
							+ "pad."
							+ pinfo.packageName.substring(kindIndex,
									pinfo.packageName.length());
				}
			}
			HttpApi.versionName = pinfo.versionName + "@" + packageName;
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		TelephonyManager telephonyManager = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The device id falls back in order: telephony device id, then ANDROID_ID, then the Wi-Fi
		// MAC address.
		String imei = telephonyManager.getDeviceId();

		if (imei == null) {
			imei = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		if (imei == null) {
			WifiManager wifi = (WifiManager) activity
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			imei = info.getMacAddress();
		}
		// The two int hash codes are widened to the UUID's two long halves. The same id string
		// therefore always gives the same Mcode.
		UUID deviceUuid = new UUID(imei.hashCode(),
				HttpApi.md5(imei).hashCode());
		String uniqueId = deviceUuid.toString();
		HttpApi.Mcode = uniqueId;

		// The package name is resolved once. The static field is used first, then the "bkconfig"
		// preference, then Tools.getPackageName, whose result is saved to the preference for later
		// launches.
		if (TextUtils.isEmpty(Tools.PACKAGE_NAME)) {
			Tools.PACKAGE_NAME = activity.getSharedPreferences("bkconfig",
					Context.MODE_PRIVATE).getString("PackageName", "");
		}
		if (TextUtils.isEmpty(Tools.PACKAGE_NAME)) {
			Tools.PACKAGE_NAME = Tools.getPackageName(activity);
			SharedPreferences sPreferences = activity.getSharedPreferences("bkconfig",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor dEditor = sPreferences.edit();
			dEditor.putString("PackageName", Tools.PACKAGE_NAME);
			dEditor.commit();
		}
		// The screen width and height in pixels are kept in Tools statics for other screens.
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels; // 屏幕宽度（像素）
		int height = dm.heightPixels; // 屏幕高度（像素）
		Tools.SCREEN_WIDTH = width;
		Tools.SCREEN_HEIGHT = height;
	}

	/* 检查更新 */
	private void checkUpdate() {
		String ss;
		JSONObject jsonobj;
		// This runs on the background thread started in onCreate. An empty response posts nothing.
		// Gson's lower-case-with-underscores policy maps the field newVersion to "new_version", so
		// the camelCase keys are copied by hand from the JSONObject. If any of the three keys is
		// missing, JSONObject.get throws, the catch below runs, and no update message is sent.
		try {
			ss = HttpApi.checkForUpdate();
			if (!TextUtils.isEmpty(ss)) {
				jsonobj = new JSONObject(ss);
				Gson gson = new GsonBuilder()
						.setFieldNamingPolicy(
								FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
						.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
				UpdateInfo uinfo = gson.fromJson(ss, UpdateInfo.class);
				uinfo.newVersion = jsonobj.get("newVersion").toString();
				uinfo.url = jsonobj.get("url").toString();
				uinfo.info = jsonobj.get("info").toString();
				// 交给UpdateManager处理更新信息
				loginHandler.sendMessage(loginHandler.obtainMessage(2, uinfo));
			}
			Log.e("LoginActivity", "checkUpdate-->ss" + ss);
		} catch (Exception e) {
			Log.d("main|checkUPD", e.toString());
			e.printStackTrace();
		}
	}

	/* 保存用户名、密码并在后台登录 */
	private void login() {
		// The credentials are saved before the request, so the next launch fills them in even if
		// this attempt fails.
		getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
				.putString("userName", et_username.getText().toString())
				.commit();
		getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
				.putString("password", et_password.getText().toString())
				.commit();

		// The progress bar is hidden again by whichever loginHandler message arrives first.
		login_progressbar.setVisibility(View.VISIBLE);
		new Thread() {
			public void run() {
				try {
					User user =  HttpApi.getValidateByAll(
							HttpApi.Mcode, et_username.getText()
									.toString(), et_password.getText()
									.toString());
					// Outcomes: a null user posts 99; an invalid user posts 3, which the handler
					// shows as wrong credentials; any exception posts 99. An exception from
					// setSystemNotice or setLogoURL therefore reports a failure even after the
					// credentials were accepted.
					if (user != null)
					{

						// 检查用户名和密码
						if (user.IsValid)
						{
							// 登录聚合版本检查
							if (Tools.checkChannel(Tools.PACKAGE_NAME) == 2) {
								isOrgIdChanged(user.Uid);
							}

							// When the flag is set, it is cleared and message 100 only closes this
							// screen, returning to the one that opened it. Otherwise the notice
							// and logo preferences are refreshed and message 0 opens
							// XKTJ_Activity.
							if (Tools.IS_READACTIVITY_TO_LOGIN) {
								Tools.IS_READACTIVITY_TO_LOGIN = false;
								loginHandler
										.sendMessage(loginHandler
												.obtainMessage(100));
							} else {
								setSystemNotice();
								setLogoURL();
								loginHandler
										.sendMessage(loginHandler.obtainMessage(0));
							}
							SpaceApplication.cache_user = user;
							syncUserHandler.sendEmptyMessage(0);
						} else {
							loginHandler.sendMessage(loginHandler
									.obtainMessage(3, "验证失败-0" + user.IsValid));
						}
					} else {
						loginHandler.sendMessage(loginHandler
								.obtainMessage(99, "验证失败-1"));
					}

				} catch (Exception e) {
					loginHandler.sendMessage(loginHandler.obtainMessage(99,
							"验证失败-2" + e.toString() + e.getStackTrace()));
				}
			}

		}.start();
	}

	// 检测聚合版本登录后是否与之前登录的为同一用户id
	// 获取用户id，赋值给ORG_UID
	// 根据用户id判断两次id是否不同
	private boolean isOrgIdChanged(String userId) {
		String org_uid = SpaceApplication
				.getPrefValue(StringConstants.BOOKAN_ORG_UID);
		// Example: a stored "42" with userId "42" writes "FALSE"; a stored null or "41" saves "42"
		// and writes "TRUE". login ignores the return value, so readers use the saved flag.
		boolean is_changed = false;
		// u_id is null or not equals , prove login with different users
		// last time, otherwise the same one
		if (org_uid == null || !org_uid.equals(userId)) {
			is_changed = true;
			SpaceApplication.setPrefValue(StringConstants.BOOKAN_ORG_UID,
					userId);// 更新org_uid
		}
		if (is_changed) {
			SpaceApplication
					.setPrefValue(
							StringConstants.BOOKAN_ORG_UID_CHANGED,
							"TRUE");// 设置改变标志位
		} else {
			SpaceApplication
					.setPrefValue(
							StringConstants.BOOKAN_ORG_UID_CHANGED,
							"FALSE");// 设置改变标志位
		}
		return is_changed;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_login, menu);
		return true;
	}

	// 获取系统公告
	static void setSystemNotice() throws Exception {
		// Network errors go to the caller. In login they are caught and shown as a failure.
		String notice = HttpApi.getNotice();
		SpaceApplication.setPrefValue(
				StringConstants.today_system_notice_message, notice);
	}

	// 获取Logo图标URL
	static void setLogoURL() throws Exception {
		// Seven server fields go into preferences. onCreate reads the logo keys on its next start,
		// and MoreApp_Activity reads downLoadFunc.
		PictureAddress logo_url = HttpApi.getImg_new();
		SpaceApplication.setPrefValue(StringConstants.logo_top_logo,
				logo_url.topLogo);
		SpaceApplication.setPrefValue(StringConstants.logo_org_logo,
				logo_url.orgLogo);
		SpaceApplication.setPrefValue(StringConstants.logo_org_logo_bg,
				logo_url.orgLogo_bg);
		SpaceApplication.setPrefValue(StringConstants.logo_loading_img,
				logo_url.LoadingImg);
		SpaceApplication.setPrefValue(StringConstants.logo_mag_logo,
				logo_url.magLogo);
		SpaceApplication.setPrefValue(
				StringConstants.ifAllinOne, logo_url.ifAllinOne);
		SpaceApplication.setPrefValue(
				StringConstants.downLoadFunc, logo_url.downLoadFunc);
	}

	/**
	 * 同步百度用户的id（操作码：login）
	 * 
	 * @param baidu_user_id
	 *            百度用户id
	 */
	private void syncBaiduUserId(final String baidu_user_id) {
		// The sync runs on its own thread. Errors are only printed and do not reach the user.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpApi.syncBaiduUser(baidu_user_id, "login");
					Log.e("magook推送", "同步百度用户-login");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	// 处理登录及检查更新的结果
	private Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message hides the progress bar, including update message 2. Codes: 0 success
			// with navigation, 1 silent, 2 update, 100 success that only closes, 99 failure, and
			// anything else wrong credentials.
			login_progressbar.setVisibility(View.GONE);
			if (msg.what == 0) {
				Toast.makeText(Login_Activity.this, "登录成功", Toast.LENGTH_SHORT)
						.show();
				Intent intent = new Intent(getApplicationContext(),
						XKTJ_Activity.class);
				startActivity(intent);
				finish();
			} else if (msg.what == 1) {
				// 不做提示
			} else if (msg.what == 2) {
				// UpdateManager is built on the main thread with this activity as its context.
				UpdateInfo info = (UpdateInfo) msg.obj;
				UpdateManager um = new UpdateManager(Login_Activity.this);
				um.checkUpdateInfo(info);// 升级
			} else if (msg.what == 100) {
				Toast.makeText(Login_Activity.this, "登录成功", Toast.LENGTH_SHORT)
						.show();
				finish();
			} else if (msg.what == 99) {
				Toast.makeText(Login_Activity.this, "登录失败,请稍后重试",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(Login_Activity.this, "用户名或密码错误,请确认",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	private Handler syncUserHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only message 0 is handled. It reads the push user id on the main thread, and the
			// network sync runs on a separate thread.
			if (msg.what == 0) {
				// 执行同步百度id地流程
				String baidu_user_id = Utils.getBaiduUserId(Login_Activity.this);
				syncBaiduUserId(baidu_user_id);
			}
		}
	};
}
