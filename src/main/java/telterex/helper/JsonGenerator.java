/*
 * Builds a JSONObject through chained put calls, each of which returns this generator; gen returns
 * that same object.
 */
package telterex.helper;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonGenerator {
	private static final String TAG = "JsonGenerator";

	private JSONObject result;

	public JsonGenerator() {
		super();
		this.result = new JSONObject();
	}

	public JsonGenerator put(String key, Object value) {
		try {
			// A JSONException here is caught and dropped, so the chain continues and the key is
			// simply left out.
			this.result.put(key, value);
		} catch (JSONException e) {
		}
		return this;
	}

	public JSONObject gen() {
		return result;
	}
}
