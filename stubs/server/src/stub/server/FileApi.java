// Stand-in for the app's API server: image upload and the files it serves (uploaded images, app package).
package stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stub.server.Http.Part;
import stub.server.Http.Reply;
import stub.server.Http.Request;

final class FileApi {
    static final String IMAGE_PATH = "images/file/";
    static final String PACKAGE_PATH = "package/";

    private final Store store;
    private final ServerConfig config;
    private final Path imageDir;
    private final AtomicInteger imageSeq = new AtomicInteger();

    FileApi(Store store, ServerConfig config) throws IOException {
        this.store = store;
        this.config = config;
        this.imageDir = Files.createTempDirectory("stub-server-images");
        this.imageDir.toFile().deleteOnExit();
    }

    /** images/upload: every multipart part with a file is stored; the answer lists their URLs. */
    Reply upload(Request req) throws IOException {
        String boundary = Http.boundary(req.header("Content-Type"));
        if (boundary == null) {
            return Reply.fail("请使用multipart/form-data上传");
        }
        List<String> urls = new ArrayList<>();
        for (Part part : Http.multipart(req.body, boundary)) {
            if (part.data == null || part.data.length == 0 || part.filename == null) {
                continue;
            }
            String safe = part.filename.replaceAll("[^A-Za-z0-9._-]", "_");
            String name = String.format("%05d-%s", imageSeq.incrementAndGet(), safe.isEmpty() ? "image.jpg" : safe);
            Files.write(imageDir.resolve(name), part.data);
            urls.add(config.publicBase + IMAGE_PATH + name);
            ApiServer.log("stored image " + name + " (" + part.data.length + " bytes, part " + part.name + ")");
        }
        if (urls.isEmpty()) {
            return Reply.fail("未收到图片");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("imgUrl", urls);
        return Reply.ok("上传成功", data);
    }

    /** The URL of a picture the seed data names by file name (shipped under /images/); URLs stay as they are. */
    String pictureUrl(String name) {
        return Http.empty(name) || name.contains("://") ? name : config.publicBase + IMAGE_PATH + name;
    }

    /** True when the URL names an image this server stored. */
    boolean isStoredImage(String url) {
        String prefix = config.publicBase + IMAGE_PATH;
        if (!url.startsWith(prefix)) {
            return false;
        }
        String name = url.substring(prefix.length());
        return !name.contains("/") && !name.contains("..") && Files.isRegularFile(imageDir.resolve(name));
    }

    /** GET images/file/{name}: an uploaded image, else a picture the seed data names. */
    void serveImage(HttpExchange ex, String name) throws IOException {
        Path file = imageDir.resolve(name).normalize();
        byte[] bytes = null;
        if (!name.contains("/") && !name.contains("..") && file.startsWith(imageDir)) {
            if (Files.isRegularFile(file)) {
                bytes = Files.readAllBytes(file);
            } else {
                try (InputStream in = FileApi.class.getResourceAsStream("/images/" + name)) {
                    bytes = in == null ? null : Http.readAll(in);
                }
            }
        }
        if (bytes == null) {
            Http.sendJson(ex, 404, Reply.http(404, "文件不存在").envelope());
            return;
        }
        String lower = name.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png" : lower.endsWith(".gif") ? "image/gif"
                : lower.endsWith(".webp") ? "image/webp" : "image/jpeg";
        Http.sendBytes(ex, 200, type, bytes);
    }

    /** GET package/{file}: a zip built from the current version data. */
    void servePackage(HttpExchange ex, String name) throws IOException {
        Seed.AppVersion v;
        synchronized (store) {
            v = store.seed.appVersion;
        }
        if (v == null || !name.equals(v.packageFile)) {
            Http.sendJson(ex, 404, Reply.http(404, "安装包不存在").envelope());
            return;
        }
        Http.sendBytes(ex, 200, "application/vnd.android.package-archive", packageBytes(v));
    }

    private static byte[] packageBytes(Seed.AppVersion v) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write(("Manifest-Version: 1.0\r\nCreated-By: stub.server.ApiServer\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("assets/version.properties"));
            String props = "versionCode=" + v.code + "\nversionName=" + v.version + "\nupdatetime=" + v.updatetime + "\n";
            zip.write(props.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
