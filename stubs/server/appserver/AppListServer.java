/*
 * Stand-in for the app-list server at Globals.strURL, which can't be had here. It listens on
 * 127.0.0.1 only and answers GET <any base>/app_link/<list>/<app id> with the object that the
 * data file it is given holds under that app id and list name, {"privacy_link", "ac_link",
 * "data": [{"application_name", "application_link", "icon_link"}]}, or 404 when the file holds
 * no such list. The file, {"<app id>": {"<list>": {...}}}, is read again on every request.
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AppListServer {
    private static final Pattern PATH = Pattern.compile(".*/app_link/([^/]+)/([^/]+)");
    private final HttpServer server;
    private final File dataFile;

    public AppListServer(File dataFile) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** The base URL to put in Globals.strURL. */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        JSONObject list = null;
        Matcher path = PATH.matcher(exchange.getRequestURI().getPath());
        if ("GET".equals(exchange.getRequestMethod()) && path.matches()) {
            try {
                String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
                JSONObject app = new JSONObject(text).optJSONObject(path.group(2));
                list = app == null ? null : app.optJSONObject(path.group(1));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        byte[] body = (list == null ? "{\"error\":\"not found\"}" : list.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(list == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
