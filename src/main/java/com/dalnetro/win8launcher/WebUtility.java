/*
 * Static network helpers: a blocking HTTP GET that returns the body as text, a check for an active
 * connected network, and a test of the device manufacturer.
 */
package com.dalnetro.win8launcher;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebUtility {

	// HTTP GET: the reply body when the answer is 200, otherwise null.
	public static String getResponseStringGet(String strUrl) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(strUrl).openConnection();
			// The connect and the read each have five seconds. A timeout throws an IOException
			// subclass, so it also yields null.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// The body is decoded as UTF-8, whatever charset the server declares.
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Returns false when no network is active, as well as when the active one is not connected.
	 */
	public static boolean getNetworkConnState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isDalnetro() {
		// The comparison ignores case, so any casing of the manufacturer name matches.
		return "dalnetro".equalsIgnoreCase(Build.MANUFACTURER);
	}
}
