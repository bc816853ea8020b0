/*
 * A stand-in for the app's PHP backend, NOT the real one. It replaces Data_request.php,
 * Image_upload.php and the picture/file URLs with a small in-memory server for tests and local
 * runs. Every reply is computed from the seed file backend-seed.json (loaded afresh at each start)
 * and from what the app sends; uploads are kept in memory only.
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {
    /** One stored picture record (a seeded one or one made by TRS_Displaymonitering). Read-only. */
    public static final class Upload {
        public final int id, rackId, showroomId, categoryId, brandId, rackStatusId, userId;
        /** picture = file name as sent (also the name under images/<showroomId>/); status = Approved/Pending/Rejected; date yyyy-MM-dd; time HH:mm:ss. */
        public final String picture, status, date, time, remarks;

        Upload(int id, int rackId, int showroomId, int categoryId, int brandId, int rackStatusId, int userId,
               String picture, String status, String date, String time, String remarks) {
            this.id = id;
            this.rackId = rackId;
            this.showroomId = showroomId;
            this.categoryId = categoryId;
            this.brandId = brandId;
            this.rackStatusId = rackStatusId;
            this.userId = userId;
            this.picture = picture;
            this.status = status;
            this.date = date;
            this.time = time;
            this.remarks = remarks;
        }

        @Override
        public String toString() {
            return id + " rack " + rackId + " sr " + showroomId + " " + picture + " " + status + " " + date + " " + time;
        }
    }

    private static final String SEED = "backend-seed.json";
    private final HttpServer server;
    private final ExecutorService pool;
    private final Procedures procs;
    private final String baseUrl;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        procs = new Procedures(loadSeed(), baseUrl);
        pool = Executors.newFixedThreadPool(4);
        server.setExecutor(pool);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        server.start();
    }

    /** Starts a server with fresh seed data on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("Backend stand-in could not start on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** e.g. "http://127.0.0.1:8765" (no trailing slash). */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Snapshot of the picture records in store order (seeded first, then new ones). */
    public List<Upload> uploads() {
        return procs.uploads();
    }

    /** Bytes received by Image_upload.php for that folder and name, or null. */
    public byte[] uploadedPicture(int showroomId, String name) {
        return procs.uploadedPicture(showroomId, name);
    }

    /** The one-time code a first login of that user sent to the user's mobile, or null. */
    public String sentOtp(String username) {
        return procs.sentOtp(username);
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Backend stand-in running at " + s.baseUrl());
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            boolean post = "POST".equalsIgnoreCase(ex.getRequestMethod());
            if (path.endsWith("Data_request.php")) {
                String details = post ? readForm(ex).get("request_details") : null;
                if (details == null) {
                    send(ex, 400, "text/plain", "request_details missing");
                } else {
                    try {
                        send(ex, 200, "application/json; charset=UTF-8", procs.call(details));
                    } catch (JsonParseException | IllegalStateException e) {
                        send(ex, 400, "text/plain", "request_details is not a JSON array of requests");
                    }
                }
            } else if (path.endsWith("Image_upload.php")) {
                Map<String, String> form = post ? readForm(ex) : new HashMap<String, String>();
                String name = form.get("imgName"), text = form.get("imgText");
                if (name == null || name.isEmpty() || text == null) {
                    send(ex, 400, "text/plain", "sr_id, imgName and imgText are required");
                    return;
                }
                byte[] bytes;
                try {
                    bytes = Base64.getMimeDecoder().decode(text);
                } catch (IllegalArgumentException e) {
                    send(ex, 400, "text/plain", "imgText is not base64");
                    return;
                }
                procs.storePicture(Procedures.num(form.get("sr_id")), name, bytes);
                send(ex, 200, "application/json; charset=UTF-8", "{\"Clr\":1,\"Msg\":\"Image uploaded\"}");
            } else {
                byte[] body = procs.file(path);
                if (body == null) {
                    send(ex, 404, "text/plain", "Not found");
                } else {
                    send(ex, 200, contentType(path), body);
                }
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> readForm(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return form;
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".doc")) return "application/msword";
        return "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    /** The seed from the class path (test resources), else from stubs/server/data when started alone. */
    private static JsonObject loadSeed() throws IOException {
        InputStream in = BackendServer.class.getClassLoader().getResourceAsStream(SEED);
        if (in == null) {
            File f = new File("stubs/server/data/" + SEED);
            if (!f.isFile()) throw new IOException(SEED + " not found on the class path or in stubs/server/data");
            in = new FileInputStream(f);
        }
        return JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
