// Stand-in for the maker's library (com.syrivan.skitudelibrary), which is not published: the queries
// of the slopes and lifts open in a season. As in the home menu, only "winter" is winter.
package com.syrivan.skitudelibrary.Helpers;

public class QueryHelper {
	public static String getSlopesQuery(String seasonMode) {
		return "SELECT * FROM slopes WHERE " + seasonColumn(seasonMode) + " = 1 ORDER BY name";
	}

	public static String getLiftsQuery(String seasonMode) {
		return "SELECT * FROM lifts WHERE " + seasonColumn(seasonMode) + " = 1 ORDER BY name";
	}

	private static String seasonColumn(String seasonMode) {
		return seasonMode.equals("winter") ? "open_winter" : "open_summer";
	}
}
