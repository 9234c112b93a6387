/*
 * Supplies OkHttp clients from two builders made from one OkHttpClientConfig. The TLS builder
 * carries its own SSL socket factory, trust manager and hostname verifier; the plain builder has
 * none of these. setSslHttp stores the SSL flag in the shared config, where the verifier reads it,
 * and builds from the matching builder. A timeout given to connectTimeout stays pending and is
 * written to the chosen builder only on the next setSslHttp call.
 */
package com.galtaria.android.networkbase.service;

import android.text.TextUtils;

import com.galtaria.android.networkbase.util.https.BestpayX509TrustManager;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public final class OkHttpClientAdapter implements BestClientAdapter<OkHttpClient, OkHttpClient.Builder> {

    /**
     * is_Ssl is read at every verification rather than when a client is built. The flag last set
     * by setSslHttp therefore applies even to clients built earlier from mBuilder.
     */
    private final HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            // The platform check must pass first. In SSL mode the host must also be a subdomain of
            // one of the listed domains, and an empty host is refused.
            boolean result = HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);

            if (result && mOkHttpConfig.is_Ssl
                    && (TextUtils.isEmpty(s) || !(s.matches(".*\\.payservice\\.example") || s.matches(".*\\.paysvc\\.example") || s.matches(".*\\.payhub\\.example")))) {
                result = false;
            }

            return result;
        }
    };

    private SSLContext mSSLContext;
    private BestpayX509TrustManager trustManager;
    private OkHttpClientConfig mOkHttpConfig;
    private OkHttpClient.Builder mBuilder;
    private OkHttpClient.Builder mBuilderBack;
    /**
     * timeout is the pending value from connectTimeout, and tempTimeout is the last value applied.
     * Both start at 0, so no override happens until a different value is set.
     */
    private long timeout;
    private long tempTimeout;

    private OkHttpClientAdapter(OkHttpClientConfig okHttpConfig) {
        this.mOkHttpConfig = okHttpConfig;
        try {
            mSSLContext = SSLContext.getInstance("TLS");
            trustManager = new BestpayX509TrustManager(true);
            mSSLContext.init(null,
                    new TrustManager[] { trustManager },
                    new SecureRandom());

            // Each builder gets its own Dispatcher capped at 30 concurrent requests per host, so
            // the two kinds of client do not share one request queue.
            Dispatcher dispatcher = new Dispatcher();
            dispatcher.setMaxRequestsPerHost(30);

            // Timeouts come from the config in seconds. The TLS context's socket factory and trust
            // manager are installed only on this builder.
            mBuilder = new OkHttpClient.Builder().connectTimeout(mOkHttpConfig.connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(mOkHttpConfig.readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(mOkHttpConfig.writeTimeout, TimeUnit.SECONDS)
                    .sslSocketFactory(mSSLContext.getSocketFactory(), trustManager)
                    .dispatcher(dispatcher)
                    .hostnameVerifier(hostnameVerifier);

            Dispatcher dispatcher2 = new Dispatcher();
            dispatcher2.setMaxRequestsPerHost(30);

            // No socket factory or verifier is set here, so this builder keeps OkHttp's default
            // SSL handling and hostname verification.
            mBuilderBack = new OkHttpClient.Builder()
                    .connectTimeout(mOkHttpConfig.connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(mOkHttpConfig.readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(mOkHttpConfig.writeTimeout, TimeUnit.SECONDS)
                    .dispatcher(dispatcher2);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public OkHttpClientAdapter() {
        this(new OkHttpClientConfig());
    }

    @Override
    public OkHttpClient.Builder getClientBuilder() {
        return mBuilder;
    }

    /**
     * Builds a new client on every call. Clients built from the same builder share its dispatcher.
     */
    @Override
    public OkHttpClient getClient() {
        return mBuilder.build();
    }

    @Override
    public OkHttpClient setSslHttp(boolean isSsl) {
        mOkHttpConfig.is_Ssl = isSsl;
        if (isSsl) {
            return initSslSocketFactory(mBuilder);
        } else {
            return initSslSocketFactory(mBuilderBack);
        }
    }

    @Deprecated
    @Override
    public OkHttpClient debug(boolean isDebug) {
        return mBuilder.build();
    }


    @Override
    public void connectTimeout(long timeout) {
        this.timeout = timeout;
    }

    /**
     * E.g. connectTimeout(10) then setSslHttp(true): 0 != 10, so mBuilder gets 10 s for all three
     * timeouts and tempTimeout becomes 10. A following setSslHttp(false) sees 10 == 10 and leaves
     * mBuilderBack at its configured values.
     */
    private OkHttpClient initSslSocketFactory(OkHttpClient.Builder build) {

        if (tempTimeout != timeout) {
            build.connectTimeout(timeout, TimeUnit.SECONDS)
                    .readTimeout(timeout, TimeUnit.SECONDS)
                    .writeTimeout(timeout, TimeUnit.SECONDS);
        }

        tempTimeout = timeout;
        return build.build();
    }
}
