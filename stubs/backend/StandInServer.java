// Stand-in for the SDK's own backend and its CDN (servers that can't be had here): a plain HTTP server on
// 127.0.0.1 that answers every path, GET or POST, with the file of that path under a folder (404 when there is
// none), or with a body set for that path. It keeps each request (method, path, body) for whoever runs it.
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInServer {
    public static class Request {
        public final String method;
        public final String path;
        public final String body;

        Request(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }
    }

    public final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> answers = new ConcurrentHashMap<>();
    private final File folder;
    private final HttpServer server;

    /** Serves the files under folder (may be null) on a free port of 127.0.0.1. */
    public StandInServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] in = exchange.getRequestBody().readAllBytes();
            requests.add(new Request(exchange.getRequestMethod(), path, new String(in, StandardCharsets.UTF_8)));
            byte[] out = answers.get(path);
            File file = folder == null ? null : new File(folder, path);
            if (out == null && file != null && file.isFile()) out = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
            if (out != null) {
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(out);
                }
            }
            exchange.close();
        });
        server.start();
    }

    /** Answers path with body from now on, before any file. */
    public StandInServer answer(String path, String body) {
        answers.put(path, body.getBytes(StandardCharsets.UTF_8));
        return this;
    }

    /** http://127.0.0.1:port, without a trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
