/*
 * An Android Service that, while it lives, registers a BookanReceive for boot-completed and
 * connectivity-change broadcasts at priority 1000, and unregisters it on destroy. It allows no
 * binding. getInstance creates an instance with new, outside the system's lifecycle, so onCreate
 * is not called for that instance and it registers no receiver.
 */
package cn.com.teldadex.downloadutil;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import cn.com.teldadex.utils.Debug;

public class BookanAppService extends Service {

	public static BookanAppService mInstance = null;
	private BookanReceive mBookanReceive = null;

	@Override
	public void onCreate() {
		super.onCreate();
		Debug.print("[bookan],onCreate创建服务");
		registerReceiver();
	}

	public static BookanAppService getInstance() {
		if (mInstance == null) {
			mInstance = new BookanAppService();
		}
		return mInstance;
	}


	@Override
	public void onDestroy() {
		Debug.print("[bookan],onDestroy退出服务");
		unRegisterReceiver();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Debug.print("[bookan],onStartCommand开始服务");
		// 返回服务的意图常量
		return super.onStartCommand(intent, START_STICKY, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		Debug.print("[bookan],onBind绑定服务");
		return null;
	}

	private void registerReceiver() {
		Debug.print("[bookan] registerReceiver");
		if (mBookanReceive == null) {
			mBookanReceive = new BookanReceive();
		}
		IntentFilter homeFilter = new IntentFilter();
		homeFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
		homeFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		homeFilter.setPriority(1000);
		registerReceiver(mBookanReceive, homeFilter);
	}

	private void unRegisterReceiver() {
		Debug.print("[bookan],unRegisterReceiver注销广播");
		if (mBookanReceive != null) {
			// Unregisters only a receiver that registerReceiver created.
			unregisterReceiver(mBookanReceive);
		}
	}
}
