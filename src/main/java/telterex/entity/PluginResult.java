package telterex.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件返回给 js 的结果: {"status":"OK|ERROR|CANCEL","message":"..","data":{..}}
 */
public class PluginResult {

    public enum Status {
        OK, ERROR, CANCEL
    }

    private final Status status;
    private final String message;
    private final JSONObject data;

    public PluginResult(String message, Status status) {
        this.message = message;
        this.status = status;
        this.data = null;
    }

    public PluginResult(JSONObject data, Status status) {
        this.message = "";
        this.status = status;
        this.data = data;
    }

    /**
     * JSON 文本, 已转义为可直接放进单引号 js 字符串的形式 (WebActivity 拼进 callBackJs('..') 中),
     * js 端得到的字符串即原 JSON, JSON.parse 即可; javascript: url 会先做 % 解码, 故 % 写作 \x25
     */
    public String getJSONString() {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status.name());
            json.put("message", message == null ? "" : message);
            json.put("data", data == null ? new JSONObject() : data);
        } catch (JSONException e) {
        }
        return json.toString().replace("\\", "\\\\").replace("'", "\\'")
                .replace("%", "\\x25").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }
}
