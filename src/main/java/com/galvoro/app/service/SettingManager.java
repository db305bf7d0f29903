/*
 * Builds the public-service URL from stored preferences, choosing either the intranet or the
 * internet base. ctx must first be set through init or getServerUrl(Context).
 */
package com.galvoro.app.service;

import android.content.Context;

public class SettingManager {
	private static Context ctx = null;

	public static void init(Context context) {
		ctx = context;
	}
	public static String getServerUrl(Context context) {
		ctx = context;
		return getServerIpOrDomain();
	}

	public static String getServerUrl() {
		return getServerIpOrDomain();
	}

	public static String getServerIpOrDomain() {
		String url;

		boolean isIn = PrefManagerICare.isIntra(ctx);
		if (isIn) {
			url = PrefManagerICare.getUrl4Intra(ctx).toString();
		} else {
			url = PrefManagerICare.getUrl4Inter(ctx).toString();
		}
		// The same path suffix is added to either base.
		url += "/MHC.PublicService.cls";
		return url;
	}
}
