package com.galtaria.security.bestpaysheildstore;

/**
 * Stand-in for the closed secure key-store SDK (com.galtaria.security.bestpaysheildstore): a key/value
 * store; see GMSecurityStoreAbs.
 */
public interface GMSecurityStore {

    void setGMSDKLicense(String license);

    void setDataForKey(String key, String value);

    String getDataForKey(String key);

    void removeDataForKey(String key);
}
