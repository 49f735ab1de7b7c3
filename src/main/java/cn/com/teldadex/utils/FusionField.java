package cn.com.teldadex.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.raldavan.kind24_119.R;

/**
 * The app's context and its network state, shared by the download path.
 */
public class FusionField {
	public static Context appContext;
	public static boolean isNetWorkConnected;
	public static boolean is3GAvailable;
	public static boolean isWifiAvailable;

	private static final String CHANNEL = "network";

	/** Posts a status-bar notification with the given text. */
	public static void notifybar(int id, String text, PendingIntent pi) {
		NotificationManager nm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.createNotificationChannel(new NotificationChannel(CHANNEL, text, NotificationManager.IMPORTANCE_DEFAULT));
		Notification notification = new Notification.Builder(appContext, CHANNEL)
				.setSmallIcon(R.drawable.logo)
				.setContentTitle(appContext.getString(R.string.app_name))
				.setContentText(text)
				.setContentIntent(pi)
				.setAutoCancel(true)
				.build();
		nm.notify(id, notification);
	}
}
