/*
 * Builds the TLS setup for the HTTP client from two raw resources. One is a single server
 * certificate used as extra trust; the other is a BKS keystore whose keys are offered as client
 * credentials. buildSslConfig reads both, creates key and trust managers, and returns the socket
 * factory together with its trust manager, since OkHttp needs the pair. Any caught failure is
 * printed and yields null instead of a config.
 */
package com.jalvarel.smartgasmiyun.network;

import android.content.Context;

import com.jalvarel.smartgasmiyun.R;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslHelper {

    public static SslConfig buildSslConfig(Context context) {
        try {
            //内置服务器证书
            InputStream inputStream = context.getResources().openRawResource(R.raw.server_cert_test);
            // An X.509 CertificateFactory reads one certificate from the stream, so only the first
            // certificate in the resource is used.
            Certificate ca = CertificateFactory.getInstance("X.509").generateCertificate(inputStream);
            if (inputStream != null) {
                inputStream.close();
            }
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) initializes an empty keystore; setCertificateEntry on a keystore
            // that was never loaded throws KeyStoreException.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("0", ca);
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);

            //内置客户端证书
            InputStream bksIn = context.getResources().openRawResource(R.raw.root_official);
            KeyStore bks = KeyStore.getInstance("BKS");
            // The same password opens the BKS store here and recovers its private keys in
            // kmf.init. A key stored under a different password causes UnrecoverableKeyException.
            bks.load(bksIn, "KEYSTORE_PASSWORD".toCharArray());
            if (bksIn != null) {
                bksIn.close();
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(bks, "KEYSTORE_PASSWORD".toCharArray());
            // Only the first X509TrustManager from the factory built on the bundled certificate is
            // used here; the SSLContext judges the server with the combined trust manager.
            X509TrustManager trustManager = new CombinedTrustManager(findX509TrustManager(trustManagerFactory.getTrustManagers()));
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Key managers from the BKS store let the client present its certificate when the
            // server asks for one. A fresh SecureRandom seeds the context.
            sslContext.init(kmf.getKeyManagers(), new TrustManager[]{trustManager}, new SecureRandom());


            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            // OkHttp's sslSocketFactory(factory, trustManager) takes both values, so the trust
            // manager given to the context is returned alongside its factory.
            SslConfig config = new SslConfig();
            config.sslSocketFactory = sslSocketFactory;
            config.trustManager = trustManager;
            return config;
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        // Reached only after one of the caught exceptions, whose stack trace has been printed, so
        // the caller receives null rather than a config.
        return null;
    }

    /**
     * Returns the first X509TrustManager in array order, or null when the array holds none.
     */
    private static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        return null;
    }

    // Trusts the system CAs first and falls back to the bundled server certificate
    private static class CombinedTrustManager implements X509TrustManager {
        private X509TrustManager systemTrustManager;
        private X509TrustManager customTrustManager;

        /**
         * Initializing a factory with a null KeyStore uses the platform's default CA store, so
         * systemTrustManager checks chains against the device's installed roots.
         */
        public CombinedTrustManager(X509TrustManager customTrustManager) throws NoSuchAlgorithmException, KeyStoreException {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            systemTrustManager = findX509TrustManager(trustManagerFactory.getTrustManagers());
            this.customTrustManager = customTrustManager;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                // The system check's exception is dropped. If the bundled check also fails, its
                // CertificateException is the one the TLS handshake sees.
                systemTrustManager.checkServerTrusted(chain, authType);
            } catch (CertificateException e) {
                customTrustManager.checkServerTrusted(chain, authType);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }

    }


    /**
     * Plain holder for the two values OkHttp needs; buildSslConfig sets both fields together.
     */
    public static class SslConfig {
        public SSLSocketFactory sslSocketFactory;
        public X509TrustManager trustManager;
    }
}
