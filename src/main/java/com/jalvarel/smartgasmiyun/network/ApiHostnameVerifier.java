/*
 * Accepts a TLS session only when the hostname equals the single API host, and even then the
 * platform's default hostname verifier must also pass. Any other hostname is refused.
 */
package com.jalvarel.smartgasmiyun.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class ApiHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
         if ("api.service.example".equals(hostname)){
             return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
         }
        return false;
    }
}
