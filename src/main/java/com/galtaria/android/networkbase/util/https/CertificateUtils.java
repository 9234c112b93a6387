/*
 * Deprecated singleton that looks up certificate fingerprints by host. getFingerPrintByHost reruns
 * initUrlFingerList on every call; that method reloads a CertificateResponse from the bundled
 * asset or from BestSP, drops entries without a url or fingerprint, and keeps the pairs in
 * urlFingerPrintList for a suffix match on the host. save writes to BestSP under "cert", the same
 * key FingerPrintsCache uses, and setCertificatePath holds an older file-based path.
 */
package com.galtaria.android.networkbase.util.https;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.galtaria.android.networkbase.service.BestNetService;
import com.galtaria.android.sp.BestSP;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class CertificateUtils {
    private File file;

    private static final String KEY = "cert";

    private CertificateUtils() {
    }

    private CertificateResponse cacheResponse;

    /**
     * Creates the single instance on the first call and returns that same instance after it.
     */
    public static CertificateUtils getInstance() {
        if (sInstance == null) {
            sInstance = new CertificateUtils();
        }
        return sInstance;
    }

    /**
     * Stores the object in BestSP under "cert" without touching cacheResponse; it is picked up on
     * a later lookup only after a first non-empty load.
     */
    public <T extends Serializable> CertificateUtils save(T response) {
        BestSP.getInstance().putObject(KEY, response);

        return this;
    }

    public void initUrlFingerList() {
        /*
        if本地缓存无证书数据 或者 证书数据为空）
            {从assets查询}
          else
            {
              从本地缓存查询
              if 异常
                  从assets查询
              }
         */
        if (cacheResponse == null ||
                cacheResponse.getCertificateInfoList() == null ||
                cacheResponse.getCertificateInfoList().size() <= 0) {
            // The first load reads the bundled asset; later loads take the else branch and read
            // BestSP, because cacheResponse then holds entries.
            try {
                cacheResponse = getResponseFromAssets();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                cacheResponse = getResponseFromSp();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        /*
         * 取数据
         */
        if (cacheResponse == null || cacheResponse.getCertificateInfoList() == null) {
            //数据全无
            urlFingerPrintList = new ArrayList<>();
            return;
        }

        List<StringKeyValue> list = new ArrayList<>();
        for (CertificateResponse.CertificateInfo certificateInfo : cacheResponse.getCertificateInfoList()) {
            // Entries with an empty url or fingerprint are skipped, so the two fields of every
            // StringKeyValue are non-empty.
            if (!TextUtils.isEmpty(certificateInfo.getUrl()) && !TextUtils.isEmpty(certificateInfo.getFingerprint())) {
                list.add(new StringKeyValue(certificateInfo.getUrl(), certificateInfo.getFingerprint()));//排除数据存在的异常
            }
        }
        urlFingerPrintList = list;
    }

    /**
     * 根据host获取证书指纹
     *
     * @param host
     * @return
     */
    public synchronized List<String> getFingerPrintByHost(String host) {
        // Unlike a host with no match, a null or empty host gives null rather than an empty list.
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        // Reloading on every call lets a value saved to BestSP show up on the next lookup.
        initUrlFingerList();//保证初始化数据
        List<String> list = new ArrayList<>();
        if (urlFingerPrintList.size() > 0) {
            for (StringKeyValue keyValue : urlFingerPrintList) {
                // Matches when the stored url is a suffix of host: key "example.com" matches host
                // "api.example.com", but not the other way round.
                if (host.endsWith(keyValue.key)) {
                    list.add(keyValue.value);
                }
            }
        }
        return list;
    }

    /**
     * 链接与证书指纹对应列表
     */
    private List<StringKeyValue> urlFingerPrintList;

    /**
     * Casts whatever BestSP holds under "cert", so an object of another type there throws
     * ClassCastException.
     */
    private CertificateResponse getResponseFromSp() throws IOException {
        CertificateResponse response = null;
        Object object = BestSP.getInstance().getObject(KEY);
        if (object != null) {
            response = (CertificateResponse) object;
        } else {
            response = getResponseFromAssets();
        }
        return response;
    }

    @Deprecated
    private CertificateResponse getResponseFromCache() throws IOException {
        if (file != null && file.exists()) {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            return read(reader);
        }
        return getResponseFromAssets();
    }

    /**
     * Lines are joined without newlines, which JSON parsing ignores; an empty source makes Gson
     * return null.
     */
    private CertificateResponse read(BufferedReader reader) throws IOException {
        String line;
        StringBuilder json = new StringBuilder();
        while ((line = reader.readLine()) != null) {
            json.append(line);
        }
        return new Gson().fromJson(json.toString(), CertificateResponse.class);
    }

    private CertificateResponse getResponseFromAssets() throws IOException {
        InputStreamReader streamReader = null;
        BufferedReader reader = null;
        try {
            AssetManager assets = BestNetService.getInstance().getApplicationContext().getAssets();
            // The same asset path that FingerPrintsCache reads.
            streamReader = new InputStreamReader(assets.open("json/cerlist.json"));
            reader = new BufferedReader(streamReader);
            return read(reader);
        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            if (streamReader != null) {
                try {
                    streamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only when opening or reading the asset throws IOException; then the BestSP copy
        // is used instead.
        return (CertificateResponse) BestSP.getInstance().getObject(KEY);
    }

    @Deprecated
    public CertificateUtils setCertificatePath(String path, String json) {
        return setCertificatePath(new File(path), json);
    }

    @Deprecated
    public CertificateUtils setCertificatePath(File path, String json) {
        // Creates the directory when it is missing and writes only if it exists or mkdirs
        // succeeds, overwriting any earlier cerlist.json there.
        boolean flag = path.exists();
        if (!flag) {
            flag = path.mkdirs();
        }
        if (flag) {
            // file is set before the write, so it points at cerlist.json even if the write then
            // fails.
            file = new File(path, "cerlist.json");
            try {
                FileWriter writer = new FileWriter(file);
                writer.write(json);
                writer.flush();
                writer.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    private static CertificateUtils sInstance;

    class StringKeyValue {

        /**
         * Constructs a new StringKeyValue with the supplied key and value.
         */
        StringKeyValue(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public final String key;

        public final String value;
    }
}
