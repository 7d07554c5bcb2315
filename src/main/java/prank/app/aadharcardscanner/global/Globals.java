/*
 * Holds process-wide mutable state shared across the app: the service base URL and app id that the
 * parser joins into request URLs, the privacy and account links that each parsed response
 * overwrites, two shared app lists, and a connectivity check.
 */
package prank.app.aadharcardscanner.global;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import prank.app.aadharcardscanner.model.AppList;

public class Globals {
	public final static String APP_NAME = "Aadhar Card Scanner";

	/**
	 * The request URL is built as strURL + path + APP_ID with no separator, so the path passed to
	 * the parser must supply any slashes or query text.
	 */
	public static String strURL = "http://appservice.example/dj/service";
	public static String appLink = "https://play.google.com/store/apps/details?id=";
	public static String APP_ID = "72";

	public static String privacyPolicy = "";
	public static String accountLink = "";

	public static ArrayList<AppList> splashAppLists = new ArrayList<>();
	public static ArrayList<AppList> exitAppLists = new ArrayList<>();

	/**
	 * Returns true only when an active network exists and is connected or connecting, and the
	 * Wi-Fi or mobile network is also connected or connecting. A null active network gives false.
	 */
	public static Boolean CheckNet(Context context) {
		boolean isConnected = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
			NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobileNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

			if ((mobileNetwork != null && mobileNetwork.isConnectedOrConnecting())
					|| (wifiNetwork != null && wifiNetwork.isConnectedOrConnecting())) {
				isConnected = true;
			}
		}

		return isConnected;
	}


}
