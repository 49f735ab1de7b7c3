/*
 * Builds the settings screen: a bottom navigation bar whose targets depend on the channel returned
 * by Tools.checkChannel, the logo and user id, four mutually exclusive network checkboxes, and
 * actions for update checks, cache clearing, the about page, home and feedback. Slow work runs on
 * plain threads and reports back through Handlers created on the UI thread, which hide progressBar
 * and show a toast or the next screen. The about dialog is shown only once its WebView finishes
 * loading, so the click handler and the dialog's WebChromeClient share the aboutDialog field and
 * progressBar. Analytics tracking is started and stopped in step with the activity's visibility.
 */
package cn.com.teldadex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.teldadex.db.BookInfoDAO;
import cn.com.teldadex.http.HttpApi;
import cn.com.teldadex.pojo.UpdateInfo;
import cn.com.teldadex.pojo.User;
import cn.com.teldadex.pojo.bookbklistInfo;
import cn.com.teldadex.utils.FileUtil;
import cn.com.teldadex.utils.Tools;
import cn.com.teldadex.utils.UpdateManager;

import com.common.download.utils.NetworkUtils;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.raldavan.kind24_119.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.json.JSONObject;

public class Setting_Activity extends BaseActivity{
	
	private ImageView setting_network_iv_auto, setting_network_iv_yidong,
			setting_network_iv_liantong, setting_network_iv_dianxin;
	private TextView tv_setting_version_value,tv_setting_id_value;
	private TextView tv_setting_check_update_tag, tv_setting_clear_cache_tag,
			tv_setting_set_share_account_tag, tv_setting_about_us_tag,tv_setting_home_tag,
			tv_setting_feedback_tag;
	private ImageView toolBar_top_back;
	private View toolBar_bottom_shouye,toolBar_bottom_fenlei,toolBar_bottom_tuijian,toolBar_bottom_home,toolBar_bottom_setting;
	private ProgressBar progressBar;
	/**
	 * Message.what codes that carry the outcome of checkUpdate's worker thread to update_handler.
	 */
	private static final int CHECK_UPDATE = 1008;
	private static final int CHECK_UPDATE_NOUPDATE = 1009;
	private static final int CHECK_UPDATE_ERROR = 1010;
	private ImageView iv_org_logo;
	private ImageView toolbar_bg;
	/**
	 * Set by the about-us click handler and read by the dialog's WebChromeClient, which shows it
	 * once the page has fully loaded.
	 */
	Dialog aboutDialog;

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop, so each visible period of the screen is reported as
		// one tracked session.
		EasyTracker.getInstance().activityStart(Setting_Activity.this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(Setting_Activity.this);
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		progressBar = (ProgressBar) findViewById(R.id.progress_setting);
		toolBar_bottom_shouye = findViewById(R.id.daohang_shouye);
		toolBar_bottom_fenlei = findViewById(R.id.daohang_fenlei);
		toolBar_bottom_tuijian = findViewById(R.id.daohang_tuijian);
		toolBar_bottom_home = findViewById(R.id.daohang_home);
		toolBar_bottom_setting = findViewById(R.id.daohang_setting);
		
		// Only channel 3 wires up the more-apps button.
		if (Tools.checkChannel(Tools.PACKAGE_NAME) == 3) {
			View toolBar_bottom_moreApp = findViewById(R.id.daohang_moreapp);
			toolBar_bottom_moreApp.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Setting_Activity.this, MoreApp_Activity.class);
					startActivity(intent);
				}
			});
		}
		
		// Greys the settings tab to mark it as the current screen.
		toolBar_bottom_setting.setBackgroundResource(R.color.background_grey);
		
		if (Tools.checkChannel(Tools.PACKAGE_NAME) == 1) {
			toolBar_bottom_tuijian.setVisibility(View.VISIBLE);
		}

		toolBar_bottom_setting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
		toolBar_bottom_shouye.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Setting_Activity.this, XKTJ_Activity.class);
				Setting_Activity.this.startActivity(intent);
			}
		});
		
		if (Tools.checkChannel(Tools.PACKAGE_NAME) != 3) {
			toolBar_bottom_fenlei.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Setting_Activity.this, FenleiPad_Activity.class);
					Setting_Activity.this.startActivity(intent);
				}
			});
		} else {
			toolBar_bottom_fenlei.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Channel 3 opens the first entry of SpaceApplication.tjbklistinfos, so that
					// list must hold at least one item before this button is pressed, or get(0)
					// throws.
					bookbklistInfo book_info = SpaceApplication.tjbklistinfos.get(0);
					Intent intent = new Intent(Setting_Activity.this, QKJS_Activity.class);
					intent.putExtra("listid", book_info.listid);
					Setting_Activity.this.startActivity(intent);
				}
			});
		}
		
		toolBar_bottom_tuijian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Setting_Activity.this, TJPM_Activity.class);
				Setting_Activity.this.startActivity(intent);
			}
		});

		toolBar_bottom_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the download list only when the downLoadFunc preference equals "1"; any
				// other stored value goes to showNoDownloadService.
				if (SpaceApplication.getPrefValue(StringConstants.downLoadFunc).equals("1"))
					startActivity(new Intent(Setting_Activity.this,
							DownloadListActivity.class));
				else
					showNoDownloadService();
			}
		});

		toolBar_top_back = (ImageView) findViewById(R.id.toolbar_iv_back);
		toolBar_top_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		iv_org_logo = (ImageView) findViewById(R.id.iv_org_logo);
		// The logo key depends on the channel: 1 uses the top logo, 2 the org logo plus a toolbar
		// background, 3 the mag logo; any other channel leaves the URL null and no logo is loaded.
		String org_logo_url = null;
		if (Tools.checkChannel(Tools.PACKAGE_NAME) == 1) {
			org_logo_url = SpaceApplication.getPrefValue(StringConstants.logo_top_logo);
			toolbar_bg = null;
		} else if (Tools.checkChannel(Tools.PACKAGE_NAME) == 2) {
			org_logo_url = SpaceApplication.getPrefValue(StringConstants.logo_org_logo);
			toolbar_bg = (ImageView) findViewById(R.id.toolbar_bg);
			String org_logo_bg_url = SpaceApplication.getPrefValue(StringConstants.logo_org_logo_bg);
			// The background image is fetched only when its preference is non-empty, leaving the
			// layout's default otherwise.
			if (!TextUtils.isEmpty(org_logo_bg_url)) {
				SpaceApplication.imagedownloader.download(org_logo_bg_url,
						toolbar_bg);
			}
		} else if (Tools.checkChannel(Tools.PACKAGE_NAME) == 3) {
			org_logo_url = SpaceApplication.getPrefValue(StringConstants.logo_mag_logo);
			toolbar_bg = null;
		}
		
		if(!TextUtils.isEmpty(org_logo_url)) {
			SpaceApplication.imagedownloader.download(org_logo_url, iv_org_logo);
		}
		
		tv_setting_version_value = (TextView) findViewById(R.id.setting_version_value);
		tv_setting_id_value = (TextView) findViewById(R.id.setting_id_value);
		User user = SpaceApplication.cache_user;
		// Without a cached user, neither the id nor the version text is filled in.
		if (user != null) {
			String mcode = user.Mcode;
			// Concatenating with an empty string turns a null Mcode into the text "null" instead
			// of throwing.
			tv_setting_id_value.setText(mcode + "");
			if (HttpApi.versionName != null)
				tv_setting_version_value.setText(HttpApi.versionName + "");
		}

		setting_network_iv_auto = (ImageView) findViewById(R.id.setting_network_iv_auto);
		// This listener refers to checkbox fields that are assigned further down; that works
		// because clicks can only arrive after onCreate has finished assigning all four.
		setting_network_iv_auto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each of the four handlers sets its own box to checkbox and the other three to
				// checkbox_no, so exactly one option appears selected.
				setting_network_iv_auto
						.setBackgroundResource(R.drawable.checkbox);
				setting_network_iv_yidong
						.setBackgroundResource(R.drawable.checkbox_no);
				setting_network_iv_liantong
						.setBackgroundResource(R.drawable.checkbox_no);
				setting_network_iv_dianxin
						.setBackgroundResource(R.drawable.checkbox_no);
			}
		});
		setting_network_iv_yidong = (ImageView) findViewById(R.id.setting_network_iv_yidong);
		setting_network_iv_yidong.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setting_network_iv_auto
						.setBackgroundResource(R.drawable.checkbox_no);
				setting_network_iv_yidong
						.setBackgroundResource(R.drawable.checkbox);
				setting_network_iv_liantong
						.setBackgroundResource(R.drawable.checkbox_no);
				setting_network_iv_dianxin
						.setBackgroundResource(R.drawable.checkbox_no);
			}
		});
		setting_network_iv_liantong = (ImageView) findViewById(R.id.setting_network_iv_liantong);
		setting_network_iv_liantong.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setting_network_iv_auto
						.setBackgroundResource(R.drawable.checkbox_no);
				setting_network_iv_yidong
						.setBackgroundResource(R.drawable.checkbox_no);
				setting_network_iv_liantong
						.setBackgroundResource(R.drawable.checkbox);
				setting_network_iv_dianxin
						.setBackgroundResource(R.drawable.checkbox_no);
			}
		});
		setting_network_iv_dianxin = (ImageView) findViewById(R.id.setting_network_iv_dianxin);
		setting_network_iv_dianxin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setting_network_iv_auto
						.setBackgroundResource(R.drawable.checkbox_no);
				setting_network_iv_yidong
						.setBackgroundResource(R.drawable.checkbox_no);
				setting_network_iv_liantong
						.setBackgroundResource(R.drawable.checkbox_no);
				setting_network_iv_dianxin
						.setBackgroundResource(R.drawable.checkbox);
			}
		});

		tv_setting_check_update_tag = (TextView) findViewById(R.id.setting_check_update_tag);
		tv_setting_check_update_tag.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The update check is started only with a network connection; otherwise a
				// network-error toast is shown and no thread is started.
				if (com.common.download.utils.NetworkUtils.isNetworkAvailable(Setting_Activity.this)) {
					checkUpdate();
				} else {
					Toast.makeText(Setting_Activity.this, "网络连接错误", Toast.LENGTH_SHORT).show();
				}
			}

		});
		tv_setting_clear_cache_tag = (TextView) findViewById(R.id.setting_clear_cache_tag);
		tv_setting_clear_cache_tag.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				progressBar.setVisibility(View.VISIBLE);
				clearAppCache(Setting_Activity.this);
			}
		});
		tv_setting_set_share_account_tag = (TextView) findViewById(R.id.setting_set_share_account_tag);
		tv_setting_set_share_account_tag
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
		// Channel 2 leaves the about-us entry without a click handler.
		if (Tools.checkChannel(Tools.PACKAGE_NAME) != 2) {
			tv_setting_about_us_tag = (TextView) findViewById(R.id.setting_about_us_tag);
			tv_setting_about_us_tag.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View v) {
					if (com.common.download.utils.NetworkUtils.isNetworkAvailable(Setting_Activity.this)) {
						// The progress bar stays visible until the WebChromeClient sees the page
						// reach 100 percent; the dialog is built here but not shown yet.
						progressBar.setVisibility(View.VISIBLE);
						aboutDialog = new AboutUSDialog(Setting_Activity.this);
					} else {
						Toast.makeText(Setting_Activity.this, "网络连接错误", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		tv_setting_home_tag = (TextView) findViewById(R.id.setting_home_tag);
		tv_setting_home_tag.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Setting_Activity.this.startActivity(new Intent(
						Setting_Activity.this, Home_Activity.class));
			}
		});

		tv_setting_feedback_tag = (TextView) findViewById(R.id.setting_feedback_tag);
		tv_setting_feedback_tag.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Setting_Activity.this.startActivity(new Intent(
						Setting_Activity.this, UserFeedbackActivity.class));
			}
		});
	}

	public class AboutUSDialog extends AlertDialog {
		
		/**
		 * Inflates the about_us layout and loads the about-us URL with the app version appended as
		 * the v query parameter, for example a versionName of 2.1 gives "?v=2.1". The dialog is
		 * not shown here; showing waits for the page load.
		 */
		public AboutUSDialog(Context context) {
			super(context);
			
			View view = getLayoutInflater().inflate(R.layout.about_us, null);
			WebView aboutPage = (WebView)view.findViewById(R.id.dialog_about_us);
			WebChromeClient wvcc = new WebChromeClient();
			aboutPage.setWebChromeClient(wvcc);
			
			String url = getString(R.string.about_us_url);
			String args = "?v=" + HttpApi.versionName;
			aboutPage.loadUrl(url+args);
			this.setView(view);
		}
		
		public class WebChromeClient extends android.webkit.WebChromeClient {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress==100) {
					// At 100 percent the outer activity's progress bar is hidden and the dialog
					// shown through the aboutDialog field, which the click handler set once this
					// constructor returned.
					progressBar.setVisibility(View.GONE);
					aboutDialog.show();
				}
				super.onProgressChanged(view, newProgress);
			}
		}
		
	}
	
	/**
	 * Shows the progress bar, then runs HttpApi.checkForUpdate off the UI thread and reports
	 * exactly one of the three update codes to update_handler.
	 */
	private void checkUpdate() {
		progressBar.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String ss = HttpApi.checkForUpdate();
					// An empty response means there is no newer version; a non-empty one is parsed
					// as JSON.
					if (!"".equals(ss)) {
						JSONObject jsonObj = new JSONObject(ss);
						Gson gson = new GsonBuilder().setFieldNamingPolicy(
								FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
								.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
						UpdateInfo uinfo = gson.fromJson(ss, UpdateInfo.class);
						// After Gson maps the fields, newVersion, url and info are overwritten
						// with the raw values from the JSON object; a missing key makes get throw,
						// which lands in the catch and is reported as CHECK_UPDATE_ERROR.
						uinfo.newVersion = jsonObj.get("newVersion").toString();
						uinfo.url = jsonObj.get("url").toString();
						uinfo.info = jsonObj.get("info").toString();
						Message msg = new Message();
						msg.what = CHECK_UPDATE;
						msg.obj = uinfo;
						update_handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = CHECK_UPDATE_NOUPDATE;
						update_handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = CHECK_UPDATE_ERROR;
					update_handler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * Created on the thread that constructs the activity, so messages from worker threads are
	 * handled on the UI thread, where views and toasts may be touched.
	 */
	private Handler update_handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			// Hidden first for every outcome, so the spinner never stays up after a check
			// finishes.
			progressBar.setVisibility(View.GONE);
			if (message.what == CHECK_UPDATE) {
				UpdateInfo info = (UpdateInfo) message.obj;
				// A found update is handed to UpdateManager, which decides what to show from the
				// UpdateInfo.
				UpdateManager updater = new UpdateManager(Setting_Activity.this);
				updater.checkUpdateInfo(info);
			} else if (message.what == CHECK_UPDATE_NOUPDATE) {
				Toast.makeText(Setting_Activity.this, "已经是最新版本",
						Toast.LENGTH_SHORT).show();
			} else if (message.what == CHECK_UPDATE_ERROR) {
				Toast.makeText(Setting_Activity.this, "没有检测最新版本",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Recursively deletes entries under dir last modified before curTime and returns how many
	 * deletions succeeded. Subfolders are emptied first so their own delete can then succeed.
	 * Example: old file a plus old folder s holding old file b gives b (1), then s (2), then a
	 * (3), returning 3. A null or non-directory dir returns 0; an exception stops that level but
	 * keeps counts already added.
	 */
	private static int clearCacheFolder(File dir, long curTime) {
		int deletedFiles = 0;
		if (dir != null && dir.isDirectory()) {
			try {
				for (File child : dir.listFiles()) {
					if (child.isDirectory()) {
						deletedFiles += clearCacheFolder(child, curTime);
					}
					if (child.lastModified() < curTime) {
						if (child.delete()) {
							deletedFiles++;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return deletedFiles;
	}

	/**
	 * Hides progressBar and shows a success or failure toast once a background thread has finished
	 * deleting cached data.
	 */
	public void clearAppCache(Activity activity) {
		final Context context = activity.getApplicationContext();
		// Created on the calling UI thread so the toast and progress bar update run there; what 1
		// means success and -1 failure.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				progressBar.setVisibility(View.GONE);
				if (msg.what == 1) {
					Toast.makeText(context, "缓存清除成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "缓存清除失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
		Thread t = new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					File file = context.getCacheDir();
					// Deletes the cache folder's direct children and then the folder itself;
					// entries that cannot be deleted here are swept again by clearCacheFolder
					// below.
					if (file != null && file.exists() && file.isDirectory()) {
						for (File item : file.listFiles()) {
							item.delete();
						}
						file.delete();
					}
					// Removes the WebView databases together with their -shm and -wal side files.
					context.deleteDatabase("webview.db");
					context.deleteDatabase("webview.db-shm");
					context.deleteDatabase("webview.db-wal");
					context.deleteDatabase("webviewCache.db");
					context.deleteDatabase("webviewCache.db-shm");
					context.deleteDatabase("webviewCache.db-wal");
					// 清除UIL缓存
					ImageLoader.getInstance().clearDiscCache();
					ImageLoader.getInstance().clearMemoryCache();
					// Both sweeps use the current time, so every file older than this moment is
					// removed.
					clearCacheFolder(context.getFilesDir(),	System.currentTimeMillis());
					clearCacheFolder(context.getCacheDir(),	System.currentTimeMillis());

					// Also removes the bookan/pic folder on external storage when it exists.
					File onlineCacheFile = new File(Environment.getExternalStorageDirectory()+ "/bookan/pic/");
					if (onlineCacheFile.exists()) {
						FileUtil.delete(onlineCacheFile);
					}
					BookInfoDAO bookinfodao = new BookInfoDAO();
					bookinfodao.cleantab(Setting_Activity.this);
					// Success is set only after every step ran; any exception switches the result
					// to -1, but deletions already done remain.
					msg.what = 1;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
				}
				handler.sendMessage(msg);
			}
		};
		t.start();
	}

}
