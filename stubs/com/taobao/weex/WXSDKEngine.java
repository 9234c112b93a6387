package com.taobao.weex;

/**
 * Stand-in for the Weex runtime's WXSDKEngine (uni-app host, not served as a jar): only the module
 * base class a plug-in module extends. The host creates the module and sets its instance.
 */
public class WXSDKEngine {

    public abstract static class DestroyableModule {
        /** the page instance the module was called from, set by the host */
        public WXSDKInstance mWXSDKInstance;

        public abstract void destroy();
    }
}
