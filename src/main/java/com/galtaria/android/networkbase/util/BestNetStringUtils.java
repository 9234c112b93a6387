/*
 * Small JSON and string helpers built on Gson and org.json: random hex-character strings, Gson
 * conversion both ways, a serialization-based deep copy of lists, single-key lookup, merging of
 * JSONObjects, and bracket checks. The methods are independent of each other and share only the
 * static Gson instance.
 */
package com.galtaria.android.networkbase.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public final class BestNetStringUtils {
    private BestNetStringUtils() {
    }

    public static Gson gson = new Gson();

    /**
     * Each character is drawn from the 16 symbols in str, so a length of 4 can give "3FA0"; a
     * length of zero or less gives an empty string.
     */
    public static String getRandomString(int length) {
        String str = "ABCDEF0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(16);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    public static String objectToJsonStr(Object object) {
        return gson.toJson(object);
    }

    /**
     * Called with the text alone: the compiler passes an empty array of the type the result is
     * assigned to, and its component type is what Gson reads.
     */
    @SafeVarargs
    public static <T> T jsonStrToObj(String jsonStr, T... type) {
        return gson.fromJson(jsonStr, TypeToken.get(type.getClass().getComponentType()).getType());
    }

    public static <T> T jsonStrToObj(String jsonStr, Class<T> type) {
        return gson.fromJson(jsonStr, type);
    }

    /**
     * The list is written out and read back with Java serialization, so the list and every element
     * must be Serializable or writeObject throws NotSerializableException; the copy shares no
     * objects with src.
     */
    public static <T> List<T> deepCopyList(List<T> src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);

        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        @SuppressWarnings("unchecked")
        List<T> dest = (List<T>) in.readObject();
        return dest;
    }

    /**
     * Gives null for null input and for text that does not parse (the exception is only printed),
     * and optString gives an empty string when the key is absent.
     */
    public static String getJsonString(String jsonStr, String key) {
        if (jsonStr == null) {
            return null;
        }
        JSONObject jsonObject;
        String value = null;
        try {
            jsonObject = new JSONObject(jsonStr);
            value = jsonObject.optString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * target is changed in place and returned. When isOverride is false, keys already in target
     * keep their values; when true, the source values win. A null source returns target unchanged,
     * while a null target with a non-empty source throws NullPointerException.
     */
    public static JSONObject deepMerge(JSONObject source, JSONObject target, boolean isOverride) throws JSONException {
        if (source != null) {
            Iterator<String> keys = source.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!isOverride) {
                    if (!target.has(key)) {
                        target.put(key, source.get(key));
                    }
                } else {
                    target.put(key, source.get(key));
                }
            }
        }

        return target;
    }

    /**
     * Every source key ends up in target with the source's value; existing keys are removed first
     * and then put again, so the result matches deepMerge with isOverride true.
     */
    public static JSONObject jsonEncryptMerge(JSONObject source, JSONObject target) throws JSONException {
        if (source != null) {
            Iterator<String> keys = source.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (target.has(key)) {
                    target.remove(key);
                    target.put(key, source.get(key));
                }
                target.put(key, source.get(key));
            }
        }

        return target;
    }

    public static boolean isJsonObject(String jsonStr) {
        return isJson(jsonStr);
    }

    public static boolean isJsonArray(String jsonStr) {
        return isJson(jsonStr, "[", "]");
    }

    public static boolean isJson(String jsonStr) {
        return isJson(jsonStr, "{", "}");
    }

    /**
     * Only the first and last characters are checked and nothing is parsed: "{}" and "{x}" give
     * true, " {}" with a leading space gives false, and a null jsonStr throws
     * NullPointerException.
     */
    public static boolean isJson(String jsonStr, String startKey, String endKey) {
        boolean flag = false;
        if (jsonStr.startsWith(startKey) && jsonStr.endsWith(endKey)) {
            flag = true;
        }
        return flag;
    }
}
