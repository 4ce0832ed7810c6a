// Stand-in for the maker's library (com.syrivan.skitudelibrary), which is not published: the resort's
// values, empty until the app's start (or, for the non-stop pack, the ticket shop) sets them.
package com.syrivan.skitudelibrary;

public class Globalvariables {
	private static String idResort = "";
	private static String packNonStop = "";
	private static String bikeparkUrl = "";
	private static String mapa3DUrl = "";
	private static String slalomAccesUrl = "";
	private static String slalomHomeUrl = "";

	public static String getIdResort() { return idResort; }
	public static void setIdResort(String value) { idResort = value; }
	public static String getPackNonStop() { return packNonStop; }
	public static void setPackNonStop(String value) { packNonStop = value; }
	public static String getBikeparkUrl() { return bikeparkUrl; }
	public static void setBikeparkUrl(String value) { bikeparkUrl = value; }
	public static String getMapa3DUrl() { return mapa3DUrl; }
	public static void setMapa3DUrl(String value) { mapa3DUrl = value; }
	public static String getSlalomAccesUrl() { return slalomAccesUrl; }
	public static void setSlalomAccesUrl(String value) { slalomAccesUrl = value; }
	public static String getSlalomHomeUrl() { return slalomHomeUrl; }
	public static void setSlalomHomeUrl(String value) { slalomHomeUrl = value; }
}
