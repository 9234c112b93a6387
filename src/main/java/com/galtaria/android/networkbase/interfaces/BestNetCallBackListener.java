/*
 * Turns a raw response string into a typed result and routes it to one of three abstract
 * callbacks. onResponseSuccess parses the outer BestNetResponseWrapper, then writes its data back
 * to JSON and parses it again into the concrete type named by the subclass. onResponseFailed maps
 * a connection error code to a user message. A subclass only implements onSuccess, onFailed and
 * onConnectError.
 */
package com.galtaria.android.networkbase.interfaces;

import com.galtaria.android.networkbase.BestNetErrorCode;
import com.galtaria.android.networkbase.BestNetResponseWrapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * @brief http请求返回数据结构的处理类 <br>
 * http请求返回数据结构解析处理，配合{@link com.galtaria.android.networkbase.BestNetResponseWrapper}使用。<br>
 * 处理问题，扩展，这里只是简单的方案
 * @note 请求接口返回的数据结构最外层必须是 {@link com.galtaria.android.networkbase.BestNetResponseWrapper}的包装过的
 */
public abstract class BestNetCallBackListener<T> {


    /**
     * 扩展gson解析
     * <p>
     * 整数值的Double序列化为Long
     * </p>
     */
    private static Gson gson = new GsonBuilder()
            .registerTypeAdapter(Double.class, new JsonSerializer<Double>() {
                @Override
                public JsonElement serialize(Double aDouble, Type type, JsonSerializationContext jsonSerializationContext) {
                    // Compared as primitives after unboxing: 3.0 equals its long value 3 and is
                    // written as 3, while 2.5 stays 2.5; a value beyond the long range, such as
                    // 1e20, saturates in longValue, fails the test and stays a double.
                    if (aDouble == aDouble.longValue())
                        return new JsonPrimitive(aDouble.longValue());
                    return new JsonPrimitive(aDouble);
                }
            }).create();

    public abstract void onSuccess(T bean);

    public abstract void onFailed(String errorCode, String errorMsg);

    public abstract void onConnectError(int errorCode, String errorMsg);

    /**
     * 请求成功返回数据时调用，解析数据后回调成功或者失败
     */
    public void onResponseSuccess(String data) {
        // Needs getClass() to extend this class directly with a concrete argument, as in new
        // BestNetCallBackListener<User>(){}; otherwise getGenericSuperclass is not a
        // ParameterizedType and the cast throws.
        ParameterizedType type = (ParameterizedType) getClass()
                .getGenericSuperclass();
        BestNetResponseWrapper<T> wrapper = gson.fromJson(data,
                new TypeToken<BestNetResponseWrapper<T>>() {
                }.getType());
        if (wrapper != null && wrapper.isSuccess()) {
            T bean = null;
            if (wrapper.getData() != null) {
                // The second parse uses the subclass's real type argument, so data decoded in the
                // first pass becomes a T here.
                bean = gson.fromJson(gson.toJson(wrapper.getData()), type.getActualTypeArguments()[0]);
                if (bean != null) {
                    onSuccess(bean);
                } else {
                    onFailed(wrapper.getErrorCode(), wrapper.getErrorMsg());
                }
            } else {
                // A successful wrapper with no data still counts as success, and onSuccess gets
                // null.
                onSuccess(bean);
            }
        } else {
            if (wrapper == null) {
                // Gson gave no wrapper, for example for null input, so there are no codes to
                // report and empty strings are passed.
                onFailed("", "");
            } else {
                onFailed(wrapper.getErrorCode(), wrapper.getErrorMsg());

            }
        }
    }

    /**
     * 请求失败的时候回调，根据状态码给出错误信息
     */
    public void onResponseFailed(int statusCode) {
        String errorMsg;
        switch (statusCode) {
            case BestNetErrorCode.FAILED_NO_NET:
                errorMsg = "网络不给力";
                break;
            case BestNetErrorCode.FAILED_NET_ERROR:
                errorMsg = "网络异常，请检查网络设置";
                break;
            case BestNetErrorCode.FAILED_NET_TIMEOUT:
                errorMsg = "请求连接超时";
                break;
            default:
                errorMsg = "服务异常，请稍候重试";
                break;
        }
        onConnectError(statusCode, errorMsg);
    }

    /**
     * 没用
     */
    private class Bean extends BestNetResponseWrapper<T> {
    }
}
