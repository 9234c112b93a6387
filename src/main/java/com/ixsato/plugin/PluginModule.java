/*
 * Exposes a JS-callable open method that, on the UI thread, starts WebActivity for a result,
 * passing the launch_url and args strings from the input JSON; destroy releases nothing.
 */
package com.ixsato.plugin;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import telterex.ui.WebActivity;

public class PluginModule extends WXSDKEngine.DestroyableModule {
    public static int REQUEST_CODE = 1000;
    
    @JSMethod(uiThread = true)
    public void open(JSONObject input, JSCallback callback) {
    	// Only an Activity can start another activity for a result, so any other context makes the
    	// call a no-op.
    	if(mWXSDKInstance.getContext() != null && mWXSDKInstance.getContext() instanceof Activity){
        	Intent intent = new Intent(mWXSDKInstance.getContext(), WebActivity.class);
        	try {
        		intent.putExtra("launch_url", input.getString("launch_url"));
				intent.putExtra("Args", input.getString("args"));
				((Activity)mWXSDKInstance.getContext()).startActivityForResult(intent, REQUEST_CODE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    }

    @Override
    public void destroy() {

    }
}
