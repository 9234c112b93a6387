/*
 * Builds a TLS socket factory whose trust anchors are only the certificates read from the asset
 * server.crt. getSSLSocketFactory opens the asset and passes the stream to setCertificates.
 * setCertificates loads each certificate into an empty in-memory key store, closes the stream and
 * initializes an SSLContext with trust managers built from that store. Any failure returns null
 * instead of throwing, so callers must handle a null factory.
 */
package com.of.dfp.collection;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * 证书
 */
class CertHelper {

    /**
     * 用 assets 中的 server.crt 构造 SSLSocketFactory
     * @param context
     * @return SSLSocketFactory
     */
    public static SSLSocketFactory getSSLSocketFactory(Context context){
        InputStream certStream = null;
        try{
            // open throws when the asset is missing, which leads to the null return.
            certStream = context.getAssets().open("server.crt");
            if(certStream!=null){
                return setCertificates(certStream);
            }
        }catch (IOException e){
        }
        return null;
    }

    /**
     * 加载多个证书
     * 将多个证书的输入流放入InputStream
     * setCertificates(inputStream1,inputStream2)
     */
    private static SSLSocketFactory setCertificates(InputStream... certificates) {

        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) creates an empty store, so only the certificates added below become trust
            // anchors.
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                // Aliases follow the argument order: 0, 1, and so on.
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));
                try{
                    // Each stream is closed after parsing, so the caller does not close it. A
                    // parse failure skips the close and returns null.
                    if (certificate != null)
                        certificate.close();
                } catch (IOException e){

                }
            }

            SSLContext sSLContext = SSLContext.getInstance("TLS");

            String alg = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(alg);
            tmf.init(keyStore);

            // No key managers are given, so no client certificate is offered.
            sSLContext.init(null, tmf.getTrustManagers(), new SecureRandom());
            return sSLContext.getSocketFactory();
        } catch (Exception e) {
            return null;
        }

    }
}
