/*
 * Gathers static helpers used across the app: device id, connectivity check, API server reset,
 * chat ids, game day labels, URL encoding and coloring part of a text.
 */
package com.sytevan.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

public class Util {

	/*
	 * The device's own id; it keys the User row and every request to the servers.
	 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/*
	 * Same test as NetworkBroadCastReceiver: the active network is connected.
	 */
	public static boolean isConnectingToInternet(Context context) {
		ConnectivityManager connect = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connect != null) {
			NetworkInfo netInfo = connect.getActiveNetworkInfo();
			// Only the CONNECTED state counts, so a network that is still connecting returns false
			// despite the method's name.
			return netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED;
		}
		return false;
	}

	public static boolean isAdmin(String friendId) {
		// Calling equals on the constant makes a null id return false instead of throwing.
		return Constants.ADMIN_FB_ID.equals(friendId);
	}

	/*
	 * Forgets the API server and looks it up again.
	 */
	public static void resetApiServer() {
		PrefrenceUtils.setApiServer(null);
		BackgroundRequestsHelper.requestApiServer();
	}

	/*
	 * Unique id of a chat message, sent to the chat server.
	 */
	public static String getNextChatId() {
		return UUID.randomUUID().toString();
	}

	/*
	 * Day label of a game: TODAY, TOMORROW or the date.
	 */
	public static String getGameDate(String dateTime) {
		// Uses the server's time, not the device clock, as "now". Example: a game later the same
		// server day gives TODAY; one on the day of now + 24 h gives TOMORROW; anything else gets
		// its upper-cased date.
		long gameTime = DateUtils.convertDateTomillis(dateTime);
		long now = PrefrenceUtils.getServerCurrentTime();
		String day = DateUtils.convertIntoDayDate(gameTime);
		if (day.equals(DateUtils.convertIntoDayDate(now))) {
			return "TODAY";
		} else if (day.equals(DateUtils.convertIntoDayDate(now + 24 * 60 * 60 * 1000L))) {
			return "TOMORROW";
		}
		return DateUtils.convertDateForGame(gameTime).toUpperCase();
	}

	public static String urlEncode(String text) {
		if (text == null) {
			// A null text encodes to an empty string, not to "null".
			return "";
		}
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this fallback to the raw text is not
			// expected to run.
			return text;
		}
	}

	public static void setColor(TextView view, String fulltext, String subtext, int color) {
		view.setText(fulltext, TextView.BufferType.SPANNABLE);
		Spannable str = (Spannable) view.getText();
		// Only the first match is colored. Example: fulltext "Rank 5" and subtext "5" color
		// characters 5 to 6. If subtext is missing, indexOf returns -1 and setSpan throws.
		int start = fulltext.indexOf(subtext);
		str.setSpan(new ForegroundColorSpan(color), start, start + subtext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
