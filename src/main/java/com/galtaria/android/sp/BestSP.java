package com.galtaria.android.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences 封装：字符串存取，对象以Java序列化后的Base64保存
 */
public class BestSP {

    private static final String SP_NAME = "best_sp";

    private static volatile BestSP sInstance;

    private final SharedPreferences mSp;

    private BestSP(Context context) {
        mSp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        sInstance = new BestSP(context);
    }

    /**
     * null until init is called.
     */
    public static BestSP getInstance() {
        return sInstance;
    }

    public SharedPreferences.Editor put(String key, Object value) {
        return mSp.edit().putString(key, value == null ? null : String.valueOf(value));
    }

    public Object get(String key, Object defValue) {
        return mSp.getString(key, defValue == null ? null : String.valueOf(defValue));
    }

    /**
     * A null value removes the entry.
     */
    public SharedPreferences.Editor putObject(String key, Object value) {
        SharedPreferences.Editor editor = mSp.edit();
        if (value == null) {
            return editor.remove(key);
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            editor.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return editor;
    }

    /**
     * null when nothing is stored or the stored bytes can't be read back.
     */
    public Object getObject(String key) {
        String value = mSp.getString(key, null);
        if (value == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
