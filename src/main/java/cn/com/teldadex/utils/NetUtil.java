package cn.com.teldadex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.common.download.utils.NetworkUtils;

public class NetUtil {

	public static boolean isActiveNetworkConnected(Context context) {
		return NetworkUtils.isNetworkAvailable(context);
	}

	public static boolean is3GConnectOK(Context context) {
		return isConnected(context, ConnectivityManager.TYPE_MOBILE);
	}

	public static boolean isWifiConnectOK(Context context) {
		return isConnected(context, ConnectivityManager.TYPE_WIFI);
	}

	private static boolean isConnected(Context context, int type) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == type;
	}
}
