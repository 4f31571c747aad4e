/*
 * Builds the one ApiService the app uses, on top of a single OkHttp client. That client carries
 * the TLS key and trust material from SslHelper, the API host check and two header interceptors.
 * getInstance creates the client lazily, and its constructor calls createHttpClient, which builds
 * the static httpClient once. Both SslHelper and the User-Agent interceptor read the context from
 * App.getContext().
 */
package com.jalvarel.smartgasmiyun.network;

import android.util.Base64;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.jalvarel.smartgasmiyun.App;
import com.jalvarel.smartgasmiyun.utils.AndroidUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class RetrofitClient {

    private static volatile RetrofitClient instance;
    private static volatile OkHttpClient httpClient;
    private ApiService apiService;
    private static final String BASE_URL = "https://api.service.example/g-v2.3/";
    private static String credentials = "API_USER:API_PASSWORD";

    private Interceptor authInterceptor = new Interceptor() {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            // NO_WRAP keeps the Base64 text on one line, because a trailing newline would make the
            // header value invalid. The encoding is redone on every request.
            String basicAuth = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
            Request.Builder requestBuilder = chain.request().newBuilder();
            // addHeader appends rather than replaces, so an Authorization header already on the
            // request is kept alongside this one.
            requestBuilder.addHeader("Authorization", basicAuth);
            return chain.proceed(requestBuilder.build());
        }
    };

    private Interceptor userAgentInterceptor = new Interceptor() {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            // The header value is the app's local version as returned by AndroidUtils, turned into
            // text with String.valueOf.
            Request requestWithUserAgent = request.newBuilder()
                    .addHeader("User-Agent", String.valueOf(AndroidUtils.getLocalVersion(App.getContext())))
                    .build();
            return chain.proceed(requestWithUserAgent);
        }
    };

    /**
     * Field initializers run before this body, so both interceptors already exist when
     * createHttpClient adds them.
     */
    private RetrofitClient() {
        apiService = new Retrofit.Builder().baseUrl(BASE_URL).client(createHttpClient()).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(ApiService.class);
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

    private OkHttpClient createHttpClient() {
        if (httpClient == null) {
            // Locking RetrofitClient.class again inside getInstance's lock does not block, because
            // Java monitors are reentrant.
            synchronized (RetrofitClient.class) {
                if (httpClient == null) {
                    final SslHelper.SslConfig sslConfig = SslHelper.buildSslConfig(App.getContext());
                    // Interceptors run in the order they are added, auth first and then
                    // User-Agent. Connect, read and write each time out after 10 seconds.
                    httpClient = new OkHttpClient.Builder()
                            .sslSocketFactory(sslConfig.sslSocketFactory, sslConfig.trustManager)
                            .hostnameVerifier(new ApiHostnameVerifier())
                            .addInterceptor(authInterceptor)
                            .addInterceptor(userAgentInterceptor)
                            .retryOnConnectionFailure(true)
                            .connectTimeout(10L, TimeUnit.SECONDS)
                            .readTimeout(10L, TimeUnit.SECONDS)
                            .writeTimeout(10L, TimeUnit.SECONDS)
                            .build();

                }
            }
        }
        return httpClient;
    }

}
