/*
 * Answers the getToken action with the token string stored in a private SharedPreferences file, or
 * an empty string when none is stored.
 */
package telterex.plugin;

import android.content.Context;
import android.content.SharedPreferences;

import telterex.annotation.JSAction;
import telterex.bridge.Plugin;
import telterex.helper.JsonGenerator;

import org.json.JSONObject;

public class User extends Plugin {
    @JSAction("getToken")
    public void getToken(JSONObject args, String callbackId) {
        sendJsResult(new JsonGenerator().put("token", getSharedPreference("BestpayHtml").getString("token", "")).gen(), callbackId);
    }

    /**
     * Opens the named preferences file in private mode through the host context.
     */
    private SharedPreferences getSharedPreference(String name) {
        return context.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
