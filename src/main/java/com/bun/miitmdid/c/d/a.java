/*
 * Implements InnerIdSupplier with every interface method, including the OAID, VAID, AAID and UDID
 * getters, the support check, listener registration and shutdown, declared native, so none of
 * their behaviour is in Java. The constructor only stores the Context, and the remaining fields
 * start as false and empty strings.
 */
package com.bun.miitmdid.c.d;

import android.content.Context;

import com.bun.supplier.InnerIdSupplier;
import com.bun.supplier.SupplierListener;

public class a implements InnerIdSupplier {
    private Context a;
    private SupplierListener f;

    public a(Context context) {
        a = context;
    }
    private boolean e = false;
    private String b = "";
    private String c = "";
    private String d = "";

    static native Context access$7200(a supplier);

    static native String access$7300(a supplier, String value);

    static native void access$7400(a supplier);

    private native  void b();

    @Override
    public native boolean a();

    @Override
    public native boolean isSupported();

    @Override
    public native String getOAID();

    @Override
    public native String getVAID();

    @Override
    public native String getAAID();

    @Override
    public native String getUDID();

    @Override
    public native void a(SupplierListener lis);

    @Override
    public native void shutDown();
}
