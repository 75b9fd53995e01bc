/*
 * Each request goes through serve, which merges query and body params, with the body winning on a
 * clash, and records them by path. It then answers by the first rule that matches: the stop hook
 * of the shared server, a path switched to fail, a .do path passed to the current Portal (null
 * gives 404), a PNG whose colour is picked by the path's hash, fixed files, share pages, or else
 * 404.
 */
package stub.server;

// Stands in for the culture portal's backend server (every *.do path of HttpUrlList), which can't be
// had here: JSON answers computed by Portal from in-memory state seeded from stubs/server/seed.json,
// placeholder images, a stand-in APK file and share pages. Run alone: main(port); in tests: shared().

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {
    public static final String SEED = System.getProperty("stub.seed", "stubs/server/seed.json");
    private static final int[] COLOURS = {0x5C8DB8, 0x6FA86B, 0xD9A441, 0xC0645A, 0x8A6FB0};
    private static StubServer shared;

    private final HttpServer http;
    private volatile Portal portal = new Portal(SEED);
    private final Map<String, Map<String, String>> lastParams = new HashMap<>();
    private final Set<String> failing = Collections.synchronizedSet(new HashSet<>());
    private volatile boolean stopped, isShared;

    private StubServer(InetSocketAddress address) throws IOException {
        http = HttpServer.create(address, 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        new StubServer(new InetSocketAddress(port));
        System.out.println("Portal stand-in listening on http://127.0.0.1:" + port + " (seed " + SEED + ")");
    }

    /** Starts a server on 127.0.0.1 at port (0 picks a free one). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
    }

    /**
     * One server for the whole test run, on a free port, freshly seeded; sets the system property
     * culture.server to it (HttpUrlList reads it once, so call this before the app's classes load).
     */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null || shared.stopped) {
            String set = System.getProperty("culture.server");
            shared = set == null ? start(0) : takeOver(set);
            shared.isShared = true;
            System.setProperty("culture.server", shared.url());
        }
        shared.reset();
        return shared;
    }

    /** Binds the port of url; the shared server of another Robolectric sandbox holding it is asked to stop. */
    private static StubServer takeOver(String url) throws IOException {
        int port = Integer.parseInt(url.substring(url.lastIndexOf(':') + 1));
        for (int i = 0; ; i++) {
            try {
                return start(port);
            } catch (BindException e) {
                if (i == 50) throw e;
                try {
                    new URL(url + "/stub/stop").openStream().close();
                    Thread.sleep(100);
                } catch (IOException | InterruptedException ignored) {
                }
            }
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        stopped = true;
        http.stop(0);
    }

    /** Drops all changes: state reseeded from the data file, no failing paths, no recorded params. */
    public void reset() {
        portal = new Portal(SEED);
        failing.clear();
        synchronized (lastParams) {
            lastParams.clear();
        }
    }

    /** The state, for tests to read (tickets left, seats, orders, codes sent, users). */
    public Portal portal() { return portal; }

    /** The params of the last request to path (e.g. "/appActivity/appActivityIndex.do"), or null. */
    public Map<String, String> lastParams(String path) {
        synchronized (lastParams) {
            return lastParams.get(path);
        }
    }

    /** While on, path answers HTTP 500. */
    public void fail(String path, boolean on) {
        if (on) failing.add(path);
        else failing.remove(path);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
            params.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            synchronized (lastParams) {
                lastParams.put(path, params);
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
            if (isShared && path.equals("/stub/stop")) {
                send(ex, 200, "text/plain", new byte[0]);
                new Thread(this::stop).start();
            } else if (failing.contains(path)) {
                send(ex, 500, "text/plain", "stand-in failure".getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith(".do")) {
                JsonObject answer = portal.handle(path, params, base);
                if (answer == null) send(ex, 404, "text/plain", new byte[0]);
                else send(ex, 200, "application/json;charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(COLOURS[Math.floorMod(path.hashCode(), COLOURS.length)]));
            } else if (path.equals("/files/app.apk")) {
                send(ex, 200, "application/vnd.android.package-archive", "stand-in APK of the portal app".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/files/video.mp4")) {
                // The video is 64 zero bytes rather than a real MP4, so anything that tries to
                // decode or play it will fail instead of showing a picture.
                send(ex, 200, "video/mp4", new byte[64]);
            } else if (path.startsWith("/share/")) {
                send(ex, 200, "text/html;charset=utf-8", ("<html><body>" + path + "</body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> m = new HashMap<>();
        if (query == null || query.isEmpty()) return m;
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 40x30 PNG of one colour. */
    static byte[] png(int rgb) throws IOException {
        int w = 40, h = 30;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 137, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] {8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
