package com.jalvarel.smartgasmiyun.network;

import android.util.Base64;

import b.aa;
import b.ac;
import b.u;
import b.x;

import com.jalvarel.smartgasmiyun.App;
import com.jalvarel.smartgasmiyun.utils.AndroidUtils;

import d.a.a.h;
import d.n;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class RetrofitClient {

    private static volatile RetrofitClient instance;
    private static volatile x httpClient;
    private ApiService apiService;
    private static final String BASE_URL = "https://api.service.example/g-v2.3/";
    private static String credentials = "API_USER:API_PASSWORD";

    /**
     * Adds an Authorization header built from credentials to every request, encoding them again on
     * each call.
     */
    private u authInterceptor = new u() {
        @Override
        public ac a(u.a_2 chain) throws IOException {
            // NO_WRAP keeps the Base64 output on one line, since a line break inside a header
            // value would corrupt the request.
            String basicAuth = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
            aa.a_2 newRequest = chain.a().e();
            newRequest.b("Authorization", basicAuth);
            return chain.a(newRequest.a());
        }
    };

    /**
     * The User-Agent header carries only the app's local version number.
     */
    private u userAgentInterceptor = new u() {
        @Override
        public ac a(u.a_2 chain) throws IOException {
            aa request = chain.a();
            aa requestWithUserAgent = request.e()
                    .b("User-Agent", String.valueOf(AndroidUtils.getLocalVersion(App.a())))
                    .a();
            return chain.a(requestWithUserAgent);
        }
    };

    private RetrofitClient() {
        apiService = new n.a_2().a(BASE_URL).a(createHttpClient()).a(d.b.a.a_2.a()).a(h.a()).a().a(ApiService.class);
    }

    public ApiService getApiService() {
        return apiService;
    }

    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    /**
     * This is called from the constructor while getInstance already holds the RetrofitClient.class
     * monitor. Java monitors are reentrant, so the nested lock does not block. httpClient is
     * static, is built once, and has three 10-second timeouts.
     */
    private x createHttpClient() {
        if (httpClient == null) {
            synchronized (RetrofitClient.class) {
                if (httpClient == null) {
                    final SslHelper.SslConfig sslConfig = SslHelper.buildSslConfig(App.a());
                    httpClient = new x.a_2()
                            .a(sslConfig.sslSocketFactory, sslConfig.trustManager)
                            .a(new ApiHostnameVerifier())
                            .a(authInterceptor)
                            .a(userAgentInterceptor)
                            .a(true)
                            .a(10L, TimeUnit.SECONDS)
                            .b(10L, TimeUnit.SECONDS)
                            .c(10L, TimeUnit.SECONDS)
                            .a();

                }
            }
        }
        return httpClient;
    }

}
