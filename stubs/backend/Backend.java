/* Stand-in for the app's backend (not to be had): answers the two calls the app's own code makes,
 * appupdate.php (checkupdate) and admin.php/Lab/progressive (shake), on 127.0.0.1. */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class Backend {
    private final HttpServer server;
    private final AtomicInteger shakes = new AtomicInteger();

    /** Serves on port 80, as the app's URLs name no port, with the given latest release. */
    public Backend(int versionCode, String versionName, String content, String downloadLink) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/APP/php/appupdate.php", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String asked = query == null ? "" : query.replaceFirst("^.*\\bversioncode=([^&]*).*$", "$1");
            try {
                answer(exchange, 200, Integer.parseInt(asked) >= versionCode ? "noupdate" : new JSONObject()
                        .put("latestversionname", versionName)
                        .put("latestnewcontent", content)
                        .put("latestdownloadlink", downloadLink).toString());
            } catch (NumberFormatException | JSONException e) {
                answer(exchange, 400, "bad versioncode");
            }
        });
        server.createContext("/admin.php/Lab/progressive",
                exchange -> answer(exchange, 200, String.valueOf(shakes.incrementAndGet())));
        server.start();
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
