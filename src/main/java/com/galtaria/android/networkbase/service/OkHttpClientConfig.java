/*
 * Holds connect, read and write timeouts in seconds, each 30 by default, plus an SSL flag that
 * starts false. The setters return this so they can be chained. OkHttpClientAdapter reads these
 * fields directly, while build returns a default OkHttpClient that does not use them.
 */
package com.galtaria.android.networkbase.service;

import okhttp3.OkHttpClient;

/***
 * Базовые настройки 
 */
public class OkHttpClientConfig implements ClientConfig<OkHttpClient, OkHttpClientConfig> {

    /**
     * Shared default for all three timeouts, in seconds.
     */
    public static final int REQUEST_TIME_OUT_SECONDS = 30;
    //HTTPS-информация
    boolean is_Ssl;
    /**
     * Время тайм-аута подключения, в секундах
     */
    long connectTimeout = REQUEST_TIME_OUT_SECONDS;

    /**
     * Время тайм-аута чтения, в секундах
     */
    long readTimeout = REQUEST_TIME_OUT_SECONDS;

    /**
     * Время тайм-аута записи, в секундах
     */
    long writeTimeout = REQUEST_TIME_OUT_SECONDS;

    @Override
    public OkHttpClientConfig connectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    @Override
    public OkHttpClientConfig readTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    @Override
    public OkHttpClientConfig writeTimeout(long writeTimeout) {
        this.writeTimeout = writeTimeout;
        return this;
    }

    @Override
    public OkHttpClientConfig isSsl(boolean isSsl) {
        this.is_Ssl = isSsl;
        return this;
    }


    @Override
    public OkHttpClient build() {
        return new OkHttpClient();
    }

}
