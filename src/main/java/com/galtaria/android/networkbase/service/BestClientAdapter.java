/*
 * Abstracts an HTTP client and its builder so a service can get them and set debug, timeout and
 * SSL options through one type.
 */
package com.galtaria.android.networkbase.service;

/**
 * netCall 网络请求client
 */
public interface BestClientAdapter<Client, ClientBuilder> {

    ClientBuilder getClientBuilder();

    Client getClient();

    Client debug(boolean isDebug);

    void connectTimeout(long timeout);

    Client setSslHttp(boolean isSsl);
}
