/*
 * Stand-in for Baidu Frontia's application class (the push SDK is not served here and a push
 * service is not rebuilt): a plain Application.
 */
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
