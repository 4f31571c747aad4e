// Stand-in for the app's API server: HTTPS entry point, Basic-auth check, routing and request log.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import stub.server.Http.Reply;
import stub.server.Http.Request;

/**
 * Serves the endpoints of the app's ApiService under /g-v2.3/ over HTTPS. Start with the seed data
 * and server.p12 on the class path: {@code java -cp <classes>:<gson jar> stub.server.ApiServer}.
 */
public final class ApiServer {
    private static final DateTimeFormatter LOG_TIME = DateTimeFormatter.ofPattern("HH:mm:ss.SSS");

    interface Handler {
        Reply handle(Request req) throws IOException;
    }

    private static final class Route {
        final String method;
        final String[] pattern;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern.split("/", -1);
            this.handler = handler;
        }

        boolean matches(String[] segments) {
            if (segments.length != pattern.length) {
                return false;
            }
            for (int i = 0; i < pattern.length; i++) {
                if (!"*".equals(pattern[i]) && !pattern[i].equals(segments[i])) {
                    return false;
                }
            }
            return true;
        }
    }

    private final ServerConfig config;
    private final FileApi files;
    private final List<Route> routes = new ArrayList<>();
    private final String expectedAuth;

    private ApiServer(ServerConfig config, Store store) throws IOException {
        this.config = config;
        this.files = new FileApi(store, config);
        this.expectedAuth = "Basic " + Base64.getEncoder().encodeToString(config.credentials.getBytes(StandardCharsets.UTF_8));
        UserApi users = new UserApi(store, config);
        DeviceApi devices = new DeviceApi(store, files);

        routes.add(new Route("GET", "prboxapp", users::appVersion));
        routes.add(new Route("POST", "user/login", users::login));
        routes.add(new Route("POST", "user/regist", users::regist));
        routes.add(new Route("POST", "user/vcode", users::vcode));
        routes.add(new Route("GET", "user/checkRegist/*", users::checkRegist));
        routes.add(new Route("POST", "user/order/insert", users::createOrder));

        routes.add(new Route("POST", "device/info", devices::info));
        routes.add(new Route("POST", "device/getwindow", devices::window));
        routes.add(new Route("GET", "device/project/*", devices::projects));
        routes.add(new Route("POST", "device/getalarm", devices::recentAlarms));
        routes.add(new Route("POST", "device/getdetails", devices::details));
        routes.add(new Route("POST", "device/demand", devices::search));
        routes.add(new Route("GET", "device/getinfobyid/*", devices::device));
        routes.add(new Route("GET", "device/details/*", devices::device));
        routes.add(new Route("POST", "device/control", devices::control));
        routes.add(new Route("GET", "device/alarm/list/*", devices::alarmList));
        routes.add(new Route("GET", "device/repair/list/*", devices::repairList));
        routes.add(new Route("GET", "device/offvalve/list/*", devices::valveList));
        routes.add(new Route("GET", "device/notice/list/*/*", devices::noticeList));
        routes.add(new Route("GET", "device/press/line/*/*", devices::pressLine));
        routes.add(new Route("GET", "device/repair/type", devices::repairTypes));
        routes.add(new Route("POST", "device/repair", devices::submitRepair));
        routes.add(new Route("POST", "images/upload", files::upload));
    }

    static synchronized void log(String line) {
        System.out.println(LocalTime.now().format(LOG_TIME) + " [stub-server] " + line);
        System.out.flush();
    }

    private void handle(HttpExchange ex) throws IOException {
        String uri = ex.getRequestURI().toString();
        String method = ex.getRequestMethod().toUpperCase();
        try {
            String fullPath = ex.getRequestURI().getPath();
            if (!fullPath.startsWith(ServerConfig.BASE_PATH)) {
                reply(ex, method, uri, Reply.http(404, "接口不存在"));
                return;
            }
            String path = fullPath.substring(ServerConfig.BASE_PATH.length());

            // The app fetches these with plain clients that send no Authorization header
            // (the update download and Glide), so files are served without it.
            boolean fileGet = "GET".equals(method) || "HEAD".equals(method);
            if (fileGet && path.startsWith(FileApi.IMAGE_PATH)) {
                files.serveImage(ex, path.substring(FileApi.IMAGE_PATH.length()));
                log(method + " " + uri + " -> image");
                return;
            }
            if (fileGet && path.startsWith(FileApi.PACKAGE_PATH)) {
                files.servePackage(ex, path.substring(FileApi.PACKAGE_PATH.length()));
                log(method + " " + uri + " -> package");
                return;
            }

            if (!expectedAuth.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"g-v2.3\"");
                reply(ex, method, uri, Reply.http(401, "未授权"));
                return;
            }
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = Http.readAll(in);
            }
            Request req = new Request(ex, path, body);
            boolean pathKnown = false;
            for (Route route : routes) {
                if (route.matches(req.segments)) {
                    pathKnown = true;
                    if (route.method.equals(method)) {
                        reply(ex, method, uri, route.handler.handle(req));
                        return;
                    }
                }
            }
            reply(ex, method, uri, pathKnown ? Reply.http(405, "请求方法错误") : Reply.http(404, "接口不存在"));
        } catch (Exception e) {
            log(method + " " + uri + " failed: " + e);
            e.printStackTrace(System.out);
            reply(ex, method, uri, Reply.http(500, "服务器内部错误"));
        }
    }

    private static void reply(HttpExchange ex, String method, String uri, Reply reply) throws IOException {
        log(method + " " + uri + " -> " + reply.httpStatus + " code=" + reply.code + " " + reply.description);
        Http.sendJson(ex, reply.httpStatus, reply.envelope());
    }

    private SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        char[] password = config.keystorePassword.toCharArray();
        try (InputStream in = ApiServer.class.getResourceAsStream(config.keystore)) {
            if (in == null) {
                throw new IOException("server key " + config.keystore + " not on the class path");
            }
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private HttpsServer start() throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(config.host, config.port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        log("listening on https://" + config.host + ":" + config.port + ServerConfig.BASE_PATH
                + " (public base " + config.publicBase + ", mqtt " + config.mqttHost + ":" + config.mqttPort + ")");
        return server;
    }

    public static void main(String[] args) throws Exception {
        ServerConfig config = new ServerConfig();
        Store store = Store.load(config.seed);
        log("seed: " + store.seed.users.size() + " users, " + store.seed.projects.size() + " projects, "
                + store.seed.devices.size() + " devices");
        new ApiServer(config, store).start();
    }
}
