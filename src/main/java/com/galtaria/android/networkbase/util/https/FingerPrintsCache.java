/*
 * Process-wide holder of the certificate fingerprint entries that BestpayX509TrustManager pins
 * against. The entries load on first use from BestSP under "cert", falling back to the bundled
 * json/cerlist.json asset, and then stay in mUrlFingerPrintList. update saves a new response and
 * replaces the in-memory list only when its version parses as a larger number than the stored one.
 * Lookups return the fingerprints of entries whose url ends with the requested host.
 */
package com.galtaria.android.networkbase.util.https;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.galtaria.android.log.BestLog;
import com.galtaria.android.networkbase.service.BestNetService;
import com.galtaria.android.sp.BestSP;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 证书本地管理
 */
public class FingerPrintsCache {
    private static final String KEY_CERT = "cert";
    private static final String TAG = "FingerPrintsCache";

    /**
     * Null until the first lookup or an accepted update; once set, it is not reloaded from
     * storage.
     */
    private List<CertificateResponse.CertificateInfo> mUrlFingerPrintList;

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and the JVM
     * makes that class setup thread-safe.
     */
    private static class FingerPrintsHolder {
        private static FingerPrintsCache cache = new FingerPrintsCache();
    }

    private FingerPrintsCache() {
    }

    public static FingerPrintsCache getInstance() {
        return FingerPrintsHolder.cache;
    }

    /**
     * 更新证书
     *
     * @param response
     */
    public synchronized void update(CertificateResponse response) {
        // Nothing changes when response is null, nothing is stored or bundled, either version is
        // not numeric, or the new version is not larger. With "12" stored, "13" is saved and "12"
        // is ignored.
        if (isNeedUpdateCertificatition(response)) {
            // apply saves in the background, while the in-memory list switches at once.
            BestSP.getInstance().putObject(KEY_CERT, response).apply();
            mUrlFingerPrintList = response.getCertificateInfoList();
        }
    }

    /**
     * 清理本地证书信息
     */
    public void clearCert() {
        // Stores null under the key and leaves the in-memory list as it is.
        BestSP.getInstance().putObject(KEY_CERT, null).apply();
    }

    /**
     * 根据host获取证书指纹
     *
     * @param host
     * @return
     */
    public synchronized List<String> getFingerPrintByHost(String host) {
        List<String> result = new ArrayList<>();
        List<CertificateResponse.CertificateInfo> certificateInfos = getCertificateInfoList();

        for (CertificateResponse.CertificateInfo certificateInfo : certificateInfos) {
            String url = certificateInfo.getUrl();
            if (!TextUtils.isEmpty(url) && url.endsWith(host)) {
                result.add(certificateInfo.getFingerprint());
            }
        }
        return result;
    }

    /**
     * 获取指纹列表
     *
     * @return
     */
    private synchronized List<CertificateResponse.CertificateInfo> getCertificateInfoList() {
        // Loads only once; an empty list stands in for missing data, so callers never get null.
        if (mUrlFingerPrintList == null) {
            CertificateResponse certificateResponse = getResponseFromCache();
            if (certificateResponse != null) {
                mUrlFingerPrintList = certificateResponse.getCertificateInfoList();
            }
            if (mUrlFingerPrintList == null) {
                mUrlFingerPrintList = new ArrayList<>();
            }
        }
        return mUrlFingerPrintList;
    }

    /**
     * 证书是否需要更新
     *
     * @param response
     * @return
     */
    private boolean isNeedUpdateCertificatition(CertificateResponse response) {
        CertificateResponse cache = getResponseFromCache();
        if (cache == null || response == null) {
            return false;
        }
        try {
            // Long.valueOf throws NumberFormatException for a null or non-numeric version; it is
            // caught below, logged, and treated as no update.
            Long cacheVersion = Long.valueOf(cache.getVersion());
            Long newVersion = Long.valueOf(response.getVersion());
            return newVersion > cacheVersion;
        } catch (Exception e) {
            BestLog.e(TAG, e);
        }
        return false;
    }


    /**
     * BestSP takes priority, and the bundled asset is used only when nothing is stored.
     */
    private CertificateResponse getResponseFromCache() {
        CertificateResponse response = getResponseFromSp();
        if (response == null) {
            response = getResponseFromAssets();
        }
        return response;
    }

    /*
     * 从SharedPreferences 中获取证书
     */
    private CertificateResponse getResponseFromSp() {
        // An object of another type stored under "cert" throws ClassCastException.
        return (CertificateResponse) BestSP.getInstance().getObject(KEY_CERT);
    }

    /**
     * 从Assets中获取证书
     */
    private CertificateResponse getResponseFromAssets() {
        // Gives null when the asset cannot be opened or read; unlike CertificateUtils, there is no
        // BestSP fallback here.
        CertificateResponse result = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;

        try {
            AssetManager assets = BestNetService.getInstance().getApplicationContext().getAssets();
            inputStreamReader = new InputStreamReader(assets.open("json/cerlist.json"));
            bufferedReader = new BufferedReader(inputStreamReader);
            result = read(bufferedReader);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Joins the lines without newlines, which Gson ignores; empty input makes it return null.
     */
    private CertificateResponse read(BufferedReader reader) throws IOException {
        String line;
        StringBuilder json = new StringBuilder();
        while ((line = reader.readLine()) != null) {
            json.append(line);
        }
        return new Gson().fromJson(json.toString(), CertificateResponse.class);
    }
}
