/*
 * Stand-in for the client of the TV account service. The account values are read through the
 * given resolver from Settings.System under the names dum, didtoken, token and huanid; null where
 * unset.
 */
package com.ralsadex.xian.StartandroidService;

import android.content.ContentResolver;
import android.provider.Settings;

public class SqlCommon {

	public String getDum(ContentResolver resolver) {
		return Settings.System.getString(resolver, "dum");
	}

	public String getDidtoken(ContentResolver resolver) {
		return Settings.System.getString(resolver, "didtoken");
	}

	public String getToken(ContentResolver resolver) {
		return Settings.System.getString(resolver, "token");
	}

	public String getHuanid(ContentResolver resolver) {
		return Settings.System.getString(resolver, "huanid");
	}
}
