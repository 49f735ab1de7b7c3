/*
 * Application subclass whose startup only runs FrontiaApplication's own onCreate.
 */
package cn.com.teldadex.push;

import com.baidu.frontia.FrontiaApplication;

public class DemoApplication extends FrontiaApplication {
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
