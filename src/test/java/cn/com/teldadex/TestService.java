package cn.com.teldadex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import example.service.AppServiceServer;

/**
 * The stand-in web service for the tests, started once with the JVM's proxy pointed at it, and a
 * wait for the app to become still.
 */
public final class TestService {
    private static AppServiceServer server;

    private TestService() {
    }

    public static synchronized AppServiceServer get() {
        try {
            if (server == null) {
                server = AppServiceServer.start(0);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        server.useAsProxy();
        // the edition is read again from the preferences at each start, as after a new launch
        cn.com.teldadex.utils.Tools.PACKAGE_NAME = "";
        return server;
    }

    /** Starts the app from its launcher screen, as a user does, and returns the home screen. */
    public static XKTJ_Activity startHome() {
        get();
        // each test starts with no download tasks and a fresh database: both are singletons
        cn.com.teldadex.downloadutil.DownLoadManager.mInstance = null;
        try {
            java.lang.reflect.Field helper = cn.com.teldadex.db.DBHelper.class.getDeclaredField("db_helper_instance");
            helper.setAccessible(true);
            helper.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        settle();
        return (XKTJ_Activity) next(splash);
    }

    /** Opens the screen that the given one started last, and lets it load. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(classOf(intent), intent).setup().get();
        settle();
        return activity;
    }

    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets background work finish and the main thread run what it posted. */
    public static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(80);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
