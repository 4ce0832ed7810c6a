/*
 * Robolectric tests that launch MainActivity and use the home menu by its visible labels. tiles()
 * reads the grid of the fragment in the main container, dialog() reads the list of the latest
 * dialog, and click() turns a label into a position and performs an item click. Preferences
 * written before start() choose the season and the coordinates, while Globalvariables and the
 * real-time database change which tiles the tests expect. The slalom tests start TokenService on a
 * free port, point server.base.url at it, and idle the main looper until the WebView has loaded a
 * page.
 */
package com.syrivan.FGCLaMolina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.syrivan.skitudelibrary.Databases.DataBaseHelperSkitudeRTDATA;
import com.syrivan.skitudelibrary.Globalvariables;
import com.syrivan.skitudelibrary.Images.StaticMapOnline;
import com.syrivan.skitudelibrary.POIs.Instalations;
import com.syrivan.skitudelibrary.POIs.PoisFragment;
import com.syrivan.skitudelibrary.Profile.WelcomeSkitude;
import com.syrivan.skitudelibrary.ResortsConditions.ResortConditions;
import com.syrivan.skitudelibrary.Settings;
import com.syrivan.skitudelibrary.Sos;
import com.syrivan.skitudelibrary.WebviewGeneral;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import tokenservice.TokenService;

