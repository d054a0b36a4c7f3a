// Stand-in for the app.* library's servers (file host, task verification, stats): a loopback HTTP server.
package stubs.applib;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Loopback stand-in on 127.0.0.1, port 0.
 * GET/HEAD /files/NAME  serves DIR/NAME with Content-Length, honouring "Range: bytes=N-" (206)
 * GET /verify/ID        {"c":0} when ID is in verified, else {"c":1}
 * POST /stats           stores the form body in stats, answers 200
 */
public class AppLibServer {

    public final Set<String> verified = Collections.synchronizedSet(new HashSet<String>());
    public final List<String> stats = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
    /** pause after each 8 KB of a file, so a download is seen in progress */
    public volatile int delayMs;
    private final File dir;
    private final HttpServer server;

    public AppLibServer(File dir) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            File f = new File(dir, path.substring(7));
            if (!f.isFile()) {
                send(ex, 404, new byte[0]);
                return;
            }
            byte[] data = Files.readAllBytes(f.toPath());
            String range = ex.getRequestHeaders().getFirst("Range");
            int from = 0;
            if (range != null) {
                ranges.add(range);
                from = Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
                if (from >= data.length) {
                    send(ex, 416, new byte[0]);
                    return;
                }
                ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
            }
            byte[] part = java.util.Arrays.copyOfRange(data, from, data.length);
            send(ex, range != null ? 206 : 200, part);
        } else if (path.startsWith("/verify/")) {
            send(ex, 200, ("{\"c\":" + (verified.contains(path.substring(8)) ? 0 : 1) + "}").getBytes("UTF-8"));
        } else if (path.equals("/stats")) {
            stats.add(new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
            send(ex, 200, new byte[0]);
        } else {
            send(ex, 404, new byte[0]);
        }
    }

    private void send(HttpExchange ex, int code, byte[] body) throws IOException {
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (head)
            ex.getResponseHeaders().add("Content-Length", String.valueOf(body.length));
        ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            OutputStream out = ex.getResponseBody();
            for (int i = 0; i < body.length; i += 8192) {
                out.write(body, i, Math.min(8192, body.length - i));
                out.flush();
                if (delayMs > 0)
                    try {
                        Thread.sleep(delayMs);
                    } catch (InterruptedException ignored) {
                    }
            }
        }
        ex.close();
    }
}
