// Stand-in for the app's API server: image upload and the files it serves (uploaded images, app package).
package stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

import jdk.security.jarsigner.JarSigner;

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
    /** built packages by name and release */
    private final Map<String, byte[]> packages = new HashMap<>();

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

    /**
     * GET package/{file}: the app's package of the current version; GET package/other/{file}: the same
     * release built under another package name.
     */
    void servePackage(HttpExchange ex, String name) throws IOException {
        Seed.AppVersion v;
        synchronized (store) {
            v = store.seed.appVersion;
        }
        String packageName = null;
        if (v != null && name.equals(v.packageFile)) {
            packageName = v.packageName;
        } else if (v != null && name.equals("other/" + v.packageFile)) {
            packageName = config.otherPackageName;
        }
        if (packageName == null) {
            Http.sendJson(ex, 404, Reply.http(404, "安装包不存在").envelope());
            return;
        }
        Http.sendBytes(ex, 200, "application/vnd.android.package-archive", packageBytes(v, packageName));
    }

    /**
     * Builds the package as a release build would: aapt compiles its manifest (package name, version
     * code and name from the data), a payload of the release's size goes in its assets, and the app's
     * release key signs it (APK signature scheme v1, a JAR signature). Kept per name and version.
     */
    private synchronized byte[] packageBytes(Seed.AppVersion v, String packageName) throws IOException {
        String key = packageName + "|" + v.code + "|" + v.version + "|" + v.packageSizeKb;
        byte[] built = packages.get(key);
        if (built != null) {
            return built;
        }
        Path dir = Files.createTempDirectory("stub-server-package");
        try {
            Path manifest = dir.resolve("AndroidManifest.xml");
            Files.write(manifest, String.format("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                    + " package=\"%s\" android:versionCode=\"%d\" android:versionName=\"%s\">\n"
                    + "    <uses-sdk android:minSdkVersion=\"19\" android:targetSdkVersion=\"28\" />\n"
                    + "    <application />\n</manifest>\n",
                    packageName, v.code, xml(v.version)).getBytes(StandardCharsets.UTF_8));
            Path assets = Files.createDirectories(dir.resolve("assets"));
            Files.write(assets.resolve("payload.bin"), payload(key, v.packageSizeKb * 1024));
            Path unsigned = dir.resolve("unsigned.apk");
            Process aapt = new ProcessBuilder(config.aapt, "package", "-f", "-M", manifest.toString(), "-I", config.frameworkRes,
                    "-A", assets.toString(), "-F", unsigned.toString()).redirectErrorStream(true).start();
            String out = new String(Http.readAll(aapt.getInputStream()), StandardCharsets.UTF_8);
            if (aapt.waitFor() != 0) {
                throw new IOException("aapt failed: " + out);
            }
            ByteArrayOutputStream signed = new ByteArrayOutputStream();
            try (ZipFile zip = new ZipFile(unsigned.toFile())) {
                releaseSigner().sign(zip, signed);
            }
            built = signed.toByteArray();
            packages.put(key, built);
            ApiServer.log("built package " + packageName + " " + v.version + " (" + built.length + " bytes)");
            return built;
        } catch (InterruptedException | GeneralSecurityException e) {
            throw new IOException(e);
        } finally {
            try (Stream<Path> files = Files.walk(dir)) {
                files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }

    private JarSigner releaseSigner() throws IOException, GeneralSecurityException {
        char[] password = config.releaseKeystorePassword.toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = FileApi.class.getResourceAsStream(config.releaseKeystore)) {
            if (in == null) {
                throw new IOException("release key " + config.releaseKeystore + " not on the class path");
            }
            ks.load(in, password);
        }
        KeyStore.PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry) ks.getEntry(ks.aliases().nextElement(),
                new KeyStore.PasswordProtection(password));
        return new JarSigner.Builder(entry).digestAlgorithm("SHA-256").signatureAlgorithm("SHA256withRSA")
                .signerName("RELEASE").build();
    }

    /** Bytes that stand for the build's code: derived from the release, as incompressible as code. */
    private static byte[] payload(String release, int size) {
        byte[] out = new byte[size];
        for (int i = 0; i < size; i += 32) {
            byte[] block = UserApi.sha256(release + "#" + i);
            System.arraycopy(block, 0, out, i, Math.min(32, size - i));
        }
        return out;
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
