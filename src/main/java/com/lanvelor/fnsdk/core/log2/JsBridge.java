/*
 * Holds static state for a JavaScript bridge: a call string for the collector function, device
 * info text, and current and default listeners.
 */
package com.lanvelor.fnsdk.core.log2;

import android.app.Activity;

class JsBridge {
	private static final String jsCallFormat = String.format("javascript:%s()", "collector");

	private static String deviceInfo = "";
	private static JsListener listener = null;
	private static JsListener defaultListener = new DefaultJsListener();

	/**
	 * Ignores activity and marks the JavaScript device info as unknown.
	 */
	static void setDeviceInfoUnknown(Activity activity) {
		ChannelEnv.deviceInfoByJs = "unknown";
	}

	static interface JsListener {
	}
}
