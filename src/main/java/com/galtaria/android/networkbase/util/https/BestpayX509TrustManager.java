/*
 * X509 trust manager that wraps the platform's default one and, while the pinning flag is on, also
 * requires the server's leaf certificate to have a SHA-256 fingerprint listed in FingerPrintsCache
 * for one of three fixed hosts. Standard chain validation runs first, and the fingerprint check
 * runs only if it passes. Client checks and accepted issuers go to the default manager unchanged,
 * and setIs_Ssl can switch pinning at any time after construction.
 */
package com.galtaria.android.networkbase.util.https;

import android.text.TextUtils;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class BestpayX509TrustManager implements X509TrustManager {
    private X509TrustManager defaultX509Manager;
    /**
     * When true, checkServerTrusted adds the fingerprint match on top of normal validation.
     */
    private boolean is_Ssl;

    public BestpayX509TrustManager(boolean is_Ssl) throws NoSuchAlgorithmException, KeyStoreException {
        this.is_Ssl = is_Ssl;
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the system's default trusted CAs.
        factory.init((KeyStore) null);
        TrustManager[] tms = factory.getTrustManagers();
        if (tms.length == 0) {
            throw new NoSuchAlgorithmException("no trust manager found!");
        }
        // Only the first manager is used, and the cast throws ClassCastException if it is not an
        // X509TrustManager.
        defaultX509Manager = (X509TrustManager) tms[0];
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        defaultX509Manager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A chain that fails normal validation throws here, before any fingerprint is computed.
        defaultX509Manager.checkServerTrusted(chain, authType);
        if (is_Ssl) {
            // chain[0] is the server's own certificate, the first entry in the chain.
            String fingerPrint = getFingerPrint(chain[0]);
            // A null fingerprint from getFingerPrint counts as illegal, because isIllegal never
            // matches an empty value.
            if (isIllegal(fingerPrint)) {
                throw new CertificateException();
            }
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return defaultX509Manager.getAcceptedIssuers();
    }

    public void setIs_Ssl(boolean is_Ssl) {
        this.is_Ssl = is_Ssl;
    }

    /**
     * Returns false only when fingerPrint is non-empty and equals, ignoring case, one fingerprint
     * cached for any of the three hosts. If the cache holds none, every server certificate is
     * rejected while pinning is on.
     */
    private boolean isIllegal(String fingerPrint) {
        List<String> hostPrints = FingerPrintsCache.getInstance().getFingerPrintByHost("acme-wallet.example");
        List<String> hostNetPrints = FingerPrintsCache.getInstance().getFingerPrintByHost("acme-wallet-net.example");
        List<String> hostCnPrints = FingerPrintsCache.getInstance().getFingerPrintByHost("acme-wallet-cn.example");
        List<String> allFingerPrints = new ArrayList<>();
        boolean isIllegal = true;
        if (hostPrints != null && hostPrints.size() > 0) {
            allFingerPrints.addAll(hostPrints);
        }
        if (hostNetPrints != null && hostNetPrints.size() > 0) {
            allFingerPrints.addAll(hostNetPrints);
        }
        if (hostCnPrints != null && hostCnPrints.size() > 0) {
            allFingerPrints.addAll(hostCnPrints);
        }

        if (allFingerPrints != null && allFingerPrints.size() > 0) {
            for (String s : allFingerPrints) {
                if (!TextUtils.isEmpty(fingerPrint) && fingerPrint.equalsIgnoreCase(s)) {
                    isIllegal = false;
                    break;
                }
            }
        }
        return isIllegal;
    }

    /**
     * Hashes the DER encoding with SHA-256 and gives 64 uppercase hex characters, or null if
     * encoding or the digest fails.
     */
    private String getFingerPrint(X509Certificate cert) {
        try {
            byte[] encoded = cert.getEncoded();
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] digest = md.digest(encoded);
            return bytesToHex(digest);
        } catch (CertificateEncodingException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static String bytesToHex(byte[] bytes) {
        char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF stops sign extension: byte -1 becomes 255 and gives "FF", and 0x0A
            // gives "0A".
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }
}
