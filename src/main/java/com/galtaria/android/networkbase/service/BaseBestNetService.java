/*
 * Default BestClientAdapter whose private client and builder are never assigned here, so both
 * getters return null; debug returns that client, connectTimeout does nothing and setSslHttp
 * returns null.
 */
package com.galtaria.android.networkbase.service;

public class BaseBestNetService<Client, ClientBuilder> implements BestClientAdapter<Client,ClientBuilder> {

    private Client mClient;
    private ClientBuilder mClientBuilder;

    @Override
    public ClientBuilder getClientBuilder() {
        return mClientBuilder;
    }

    @Override
    public Client getClient() {
        return mClient;
    }

    @Override
    public Client debug(boolean isDebug) {
        return mClient;
    }

    @Override
    public void connectTimeout(long timeout) {

    }

    @Override
    public Client setSslHttp(boolean isSsl) {
        return null;
    }
}
