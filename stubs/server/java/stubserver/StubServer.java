// Stand-in for the app's REST backend (the real server cannot be had), for tests and local runs.
// StubServer: the JDK HTTP server on 127.0.0.1 answering the app's relative API paths with JSON;
// success is HTTP 200 with the payload object, failure a non-2xx status with {"code", "detail"}.
// Fresh in-memory state from the seed files on every start. It also serves plain colour squares
// as company logos (logo/<company_id>.png).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class StubServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern LOGO = Pattern.compile("logo/(\\d+)\\.png");

    private final HttpServer server;
    private final ExecutorService executor;
    private final Data data;
    private final Api api;

    private StubServer(int port) throws IOException {
        data = Data.load();
        api = new Api(data);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free port) with fresh state from the seed. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stub server on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last verification code issued by common/sms_verify for this mobile, or null. */
    public String lastSmsCode(String mobile) {
        return api.lastSmsCode(mobile);
    }

    /** The last feedback common/feedback recorded, as JSON ({user_id, advice, email, name, time}), or null. */
    public String lastFeedback() {
        return api.lastFeedback();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = start(port);
        System.out.println("[stubserver] 服务已启动：http://127.0.0.1:" + s.port() + "/");
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
            while (path.startsWith("/")) path = path.substring(1);
            while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
            String method = ex.getRequestMethod().toUpperCase();
            Matcher m = LOGO.matcher(path);
            if (m.matches() && method.equals("GET")) {
                Data.Company c = data.companies.get(Integer.parseInt(m.group(1)));
                if (c != null) {
                    send(ex, 200, "image/png", png(Integer.parseInt(c.color.replace("#", ""), 16)));
                    return;
                }
            }
            JsonObject out;
            int status = 200;
            try {
                String host = ex.getRequestHeaders().getFirst("Host");
                String base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port() : host) + "/";
                String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                Req r = Req.parse(ex.getRequestURI().getRawQuery(), body,
                        ex.getRequestHeaders().getFirst("Content-Type"), base);
                out = api.dispatch(method, path, r, ex.getRequestHeaders().getFirst("Authorization"));
            } catch (Req.ApiException e) {
                status = e.status;
                out = error(e.code, e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                out = error(Req.CODE_SERVER, "服务器内部错误");
            }
            send(ex, status, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static JsonObject error(int code, String detail) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("detail", detail);
        return o;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A 48x48 PNG in one colour (placeholder logo). */
    static byte[] png(int rgb) throws IOException {
        int size = 48;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < size; x++) {
                raw.write((rgb >> 16) & 0xff);
                raw.write((rgb >> 8) & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream dz = new DeflaterOutputStream(z)) {
            dz.write(raw.toByteArray());
        }
        ByteArrayOutputStream hdr = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(hdr);
        h.writeInt(size);
        h.writeInt(size);
        h.write(new byte[]{8, 2, 0, 0, 0}); // 8 bit, RGB
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", hdr.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] payload) throws IOException {
        DataOutputStream o = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        o.writeInt(payload.length);
        o.write(t);
        o.write(payload);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(payload);
        o.writeInt((int) crc.getValue());
    }
}
