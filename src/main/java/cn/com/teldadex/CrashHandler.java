package cn.com.teldadex;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import cn.com.teldadex.utils.Tools;

public class CrashHandler implements Thread.UncaughtExceptionHandler  {
	// 异常处理的TAG
	public static final String TAG = "CrashHandler";
	// 单例模式
	private static CrashHandler instance; 
	private SpaceApplication mSpaceApplication;
	//系统默认UncaughtExceptionHander
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	
	private CrashHandler(SpaceApplication spaceApplication) {
		mSpaceApplication = spaceApplication;
		//获取系统默认的UncaughtException处理器
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	public static CrashHandler getCrashHandler(SpaceApplication spaceApplication) { 
		if (instance == null) { 
			instance = new CrashHandler(spaceApplication); 
		} 
		return instance; 
	} 
	
	/**
	 * 当UncaughtException发生时会转入该重写的方法来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (handleException(ex) || mDefaultHandler == null) {
			// 稍等片刻后安排重启应用并结束当前进程
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				Log.e(TAG, "error : ", e);
			}
            Intent intent = null;
            if (Tools.checkChannel(Tools.PACKAGE_NAME) == 2) {
                intent = new Intent(mSpaceApplication.getApplicationContext(),
                		Login_Activity.class);
            } else {
                intent = new Intent(mSpaceApplication.getApplicationContext(),
                		Splash_Activity.class);
            }
			PendingIntent restartIntent = PendingIntent.getActivity(
	                mSpaceApplication.getApplicationContext(), 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
	        AlarmManager mgr = (AlarmManager) mSpaceApplication.getSystemService(Context.ALARM_SERVICE);
	        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); 
	        AppManager.getAppManager().finishAllActivity();
	        android.os.Process.killProcess(android.os.Process.myPid());
		} else {
			//如果用户没有处理则让系统默认的异常处理器来处理
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * 有当前Activity时显示即将退出的提示.
	 * 
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		
		final Context context = AppManager.getAppManager().currentActivity();
		 
		if(context==null) {   
			return false;   
		} 
		
		new Thread() {
			@Override
			public void run() {	
				Looper.prepare();					
		        Toast.makeText(mSpaceApplication.getApplicationContext(), "应用数据异常，即将退出", Toast.LENGTH_SHORT).show(); 
				Looper.loop();}
        }.start();
		return true;
	}
}
