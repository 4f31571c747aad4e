// Stand-in for the app's API server: settings read from system properties.
package stub.server;

final class ServerConfig {
    static final String BASE_PATH = "/g-v2.3/";

    final String host = System.getProperty("stub.host", "127.0.0.1");
    final int port = Integer.getInteger("stub.port", 443);
    final String keystore = System.getProperty("stub.keystore", "/server.p12");
    final String keystorePassword = System.getProperty("stub.keystore.password", "changeit");
    final String seed = System.getProperty("stub.seed", "/stub-server-seed.json");
    final String credentials = System.getProperty("stub.auth", "API_USER:API_PASSWORD");
    final String mqttHost = System.getProperty("stub.mqtt.host", "127.0.0.1");
    final int mqttPort = Integer.getInteger("stub.mqtt.port", 1883);
    final String smsDir = System.getProperty("stub.sms.dir", "target/stub-sms");
    /** The app's release key: the packages served are signed with it. */
    final String releaseKeystore = System.getProperty("stub.release.keystore", "/app-release.p12");
    final String releaseKeystorePassword = System.getProperty("stub.release.keystore.password", "changeit");
    /** What builds a package's binary manifest (Debian's aapt against the framework resources). */
    final String aapt = System.getProperty("stub.aapt", "aapt");
    final String frameworkRes = System.getProperty("stub.framework.res", "/usr/share/android-framework-res/framework-res.apk");
    /** The package name of the build served under package/other/ (a package that is not the app). */
    final String otherPackageName = System.getProperty("stub.other.package", "com.example.otherapp");
    /** Where the app reaches this server; URLs of packages and images start with it. */
    final String publicBase;

    ServerConfig() {
        String def = "https://api.service.example" + (port == 443 ? "" : ":" + port) + BASE_PATH;
        String base = System.getProperty("stub.public.url", def);
        publicBase = base.endsWith("/") ? base : base + "/";
    }
}
