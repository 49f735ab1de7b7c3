package cn.com.teldadex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
        return server;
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
