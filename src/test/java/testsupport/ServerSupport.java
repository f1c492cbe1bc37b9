package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Starts the stand-in server for a test and waits for answers that arrive on the main looper.
 */
public final class ServerSupport {

    private static StandInServer server;

    private ServerSupport() {
    }

    /**
     * A fresh server (fresh state) on a free loopback port; the server setting points at it.
     */
    public static StandInServer restart() {
        if (server != null) {
            server.stop();
        }
        server = StandInServer.start(0);
        System.setProperty("server.host", server.baseUrl());
        return server;
    }

    /**
     * Points the server setting at a loopback port where the server has stopped: requests fail.
     */
    public static void unreachable() {
        restart().stop();
        server = null;
    }

    /**
     * Runs the main looper until the condition holds, for at most 10 s.
     */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
