// Part of the backend stand-in (stubs/backend): the server. One origin (http://127.0.0.1:<port>)
// serves all four transports of the app — POST /api/{module}/{method} (signed JSON), GET
// /api/Sys/* and /api/Login/* (query strings), POST /webservice/{Service}.asmx/{Method} (form
// fields; the c3 generic service is SystemCommService) — plus /upload/* images,
// /download/hxs.apk and /content/edition/index.html. Each start builds a fresh H2 database from
// schema.sql + seed.sql. Start with BackendServer.start(port) (0 = any free port) or main().
package standin.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class BackendServer {
    private static final int MAX_BODY = 48 * 1024 * 1024;
    private static final Pattern API_PATH = Pattern.compile("^/api/([^/]+)/([^/]+)/?$");
    private static final Pattern ASMX_PATH = Pattern.compile("^/webservice/([^/]+)\\.asmx/([^/]*)/?$", Pattern.CASE_INSENSITIVE);
    private static final Pattern ASMX_PATH_ROOT = Pattern.compile("^/([^/]+)\\.asmx/([^/]*)/?$", Pattern.CASE_INSENSITIVE);

    private final HttpServer http;
    private final ExecutorService executor;
    private final Context ctx;
    private final Routes routes = new Routes();

    private BackendServer(HttpServer http, ExecutorService executor, Context ctx) {
        this.http = http;
        this.executor = executor;
        this.ctx = ctx;
        Accounts.register(routes);
        SystemInfo.register(routes);
        GenericTables.register(routes);
        ConsumerAccount.register(routes);
        Goods.register(routes);
        Home.register(routes);
        MemberCentre.register(routes);
        Mall.register(routes);
        Orders.register(routes);
        Stores.register(routes);
        Guess.register(routes);
        Wallet.register(routes);
        Team.register(routes);
        MerchantShop.register(routes);
        FrontDesk.register(routes);
        Finance.register(routes);
        MerchantGoods.register(routes);
        Marketing.register(routes);
        Purchasing.register(routes);
    }

    /** Starts a server on 127.0.0.1:{@code port} (0 = a free port) with a fresh database. */
    public static BackendServer start(int port) {
        System.setProperty("java.awt.headless", "true");
        Database db = Database.createFresh();
        Uploads uploads = new Uploads();
        String cipher = System.getProperty("backend.ciphertext", "hxs-standin");
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64);
            ExecutorService ex = Executors.newFixedThreadPool(8, r -> {
                Thread t = new Thread(r, "backend-standin");
                t.setDaemon(false);
                return t;
            });
            BackendServer s = new BackendServer(http, ex, new Context(db, uploads, cipher));
            http.createContext("/", s::handle);
            http.setExecutor(ex);
            http.start();
            return s;
        } catch (IOException e) {
            db.close();
            uploads.deleteAll();
            throw new IllegalStateException("cannot start the backend stand-in on port " + port + ": " + e.getMessage(), e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>" — the app's RELEASE_HOST / RELEASE_HOST_NEW / RELEASE_HOST_WEI. */
    public String origin() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        try {
            executor.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        ctx.db.close();
        ctx.uploads.deleteAll();
    }

    /** The last SMS code sent to {@code mobile} by api/Sys/SendMobileCode, or null. */
    public String lastSmsCode(String mobile) {
        return ctx.sms.last(mobile);
    }

    /** Runs a parameterised query on the stand-in's database; rows are case-insensitive maps. */
    public List<Map<String, Object>> query(String sql, Object... params) {
        return ctx.db.query(sql, params);
    }

    /** Runs a parameterised INSERT/UPDATE/DELETE on the stand-in's database (test set-up). */
    public int execute(String sql, Object... params) {
        return ctx.db.execute(sql, params);
    }

    /**
     * Acts as the WeChat Pay / Alipay notification for the latest waiting payment request of bill
     * {@code billno} (made by api/Order/PayOrderInfo with paytype 2/4): the order is settled as paid.
     * Returns false when the bill has no waiting request.
     */
    public boolean confirmPayment(String billno) {
        return Orders.confirmPayRequest(ctx, billno);
    }

    /**
     * The platform's review of a shop waiting for it (registered by AddShop or Login/ShopReg):
     * approve (status true) or reject with a reason (UDF06). False when the shop does not exist.
     */
    public boolean reviewShop(String shopId, boolean approve, String reason) {
        return MerchantShop.review(ctx, shopId, approve, reason);
    }

    /** The CipherText the ASMX/c3 services expect (system property backend.ciphertext). */
    public String cipherText() {
        return ctx.cipherText;
    }

    /** Folder holding the images uploaded during this run (served under /upload/). */
    public Path uploadDir() {
        return ctx.uploads.dir();
    }

    public static void main(String[] args) {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("backend.port", "8080"));
        BackendServer s = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println(s.origin());
    }

    // ================================================================ HTTP dispatch

    private void handle(HttpExchange ex) throws IOException {
        int status = 500;
        String path = ex.getRequestURI().getPath();
        String note = "";
        try {
            byte[] bodyBytes = readBody(ex.getRequestBody());
            String origin = originOf(ex);
            String method = ex.getRequestMethod().toUpperCase();
            Matcher m;
            if ((m = API_PATH.matcher(path)).matches()) {
                status = 200;
                note = handleApi(ex, m.group(1).trim(), m.group(2).trim(), method, origin, bodyBytes);
                return;
            }
            if ((m = ASMX_PATH.matcher(path)).matches() || (m = ASMX_PATH_ROOT.matcher(path)).matches()) {
                status = 200;
                note = handleAsmx(ex, m.group(1).trim(), m.group(2).trim(), origin, bodyBytes);
                return;
            }
            if (!method.equals("GET") && !method.equals("HEAD")) {
                status = 405;
                send(ex, 405, "text/plain; charset=utf-8", "method not allowed".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/upload/")) {
                String name = path.substring("/upload/".length());
                byte[] img = ctx.uploads.read(name);
                status = img == null ? 404 : 200;
                if (img == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, Uploads.contentType(name), img);
                }
                return;
            }
            if (path.equals("/download/hxs.apk")) {
                status = 200;
                send(ex, 200, "application/vnd.android.package-archive", placeholderApk());
                return;
            }
            if (path.equals("/content/edition/index.html")) {
                byte[] page = resource("/content/edition/index.html");
                status = page == null ? 404 : 200;
                send(ex, status, "text/html; charset=utf-8", page == null ? new byte[0] : page);
                return;
            }
            status = 404;
            send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException | IOException e) {
            status = 500;
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain; charset=utf-8", ("internal error: " + e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // connection gone
            }
        } finally {
            ex.close();
            int sent = ex.getResponseCode();
            System.out.println("[backend] " + ex.getRequestMethod() + " " + path + " -> " + (sent > 0 ? sent : status) + (note.isEmpty() ? "" : " " + note));
        }
    }

    private String handleApi(HttpExchange ex, String module, String method, String httpMethod, String origin, byte[] body) throws IOException {
        Routes.ApiHandler h = routes.findApi(module, method);
        if (h == null) {
            send(ex, 404, "application/json; charset=utf-8", Replies.api(404, "未知的接口: api/" + module + "/" + method, null));
            return "unknown";
        }
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        String text = body.length == 0 ? "" : new String(body, StandardCharsets.UTF_8);
        int code = 0;
        try {
            ApiRequest r = new ApiRequest(ctx, module, method, httpMethod, origin, query, text);
            Object data = h.handle(r);
            if (data instanceof RawReply) {
                RawReply raw = (RawReply) data;
                send(ex, 200, raw.contentType, raw.body);
                return "raw";
            }
            send(ex, 200, "application/json; charset=utf-8", Replies.api(0, "OK", data));
        } catch (UserError e) {
            code = e.code;
            send(ex, 200, "application/json; charset=utf-8", Replies.api(e.code, e.getMessage(), null));
        } catch (Exception e) {
            code = 1;
            e.printStackTrace();
            send(ex, 200, "application/json; charset=utf-8", Replies.api(1, "服务器处理失败: " + e.getMessage(), null));
        }
        return "code=" + code;
    }

    private String handleAsmx(HttpExchange ex, String service, String method, String origin, byte[] body) throws IOException {
        Map<String, String> fields = parseQuery(ex.getRequestURI().getRawQuery());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0 && (ct == null || ct.toLowerCase().contains("x-www-form-urlencoded"))) {
            fields.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
        }
        Routes.FormRoute route = routes.findAsmx(service, method);
        if (route == null) {
            String m = caseInsensitive(fields, "Method");
            if (m != null && !m.trim().isEmpty()) {
                route = routes.findAsmx(service, m.trim());
                if (route != null) {
                    method = m.trim();
                }
            }
        }
        if (route == null) {
            send(ex, 404, "text/xml; charset=utf-8", Replies.xmlString("未知的方法: " + service + ".asmx/" + method));
            return "unknown";
        }
        String cipher = caseInsensitive(fields, "CipherText");
        if ((cipher != null || route.cipherRequired) && !ctx.cipherText.equals(cipher)) {
            send(ex, 200, "text/xml; charset=utf-8",
                    Replies.xmlString("CipherText 校验失败：请求的 CipherText 与服务器配置 (backend.ciphertext) 不一致"));
            return "cipher refused";
        }
        FormRequest r = new FormRequest(ctx, service, method, origin, fields);
        try {
            Object out = route.handler.handle(r);
            if (out instanceof RawReply) {
                RawReply raw = (RawReply) out;
                send(ex, 200, raw.contentType, raw.body);
                return "raw";
            }
            send(ex, 200, "text/xml; charset=utf-8", Replies.xmlString(out == null ? "" : out.toString()));
            return "ok";
        } catch (UserError e) {
            send(ex, 200, "text/xml; charset=utf-8", Replies.xmlString(e.getMessage()));
            return "refused";
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/xml; charset=utf-8", Replies.xmlString("服务器处理失败: " + e.getMessage()));
            return "error";
        }
    }

    // ================================================================ helpers

    private static String caseInsensitive(Map<String, String> m, String key) {
        for (Map.Entry<String, String> e : m.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key)) {
                return e.getValue();
            }
        }
        return null;
    }

    private String originOf(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty() || !host.matches("[A-Za-z0-9.\\-\\[\\]:]+")) {
            return origin();
        }
        return "http://" + host;
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                out.put(k, v);
            }
        }
        return out;
    }

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
            if (bos.size() > MAX_BODY) {
                throw new IOException("request body too large");
            }
        }
        return bos.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : (body.length == 0 ? -1 : body.length));
        if (!head && body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private static byte[] resource(String name) {
        try (InputStream in = BackendServer.class.getResourceAsStream(name)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    /** A small zip standing in for the app update package (there is no real build to hand out). */
    private static byte[] placeholderApk() throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bos)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write("Placeholder update package served by the backend stand-in (stubs/backend).\n".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bos.toByteArray();
    }
}
