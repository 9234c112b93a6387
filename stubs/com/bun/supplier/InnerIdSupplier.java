package com.bun.supplier;

/**
 * Stand-in for the MSA OAID SDK's supplier interface (com.bun.supplier), which no registry
 * serves: the members com.bun.miitmdid.c.d.a implements.
 */
public interface InnerIdSupplier {
    boolean a();

    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();

    String getUDID();

    void a(SupplierListener listener);

    void shutDown();
}
