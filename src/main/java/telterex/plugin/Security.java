/*
 * Provides two JS actions that transform input from the page and return the outcome in a JSON
 * result. One returns an MD5 hash of a string in full or shortened form. The other encodes the
 * whole argument object through EncodeUtils. Errors from reading arguments or from encoding go
 * back as error messages.
 */
package telterex.plugin;

import telterex.annotation.JSAction;
import telterex.bridge.Plugin;
import telterex.helper.JsonGenerator;
import telterex.security.EncodeData;
import telterex.security.EncodeUtils;
import telterex.security.EncryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Security extends Plugin {
    @JSAction("md5")
    public void md5(JSONObject args, String callbackId) {
        try {
            // len defaults to "32" and string to empty; len is compared as text, so only "32" or
            // "16" is accepted.
            final String len = args.has("len") ? args.getString("len") : "32";
            final String input = args.has("string") ? args.getString("string") : "";
            String result = EncryptUtils.md5Lower(input);
            if ("32".equals(len)) {
                sendJsResult(new JsonGenerator().put("data", result).gen(), callbackId);
            } else if ("16".equals(len)) {
                // The short form is the 16 characters from index 8 up to 24 of the full digest
                // string.
                sendJsResult(new JsonGenerator().put("data", result.substring(8, 24)).gen(), callbackId);
            } else {
                sendJsErrorMsg("please follow the contract", callbackId);
            }
        } catch (JSONException e) {
            sendJsErrorMsg(e.getMessage(), callbackId);
        }

    }

    @JSAction("openPlatformEncrypt")
    public void openPlatformEncrypt(JSONObject args, String callbackId) {
        try {
            // The whole argument object is encoded as its JSON text, and the key, sign and data it
            // yields are returned under fixed field names together with a fixed constant.
            EncodeData encodeData = EncodeUtils.getEncodeData(args.toString());
            JSONObject result = new JsonGenerator().put("zaijian", encodeData.getKey()).put("nimenhao", encodeData.getSign()).put("nihao", encodeData.getData()).put("xinnianhao", "20181106").gen();
            sendJsResult(result, callbackId);
        } catch (Exception e) {
            sendJsErrorMsg(e.getMessage(), callbackId);
        }
    }
}
