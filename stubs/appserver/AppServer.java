// Stand-in for the exit screen's app server (worldmobileexit.php), on the JDK's HTTP server, on loopback.
// A POST is answered with {"data":[{"AppName","PkgName","AppIcon"}]} built from a catalogue file, one app a line
// as name|package|icon file; the icon files lie beside the catalogue and a GET of /FILE serves them.
// Run: java -cp target/classes appserver.AppServer CATALOGUE [PORT]
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AppServer {

    public static HttpServer start(final File catalogue, int port) throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body;
                if (exchange.getRequestMethod().equals("POST")) {
                    StringBuilder apps = new StringBuilder();
                    for (String line : Files.readAllLines(catalogue.toPath())) {
                        String[] app = line.split("\\|");
                        if (app.length == 3) {
                            apps.append(apps.length() == 0 ? "" : ",")
                                    .append("{\"AppName\":").append(quote(app[0]))
                                    .append(",\"PkgName\":").append(quote(app[1]))
                                    .append(",\"AppIcon\":").append(quote(url(server) + app[2])).append('}');
                        }
                    }
                    body = ("{\"data\":[" + apps + "]}").getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", "application/json");
                } else {
                    File icon = new File(catalogue.getAbsoluteFile().getParentFile(), new File(exchange.getRequestURI().getPath()).getName());
                    if (!icon.isFile()) {
                        exchange.sendResponseHeaders(404, -1);
                        exchange.close();
                        return;
                    }
                    body = Files.readAllBytes(icon.toPath());
                    exchange.getResponseHeaders().set("Content-Type", "image/png");
                }
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    public static String url(HttpServer server) {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("App server at " + url(server) + " (POST for the apps)");
    }
}
