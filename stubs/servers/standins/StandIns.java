package standins;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

/**
 * Starts the stand-in servers on this machine's loopback address: one HTTP server (the dashboard's REST API,
 * the recommender and the directions service, each on its own paths) and the UDP positioning server.
 * Tests and the start command call {@link #start()}; it starts them once per process.
 */
public final class StandIns {

    public static final int HTTP_PORT = 8765;
    public static final int UDP_PORT = 8766;

    private StandIns() {
    }

    public static synchronized void start() throws IOException {
        // Robolectric loads this class again in each of its sandboxes: the property marks the process.
        if (System.getProperty("standins.started") != null) {
            return;
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), HTTP_PORT), 0);
        http.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        // Each stand-in registers its paths (or starts its socket) here.
        DashboardStandIn.register(http);
        SrecStandIn.register(http);
        DirectionsStandIn.register(http);
        PositioningStandIn.start();
        http.start();
        System.setProperty("standins.started", "true");
    }

    public static void main(String[] args) throws IOException {
        start();
    }
}
