/*
 * Gson-mapped and Serializable model of a certificate fingerprint response, holding a result code,
 * a message, a version, a signature and a list of url and fingerprint pairs. FingerPrintsCache
 * stores it in BestSP and compares versions as numbers, and lookups read the pairs out of
 * certificateInfoList.
 */
package com.galtaria.android.networkbase.util.https;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CertificateResponse implements Serializable {

    /**
     * Gson matches these JSON names, not the field names, so the code, message and signature
     * arrive under upper-case keys.
     */
    @SerializedName(value = "ERRORCODE")
    private String responseCode;

    @SerializedName(value = "ERRORMSG")
    private String message;

    @SerializedName(value = "version")
    private String version;

    @SerializedName(value = "certificateFingerprintList")
    private ArrayList<CertificateInfo> certificateInfoList;

    @SerializedName(value = "SIG")
    private String sig;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public String getVersion() {
        return version;
    }

    /**
     * The setters for version and the info list return this for chaining, while the other setters
     * return nothing.
     */
    public CertificateResponse setVersion(String version) {
        this.version = version;
        return this;
    }

    public ArrayList<CertificateInfo> getCertificateInfoList() {
        return certificateInfoList;
    }

    public CertificateResponse setCertificateInfoList(ArrayList<CertificateInfo> certificateInfoList) {
        this.certificateInfoList = certificateInfoList;
        return this;
    }

    /**
     * Copies each fingerprint in list order, nulls included; it throws NullPointerException if
     * certificateInfoList was never set.
     */
    public ArrayList<String> getFingerPrintList() {
        ArrayList<String> list = new ArrayList<>();
        for (CertificateInfo certificateInfo : certificateInfoList) {
            list.add(certificateInfo.getFingerprint());
        }
        return list;
    }

    /**
     * A non-static inner class, so each instance refers to its enclosing CertificateResponse,
     * which Java serialization writes out along with it.
     */
    public class CertificateInfo implements Serializable {

        @SerializedName(value = "url")
        private String url;

        @SerializedName(value = "fingerprint")
        private String fingerprint;

        public String getUrl() {
            return url;
        }

        public CertificateInfo setUrl(String url) {
            this.url = url;
            return this;
        }

        public String getFingerprint() {
            return fingerprint;
        }

        public CertificateInfo setFingerprint(String fingerprint) {
            this.fingerprint = fingerprint;
            return this;
        }
    }
}