/** Drives the app from its launcher as a user does: tiles, dialog choices and options items. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * Set by start(); every helper below reads it, so each test calls start() before using them.
	 */
	private MainActivity activity;
	/**
	 * Only slalomPage sets it; tearDown stops it when present.
	 */
	private HttpServer server;

	@Before
	public void setUp() {
		// Nothing listens on port 1: the token request fails unless a test starts the stand-in.
		System.setProperty("server.base.url", "http://127.0.0.1:1");
		// Globalvariables is static and outlives a test, so the pack is emptied again before each
		// one.
		Globalvariables.setPackNonStop("");
	}

	@After
	public void tearDown() {
		// A delay of 0 stops the server at once, without waiting for open exchanges.
		if (server != null) server.stop(0);
		System.clearProperty("server.base.url");
	}

	private void store(String key, String value) {
		// commit() writes before it returns, so the next start() or tap reads the new value.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, value).commit();
	}

	private void start() {
		// setup() runs the activity through create, start and resume, so the menu transaction from
		// onCreate has been committed.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private Fragment top() {
		// Idling runs pending main-looper work, such as committed transactions and posted replies,
		// so the container holds the screen that is really on top.
		shadowOf(Looper.getMainLooper()).idle();
		return activity.getFragmentManager().findFragmentById(R.id.main_container);
	}

	private AdapterView<?> tiles() {
		return (AdapterView<?>) top().getView();
	}

	private AdapterView<?> dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Dialogs may be framework or support-library AlertDialogs; both expose a ListView.
		return dialog instanceof AlertDialog ? ((AlertDialog) dialog).getListView() : ((android.support.v7.app.AlertDialog) dialog).getListView();
	}

	private List<String> labels(AdapterView<?> view) {
		List<String> labels = new ArrayList<>();
		// A null convertView makes the adapter build a fresh TextView for each position, so labels
		// are read even for rows not laid out.
		for (int i = 0; i < view.getCount(); i++) labels.add(((TextView) view.getAdapter().getView(i, null, view)).getText().toString());
		return labels;
	}

	private void click(AdapterView<?> view, String label) {
		// A label that is not shown gives -1, which is passed on unchanged. The row view is null
		// and the position also serves as the id.
		int position = labels(view).indexOf(label);
		view.performItemClick(null, position, position);
	}

	private void back() {
		// Pops the pushed section at once, so the menu is on top for the next tap.
		activity.getFragmentManager().popBackStackImmediate();
	}

	private String nextUrl() {
		// Robolectric removes the intent it returns, so each call sees the next started activity.
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	/**
	 * No season is stored, so the winter tiles are expected, in this order.
	 */
	@Test
	public void startShowsTheWinterMenu() {
		start();
		assertEquals("Ski resort", activity.getTitle().toString());
		assertEquals(Arrays.asList("Buy ski passes", "Snow info", "Weather", "Webcams", "Slalom 4Motion", "Map and location", "Social media", "Interact"), labels(tiles()));
	}

	@Test
	public void summerMenuShowsTicketsAndBikeParkOnlyWithTheirData() {
		store("seasonMode", "summer");
		start();
		assertEquals(Arrays.asList("Bike park info", "Weather", "Routes", "Webcams", "Map and location", "Social media"), labels(tiles()));

		// Item 44 in resort_items plus a non-empty pack is expected to bring back the ticket tile
		// in summer.
		DataBaseHelperSkitudeRTDATA.getInstance(activity).getWritableDatabase().execSQL("INSERT INTO resort_items (id) VALUES (44)");
		Globalvariables.setPackNonStop("pack");
		// An empty bike park URL is expected to remove the Bike park info tile.
		Globalvariables.setBikeparkUrl("");
		// The shown menu has already built its tiles, so a new one is put in to read the changed
		// data.
		activity.getFragmentManager().beginTransaction().replace(R.id.main_container, new ResortMenu()).commit();
		assertEquals(Arrays.asList("Buy ski passes", "Weather", "Routes", "Webcams", "Map and location", "Social media"), labels(tiles()));
	}

	@Test
	public void parentTileOffersItsSubItemsAndDispatchesTheChosenOne() {
		store("seasonMode", "summer");
		start();
		click(tiles(), "Map and location");
		assertEquals(Arrays.asList("Bike park map", "3D map", "Points of interest", "Get directions"), labels(dialog()));
		click(dialog(), "3D map");
		// The summer 3D map's id, 59, has no case in MainResortMenu's switch, so the default
		// branch logs it, and the log is what is checked.
		assertTrue(ShadowLog.getLogsForTag("MainResortMenu").get(0).msg.contains("item 59"));
	}

	@Test
	public void optionsMenuOpensSettingsAndSos() {
		start();
		shadowOf(activity).clickMenuItem(R.id.action_app_settings);
		assertTrue(top() instanceof Settings);
		back();
		// Location must be on, or SOS is expected to offer the location settings instead, as the
		// next test shows.
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
		shadowOf(activity).clickMenuItem(R.id.menu_sos_app);
		assertTrue(top() instanceof Sos);
	}

	@Test
	public void sosWithLocationOffOffersLocationSettings() {
		start();
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
		shadowOf(activity).clickMenuItem(R.id.menu_sos_app);
		// The positive button of showLocationDialog starts the location settings screen while the
		// menu stays on top.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(top() instanceof ResortMenu);
		assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void weatherTileOpensTheResortsWeatherPage() {
		start();
		click(tiles(), "Weather");
		assertTrue(top() instanceof WebviewGeneral);
		// The URL holds resort id 7 and the default locale's language, which is en under
		// Robolectric, both in the path and as lang.
		assertEquals("http://www.resortapp.example/en/webview/fgc/meteo?resort=7&lang=en", top().getArguments().getString("url"));
	}

	@Test
	public void snowInfoOpensNewsletterOrTheSeasonsSlopesAndLifts() {
		start();
		click(tiles(), "Snow info");
		click(dialog(), "Snow newsletter");
		assertTrue(top() instanceof ResortConditions);
		back();
		click(tiles(), "Snow info");
		click(dialog(), "Slopes and lifts");
		assertTrue(top() instanceof Instalations);
		// No season stored: the menu shows winter, and so do the queries.
		assertEquals("SELECT * FROM slopes WHERE open_winter = 1 ORDER BY name", top().getArguments().getString("slopes"));
		assertEquals("SELECT * FROM lifts WHERE open_winter = 1 ORDER BY name", top().getArguments().getString("lifts"));
	}

	@Test
	public void bikeParkTileOpensItsPageInTheBrowser() {
		store("seasonMode", "summer");
		start();
		click(tiles(), "Bike park info");
		// The page opens through an activity intent whose data is the URL MainActivity set, not as
		// a pushed screen.
		assertEquals(Globalvariables.getBikeparkUrl(), nextUrl());
	}

	@Test
	public void mapTileOpensEachOfItsSections() {
		store("resortLat", "42.3");
		store("resortLng", "1.9");
		start();
		click(tiles(), "Map and location");
		click(dialog(), "Paper map");
		assertTrue(top() instanceof StaticMapOnline);
		back();
		click(tiles(), "Map and location");
		click(dialog(), "3D map");
		// 3D map starts an activity instead of pushing a screen, so no back() follows before the
		// next tap.
		assertEquals(Globalvariables.getMapa3DUrl(), nextUrl());
		click(tiles(), "Map and location");
		click(dialog(), "Points of interest");
		assertTrue(top() instanceof PoisFragment);
		assertTrue(top().getArguments().getBoolean("filterPois"));
		assertEquals(14, top().getArguments().getInt("zoom"));
		assertEquals(1, top().getArguments().getInt("position"));
		assertEquals("Points of interest", top().getArguments().getString("title"));
		back();
		PackageInfo maps = new PackageInfo();
		maps.packageName = "com.google.android.apps.maps";
		// With the Maps package installed, isGoogleMapsInstalled finds it, and directions become a
		// navigation intent to lat,lng.
		shadowOf(activity.getPackageManager()).installPackage(maps);
		click(tiles(), "Map and location");
		click(dialog(), "Get directions");
		assertEquals("google.navigation:q=42.3,1.9", nextUrl());
	}

	@Test
	public void directionsWithoutMapsOrCoordinates() {
		store("resortLat", "42.3");
		start();
		click(tiles(), "Map and location");
		click(dialog(), "Get directions");
		assertNull(shadowOf(activity).getNextStartedActivity());
		// With only the latitude stored, no intent starts and a toast is shown instead, even
		// though Maps is also missing.
		assertEquals("Not available", ShadowToast.getTextOfLatestToast());
		store("resortLng", "1.9");
		click(tiles(), "Map and location");
		click(dialog(), "Get directions");
		// With both coordinates but no Maps app, the store page of Maps is opened instead.
		assertEquals("market://details?id=com.google.android.apps.maps", nextUrl());
	}

	@Test
	public void slalomTileOpensTheSlalomScreenOnlyWhenLoggedInAndOnline() {
		start();
		click(tiles(), "Slalom 4Motion");
		// No username is stored, so the tile leads to the login screen.
		assertTrue(top() instanceof WelcomeSkitude);
		back();
		store("username", "ana@example.com");
		click(tiles(), "Slalom 4Motion");
		assertTrue(top() instanceof Slalom4Motion);
		assertEquals("Slalom 4Motion", activity.getTitle().toString());
		back();
		// A null network makes isInternetActive false, so the tile only toasts and the menu stays
		// on top.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(tiles(), "Slalom 4Motion");
		assertTrue(top() instanceof ResortMenu);
		assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Port 0 lets the system pick a free port, and that port replaces the base URL so
	 * HTTPFunctions posts to this server. Returns the first URL the WebView loads, or null if none
	 * arrives within the wait.
	 */
	private String slalomPage(String sessionId) throws Exception {
		server = TokenService.start(0);
		System.setProperty("server.base.url", "http://127.0.0.1:" + server.getAddress().getPort());
		store("username", "ana@example.com");
		store("sessionid", sessionId);
		start();
		click(tiles(), "Slalom 4Motion");
		WebView webView = top().getView().findViewById(R.id.webView);
		await(() -> shadowOf(webView).getLastLoadedUrl() != null);
		return shadowOf(webView).getLastLoadedUrl();
	}

	// The token request runs in the background; its reply comes back on the main looper.
	private void await(BooleanSupplier done) throws InterruptedException {
		// At most 200 rounds of 25 ms, about 5 seconds; top() idles the main looper each round so
		// the posted reply can run. On timeout it returns quietly and the caller's assertion
		// fails.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			top();
		}
	}

	@Test
	public void slalomScreenOpensTheSiteValidatedWithTheServicesToken() throws Exception {
		String url = slalomPage("s1");
		// The token is a random UUID of 36 hex digits and hyphens; the email is URL-encoded, so @
		// becomes %40.
		assertTrue(url, url.matches("https://www\\.resortapp\\.example/slalom/access\\.php\\?action=validate&skitudetoken=[0-9a-f-]{36}&email=ana%40example\\.com"));
	}

	@Test
	public void slalomScreenOpensTheHomePageWhenTheTokenIsRefused() throws Exception {
		// An empty session id makes TokenService answer with an error, and the slalom home page is
		// expected instead.
		assertEquals("https://www.resortapp.example/slalom/", slalomPage(""));
	}

	@Test
	public void slalomScreenWithoutReplyNetworkOrLogin() throws Exception {
		store("username", "ana@example.com");
		start();
		click(tiles(), "Slalom 4Motion");
		// No server is started here, so the POST fails and an alert is awaited.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("The service is not available. Please try again later.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// The connection, then the login, goes away between the tap and the screen's start.
		back();
		click(tiles(), "Slalom 4Motion");
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be restored for the login case below.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// Cleared after the tap but before top() idles the looper, so the menu's check passed and
		// the Slalom screen starts offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertTrue(top() instanceof Slalom4Motion);
		// This toast comes from the Slalom screen, not the menu, whose offline text differs.
		assertEquals("Internet is not available", ShadowToast.getTextOfLatestToast());

		shadowOf(connectivity).setActiveNetworkInfo(network);
		back();
		click(tiles(), "Slalom 4Motion");
		// Cleared before top() lets the transaction run, so the screen starts without a login.
		store("username", "");
		assertTrue(top() instanceof Slalom4Motion);
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Log in to use this section.", shadowOf(login).getMessage().toString());
		// The positive button is expected to lead to the login screen.
		login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(top() instanceof WelcomeSkitude);
	}
}
