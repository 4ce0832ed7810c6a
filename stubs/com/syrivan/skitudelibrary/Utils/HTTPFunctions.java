// Stand-in for the maker's library (com.syrivan.skitudelibrary), which is not published: a form POST
// whose reply is JSON. The system property server.base.url (say http://127.0.0.1:8099), when set, takes
// the place of the scheme, host and port of every request's URL.
package com.syrivan.skitudelibrary.Utils;

import android.app.Activity;
import android.content.ContentValues;
import android.util.Log;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public class HTTPFunctions {
	// Null when the request or the parsing of its reply fails.
	public static JSONObject makePostUrlRequestJsonObject(String url, ContentValues params, Activity activity) {
		try {
			String base = System.getProperty("server.base.url");
			URL target = base == null ? new URL(url) : new URL(base + new URL(url).getFile());
			StringBuilder body = new StringBuilder();
			for (String key : params.keySet()) {
				body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(key, "UTF-8"))
						.append('=').append(URLEncoder.encode(params.getAsString(key), "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) target.openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.toString().getBytes("UTF-8"));
			}
			try (Scanner reply = new Scanner(connection.getInputStream(), "UTF-8")) {
				return new JSONObject(reply.useDelimiter("\\A").next());
			}
		} catch (Exception e) {
			Log.w("HTTPFunctions", "POST " + url + " failed", e);
			return null;
		}
	}
}
