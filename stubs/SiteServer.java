/*
 * Stand-in for the video sites, which these machines can't reach: a small HTTP server on 127.0.0.1
 * that serves a folder of video files.
 *
 *   - Any page path whose last segment is the name of a file of the folder, less its extension,
 *     gives an HTML page whose og:video meta tag names that file (as /media/<file>). Any other page
 *     path gives a page with no video.
 *   - /media/<file> gives the file's bytes, with Content-Length.
 *   - /player/metadata/video/<id> gives the player metadata of the files named <id>-<quality>.mp4:
 *     {"qualities":{"<quality>":[{"type":"video/mp4","url":"/media/<id>-<quality>.mp4"}],...}}.
 *
 * With --https it serves https instead, with a key for 127.0.0.1 that the JDK's keytool makes at
 * start into the PKCS12 file given (password "sitekey"); a client trusts it with
 * -Djavax.net.ssl.trustStore=<file> -Djavax.net.ssl.trustStorePassword=sitekey.
 *
 * Usage: java stubs/SiteServer.java <folder> [port] [--https <keystore.p12>]
 * It prints "Serving <folder> on <scheme>://127.0.0.1:<port>/" once it listens (port 0: any free one).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SiteServer {
    static final String PASSWORD = "sitekey";

    public static void main(String[] args) throws Exception {
        File folder = new File(args[0]);
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        String keystore = args.length > 3 && args[2].equals("--https") ? args[3] : null;
        InetSocketAddress address = new InetSocketAddress("127.0.0.1", port);
        HttpServer server;
        if (keystore == null) {
            server = HttpServer.create(address, 0);
        } else {
            HttpsServer https = HttpsServer.create(address, 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext(new File(keystore))));
            server = https;
        }
        server.createContext("/", exchange -> {
            try {
                handle(folder, exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
        System.out.println("Serving " + folder + " on " + (keystore == null ? "http" : "https")
                + "://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    static void handle(File folder, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        String[] files = folder.list();
        Arrays.sort(files);
        if (path.startsWith("/media/")) {
            File file = new File(folder, name);
            if (file.isFile()) {
                send(exchange, 200, "video/mp4", Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } else if (path.startsWith("/player/metadata/video/")) {
            StringBuilder qualities = new StringBuilder();
            for (String file : files) {
                if (file.startsWith(name + "-") && file.endsWith(".mp4")) {
                    String quality = file.substring(name.length() + 1, file.length() - 4);
                    qualities.append(qualities.length() == 0 ? "" : ",").append('"').append(quality)
                            .append("\":[{\"type\":\"video/mp4\",\"url\":\"/media/").append(file).append("\"}]");
                }
            }
            send(exchange, qualities.length() == 0 ? 404 : 200, "application/json",
                    ("{\"qualities\":{" + qualities + "}}").getBytes(StandardCharsets.UTF_8));
        } else {
            String meta = "";
            for (String file : files) {
                if (file.lastIndexOf('.') > 0 && file.substring(0, file.lastIndexOf('.')).equals(name)) {
                    meta = "<meta property=\"og:video\" content=\"/media/" + file + "\">";
                }
            }
            send(exchange, 200, "text/html", ("<html><head><title>" + name + "</title>" + meta
                    + "</head><body>" + name + "</body></html>").getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Makes a new key for 127.0.0.1 with keytool into the keystore file, and serves with it. */
    static SSLContext sslContext(File keystore) throws Exception {
        Files.deleteIfExists(keystore.toPath());
        String keytool = System.getProperty("java.home") + "/bin/keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "site", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "30", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", keystore.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keystore)) {
            store.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }
}
