// Stand-in for the maker's library (com.syrivan.skitudelibrary), which is not published: the base screen.
package com.syrivan.skitudelibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.util.Arrays;

public class SkitudeFragment extends Fragment {
	protected Context context;
	protected Activity activity;
	protected boolean isFragmentActive = false;
	// Set by a subclass before super.onCreate: then onCreate warns when the connection is slow.
	protected boolean checkConnectionQuality = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		activity = getActivity();
		context = activity;
		super.onCreate(savedInstanceState);
		if (checkConnectionQuality) {
			NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			// Slow: a mobile connection of the 2G kinds.
			if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE && Arrays.asList(TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE,
					TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN).contains(info.getSubtype())) {
				Toast.makeText(context, "Slow connection: this section may take a while to load", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		isFragmentActive = true;
	}

	@Override
	public void onPause() {
		isFragmentActive = false;
		super.onPause();
	}

	// Analytics is a service that is not rebuilt: the screen name is logged.
	public void sendScreenNameToAnalytics(String screenName) {
		Log.i("Analytics", screenName);
	}

	// String ids; 0 leaves that part out.
	public void showAlertDialog(int title, int message, int positive, int negative, boolean cancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		if (title != 0) builder.setTitle(title);
		if (message != 0) builder.setMessage(message);
		if (positive != 0) builder.setPositiveButton(positive, null);
		if (negative != 0) builder.setNegativeButton(negative, null);
		builder.setCancelable(cancelable).show();
	}
}
