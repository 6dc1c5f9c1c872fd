// Stand-in for the two app-list servers that Activity_Home (serverUrl) and ExitActivity (exitUrl)
// post to, which can't be reached here (not the real servers). stubs/hosts points their host names
// at 127.0.0.1, where this serves both paths on port 80 with the apps of stubs/server/catalog.tsv,
// and the icon files those apps name from stubs/server/icons/.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AppListServer {
    private static final Path DIR = Paths.get("stubs", "server");
    private static HttpServer server;

    public static void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
        server.createContext("/SampleStudio/VideoHome/videofront.php", AppListServer::appList);
        server.createContext("/VideoExit/videoexit.php", AppListServer::appList);
        server.createContext("/icons/", AppListServer::icon);
        server.start();
    }

    public static void stop() {
        server.stop(0);
    }

    // {"data":[{"AppName":..,"PkgName":..,"AppIcon":..}, ...]}, one object a catalog line.
    private static void appList(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        StringBuilder json = new StringBuilder("{\"data\":[");
        for (String line : Files.readAllLines(DIR.resolve("catalog.tsv"), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] app = line.split("\t");
            json.append(json.length() > 9 ? "," : "")
                    .append("{\"AppName\":").append(quote(app[0]))
                    .append(",\"PkgName\":").append(quote(app[1]))
                    .append(",\"AppIcon\":").append(quote("http://" + host + "/icons/" + app[2])).append('}');
        }
        send(exchange, 200, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void icon(HttpExchange exchange) throws IOException {
        Path file = DIR.resolve("icons").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
        if (Files.isRegularFile(file)) {
            send(exchange, 200, "image/png", Files.readAllBytes(file));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
