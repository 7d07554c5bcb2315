/*
 * Fetches a JSON app catalogue over HTTP with Volley and hands the parsed list back to the calling
 * Context. That Context must implement AppListListener, or the cast throws ClassCastException. The
 * splash and exit variants differ only in the preference key that caches the raw response and in
 * the callback they invoke. Both also overwrite Globals.privacyPolicy and Globals.accountLink from
 * the response.
 */
package prank.app.aadharcardscanner.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import prank.app.aadharcardscanner.global.Globals;
import prank.app.aadharcardscanner.global.PreferencesUtils;
import prank.app.aadharcardscanner.model.AppList;

public class AppListJSONParser {

	AppListListener listener;
	private PreferencesUtils pref;

	public void SelectAllApps(final Context context, String url) {
		pref = PreferencesUtils.getInstance(context);
		try {
			// A new queue is created per call and stopped in both callbacks, so each queue serves
			// exactly one request.
			final RequestQueue requestQueue = Volley.newRequestQueue(context);
			// The url argument sits between the base and the app id; for example, url "X" with
			// APP_ID "72" gives strURL + "X72".
			String APP_URL = Globals.strURL + url + Globals.APP_ID;

			JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, APP_URL, new JSONObject(),
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							requestQueue.stop();
							try {
								Log.e("reponse alex splash", response.toString());
								if (response != null) {
									// The raw JSON is cached before any field is read, so it is
									// stored even when the parsing below fails.
									pref.setPrefString("splash1_json", response.toString());

									// getString and getJSONArray throw JSONException for a missing
									// key, which the catch below turns into a null callback.
									// privacyPolicy may already be updated when ac_link is the
									// missing key.
									Globals.privacyPolicy = response.getString("privacy_link");
									Globals.accountLink = response.getString("ac_link");
									JSONArray offer = response.getJSONArray("data");

									if (offer != null) {
										listener = (AppListListener) context;
										listener.OnAppListReceived(SetAppListPropertiesFromJSONArray(offer));
									}
								} else {
									listener = (AppListListener) context;
									listener.OnAppListReceived(null);
								}

							} catch (Exception e) {
								e.printStackTrace();
								listener = (AppListListener) context;
								listener.OnAppListReceived(null);
							}
						}
					}, new Response.ErrorListener() {
						// Network and HTTP failures land here, and the listener gets null, the
						// same signal as a parse failure.
						@Override
						public void onErrorResponse(VolleyError error) {
							requestQueue.stop();
							Log.e("Error", "Error: " + error.getMessage());
							listener = (AppListListener) context;
							listener.OnAppListReceived(null);
						}
					});
			requestQueue.add(jsObjRequest);
		} catch (Exception e) {
			e.printStackTrace();
			listener = (AppListListener) context;
			listener.OnAppListReceived(null);
		}
	}

	/**
	 * Same flow as SelectAllApps, but it caches under "exit_json" and reports through
	 * OnAppListReceivedExit.
	 */
	public void SelectAllAppsExit(final Context context, String url) {
		pref = PreferencesUtils.getInstance(context);
		try {
			final RequestQueue requestQueue = Volley.newRequestQueue(context);
			String APP_URL = Globals.strURL + url + Globals.APP_ID;

			JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, APP_URL, new JSONObject(),
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							requestQueue.stop();
							try {
								Log.e("reponse alex exit", response.toString());
								if (response != null) {
									pref.setPrefString("exit_json", response.toString());

									Globals.privacyPolicy = response.getString("privacy_link");
									Globals.accountLink = response.getString("ac_link");
									JSONArray offer = response.getJSONArray("data");

									if (offer != null) {
										listener = (AppListListener) context;
										listener.OnAppListReceivedExit(SetAppListPropertiesFromJSONArray(offer));
									}
								} else {
									listener = (AppListListener) context;
									listener.OnAppListReceivedExit(null);
								}

							} catch (Exception e) {
								e.printStackTrace();
								listener = (AppListListener) context;
								listener.OnAppListReceivedExit(null);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							requestQueue.stop();
							Log.e("Error", "Error: " + error.getMessage());
							listener = (AppListListener) context;
							listener.OnAppListReceivedExit(null);
						}
					});
			requestQueue.add(jsObjRequest);
		} catch (Exception e) {
			e.printStackTrace();
			listener = (AppListListener) context;
			listener.OnAppListReceivedExit(null);
		}
	}

	/**
	 * Maps each element to an AppList from its application_name, application_link and icon_link
	 * strings, keeping array order. If any element lacks a key, the whole result is null rather
	 * than a partial list. An empty array yields an empty list, not null.
	 */
	public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray jArray) {
		ArrayList<AppList> theApp = new ArrayList<AppList>();

		try {
			for (int i = 0; i < jArray.length(); i++) {
				AppList appObj = new AppList();

				appObj.setAppName(jArray.getJSONObject(i).getString("application_name"));
				appObj.setAppUrl(jArray.getJSONObject(i).getString("application_link"));
				appObj.setAppImage(jArray.getJSONObject(i).getString("icon_link"));

				theApp.add(appObj);
			}

		} catch (Exception e) {
			theApp = null;
		}
		return theApp;
	}

	/**
	 * Implementations receive null on any failure, so they must null-check; an empty list means
	 * the catalogue had no entries.
	 */
	public interface AppListListener {
		public void OnAppListReceived(ArrayList<AppList> AppList);

		public void OnAppListReceivedExit(ArrayList<AppList> AppList);
	}

}
