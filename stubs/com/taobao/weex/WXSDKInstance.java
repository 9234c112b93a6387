package com.taobao.weex;

import android.content.Context;

/**
 * Stand-in for the Weex runtime's page instance: holds the Context (the host Activity) it renders in.
 */
public class WXSDKInstance {

    private final Context mContext;

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
