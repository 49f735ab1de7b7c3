package cn.com.teldadex;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import cn.com.teldadex.utils.LogUtils;

/**
 * Base of the app's screens: joins the AppManager stack while it lives.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	/** Tells the user that this edition offers no downloads. */
	public void showNoDownloadService() {
		Toast.makeText(this, "本版本暂不提供下载服务", Toast.LENGTH_SHORT).show();
	}

	/** Reports an error of a background task; may be called from any thread. */
	public void doError(final Exception e) {
		LogUtils.e(String.valueOf(e));
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BaseActivity.this, "网络连接错误", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
