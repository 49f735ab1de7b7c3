package cn.com.teldadex;

import example.service.AppServiceServer;

/**
 * The stand-in web service for the tests: started once, with the JVM's proxy pointed at it.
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
}
