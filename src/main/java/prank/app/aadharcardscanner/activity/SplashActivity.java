/*
 * Shows a three-column grid of promoted apps and sends its two buttons and Back to other screens.
 * The list lives in the shared Globals.splashAppLists, so a list fetched earlier shows at once in
 * onCreate. Fetching starts only in the public setNetworkdetail, which nothing in this class
 * calls. It either asks AppListJSONParser with this activity as the listener or parses the copy
 * cached in preferences. Both paths end in OnAppListReceived. Only a resumed screen holds a
 * NetworkChangeReceiver, since it is registered in onResume and removed in onPause.
 */
package prank.app.aadharcardscanner.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import prank.app.aadharcardscanner.R;
import prank.app.aadharcardscanner.adapter.AppListAdapter;
import prank.app.aadharcardscanner.global.Globals;
import prank.app.aadharcardscanner.global.NetworkChangeReceiver;
import prank.app.aadharcardscanner.global.PreferencesUtils;
import prank.app.aadharcardscanner.model.AppList;
import prank.app.aadharcardscanner.parser.AppListJSONParser;

/**
 * Launcher screen: a grid of promoted apps, fetched when online or read from the cached splash
 * list when offline, with buttons to the saved cards and the trending apps. Back opens the exit
 * screen, and its RESULT_OK closes the app.
 */
public class SplashActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {
    /**
     * Request code checked in onActivityResult, so that only the exit screen's answer can finish
     * this one.
     */
    private static final int EXIT_REQUEST = 1;
    RecyclerView recyclerView;
    AppListAdapter appListAdapter;
    BroadcastReceiver networkReceiver;
    PreferencesUtils preferencesUtils;
    private AppListJSONParser objAppListJSONParser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        recyclerView = findViewById(R.id.rv_Applist);
        findViewById(R.id.btn_SavedCards).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SplashActivity.this, HistoryActivity.class));
            }
        });
        findViewById(R.id.btn_Trending).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SplashActivity.this, TrendingActivity.class).putExtra("isTrendinng", true));
            }
        });
        objAppListJSONParser = new AppListJSONParser();
        preferencesUtils = PreferencesUtils.getInstance(this);
        // With an empty shared list the grid gets no adapter here and stays blank until a fetch or
        // the cache fills it.
        if (Globals.splashAppLists.size() > 0) {
            setRecyclerView(Globals.splashAppLists);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Balances the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver on every resume, so each pause removes exactly the one that was
        // registered.
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Online: request the splash list. Offline: show the copy cached under splash1_json.
     */
    public void setNetworkdetail() {
        if (Globals.CheckNet(this)) {
            // Returns before the data arrives; the result comes back later through this activity's
            // OnAppListReceived.
            objAppListJSONParser.SelectAllApps(this, "/app_link/prankeditor_splash1/");
        } else {
            // getPrefString gives "" for a missing key, which the isEmpty check below skips, so
            // the grid stays as it is.
            String cached = preferencesUtils.getPrefString("splash1_json");
            try {
                if (!TextUtils.isEmpty(cached)) {
                    // The cached text is a whole response object, and only its "data" array is
                    // parsed; malformed text falls to the catch and changes nothing.
                    OnAppListReceived(objAppListJSONParser.SetAppListPropertiesFromJSONArray(new JSONObject(cached).getJSONArray("data")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void setRecyclerView(ArrayList<AppList> list) {
        // Builds a new layout manager and adapter on every call, so the grid always shows the
        // given list from its start.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        appListAdapter = new AppListAdapter(this, list, 0);
        recyclerView.setAdapter(appListAdapter);
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> AppLists) {
        // A failed or empty fetch keeps the grid that is showing.
        if (AppLists != null && AppLists.size() > 0) {
            // Kept in Globals so that a later onCreate, of this or another instance, shows it
            // without waiting.
            Globals.splashAppLists = AppLists;
            setRecyclerView(Globals.splashAppLists);
        }
    }

    @Override
    public void OnAppListReceivedExit(ArrayList<AppList> AppLists) {
    }

    @Override
    public void onBackPressed() {
        // Back does not finish here; it waits for ExitActivity to answer.
        startActivityForResult(new Intent(this, ExitActivity.class), EXIT_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled exit, leaves this screen open.
        if (requestCode == EXIT_REQUEST && resultCode == RESULT_OK) {
            finish();
        }
    }
}
