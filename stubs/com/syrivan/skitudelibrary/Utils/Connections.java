// Stand-in for the maker's library (com.syrivan.skitudelibrary), which is not published.
package com.syrivan.skitudelibrary.Utils;

import android.content.Context;
import android.location.LocationManager;

public class Connections {
	public static boolean isLocationEnabled(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}
}
