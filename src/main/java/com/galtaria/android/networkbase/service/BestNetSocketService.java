/*
 * Holds a lazily created, process-wide instance, using double-checked locking on a volatile field;
 * it has no other state or behaviour.
 */
package com.galtaria.android.networkbase.service;

public class BestNetSocketService {

    private volatile static BestNetSocketService instance;

    private BestNetSocketService() {
    }

    public static BestNetSocketService getInstance() {
        if (instance == null) {
            synchronized (BestNetSocketService.class) {
                if (instance == null) {
                    instance = new BestNetSocketService();
                }
            }
        }
        return instance;
    }

}
