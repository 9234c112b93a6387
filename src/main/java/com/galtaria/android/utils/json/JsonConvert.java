package com.galtaria.android.utils.json;

import org.json.JSONObject;

/**
 * JSON转换接口
 *
 */
public interface JsonConvert {

    /**
     * String类型转实体对象
     *
     * @param content 内容
     * @param type    类型
     * @return 实体对象
     */
    <T> T fromString(String content, Class<T> type);

    /**
     * 实体转JSON
     *
     * @param bean 实体
     * @return JSON对象
     */
    <T> JSONObject toJsonObject(T bean);

    /**
     * String类转JSON
     *
     * @param bean JSON字符串
     * @return JSON对象
     */
    JSONObject toJsonObject(String bean);

    /**
     * 实体转String
     *
     * @param bean 实体
     * @return JSON字符串
     */
    <T> String toString(T bean);
}
