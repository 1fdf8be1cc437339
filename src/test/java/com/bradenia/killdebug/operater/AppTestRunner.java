package com.bradenia.killdebug.operater;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Points the app at the server replacement before Robolectric creates the application (which
 * builds the HTTP client from StaffApiConfig): a free local port, set as staff.api.url.
 */
public class AppTestRunner extends RobolectricTestRunner {
    static {
        if (System.getProperty("staff.api.url") == null) {
            try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
                System.setProperty("staff.api.url", "http://127.0.0.1:" + socket.getLocalPort() + "/staff/");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }
}
