// Stand-in for the maker's library (com.syrivan.skitudelibrary), which is not published.
package com.syrivan.skitudelibrary.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.util.Locale;

public class Utils {
	public static String getLang(Context context) {
		return Locale.getDefault().getLanguage();
	}

	public static boolean isInternetActive(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isGoogleMapsInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.google.android.apps.maps", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void startChromeActivity(String url, Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
