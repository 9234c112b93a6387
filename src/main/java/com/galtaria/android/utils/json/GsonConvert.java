/*
 * Implements JsonConvert over one default-configured Gson, which converts beans to JSON text and
 * back; the bean overload of toJsonObject serializes first and then parses that text into an
 * org.json JSONObject.
 */
package com.galtaria.android.utils.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GSON序列化实现
 *
 */
public class GsonConvert implements JsonConvert {

    /**
     * GSON实例
     */
    private Gson gson = new GsonBuilder()
            .create();

    @Override
    public <T> T fromString(String content, Class<T> type) {
        return gson.fromJson(content, type);
    }

    @Override
    public <T> JSONObject toJsonObject(T bean) {
        return toJsonObject(toString(bean));
    }

    @Override
    public JSONObject toJsonObject(String bean) {
        try {
            return new JSONObject(bean);
        } catch (JSONException e) {
            // A parse failure prints the trace and returns null, so either toJsonObject may return
            // null.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public <T> String toString(T bean) {
        return gson.toJson(bean);
    }
}
