/*
 * Reacts to two system broadcasts. After boot it starts the app's download service. On each
 * connectivity change it refreshes the shared network flags in FusionField and, when no network is
 * active, posts a status-bar notice asking the user to turn networking on. Any other action, and a
 * null action, is ignored.
 */
package cn.com.teldadex.downloadutil;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import cn.com.teldadex.utils.Debug;
import cn.com.teldadex.utils.FusionField;
import cn.com.teldadex.utils.NetUtil;

public class BookanReceive extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		 // 处理开机启动  
		Debug.print("收到广播了,intent.getAction()="+intent.getAction());
		
		// A broadcast may carry no action, so the null check has to come before the equals calls
		// below.
		if(intent.getAction()!=null){
	        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {  
	        	Intent mIntent=new Intent("cn.com.teldadex.downloadutil.BookanAppService");
	        	// Naming the package makes the service intent explicit, which newer Android
	        	// releases require for startService.
	        	mIntent.setPackage(context.getPackageName());
	        	context.startService(mIntent);
	      
	            return;
	        }
		       if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {  
		         	//网络变化时，网络提示

		            FusionField.isNetWorkConnected = NetUtil.isActiveNetworkConnected(context);  
		            FusionField.is3GAvailable = NetUtil.is3GConnectOK(context);  
		            FusionField.isWifiAvailable = NetUtil.isWifiConnectOK(context);  
		            Debug.print("FusionField.isNetWorkConnected="+ FusionField.isNetWorkConnected);
		            Debug.print("FusionField.is3GAvailable="+ FusionField.is3GAvailable);
		            Debug.print("FusionField.isWifiAvailable ="+  FusionField.isWifiAvailable );
		            
		            if (NetUtil.isActiveNetworkConnected(FusionField.appContext)) {
		  		    	Debug.print("[bookan],网络可用");
		  		    }else{
		  		    	Debug.print("[bookan],网络不可用,请检查网络");
		  		    	// The notification gets a PendingIntent built from an empty intent, with
		  		    	// request code 2, the same number as the notification id passed to
		  		    	// notifybar.
		  		    	Intent notificationIntent = new Intent();
						PendingIntent pintent = PendingIntent.getActivity(FusionField.appContext, 2, notificationIntent, 0);
						FusionField.notifybar(2, "你的网络不可用，请打开网络", pintent);
		  		    }
		     }
              
		}
	}

}
