package com.ixsato.plugin;

import android.app.Application;

import telterex.TelteRex;

import io.dcloud.weex.AppHookProxy;

public class RichAlert_AppProxy implements AppHookProxy {

	@Override
	public void onCreate(Application application) {
		// Initializes TelteRex when the application is created, through the app hook.
		TelteRex.init(application);
	}
}
