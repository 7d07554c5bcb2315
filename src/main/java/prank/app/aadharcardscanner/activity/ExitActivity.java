/*
 * Shows a four-column grid of app entries on the exit screen and closes on a double back press.
 * The list comes from one of three places: the static Globals.exitAppLists cache filled by an
 * earlier fetch, a request made through AppListJSONParser whose result arrives in
 * OnAppListReceivedExit, or the cached JSON string under the "exit_json" preference when
 * setNetworkdetail finds no connection. A connectivity receiver is registered in onResume and
 * unregistered in onPause, so those two calls must stay paired.
 */
package prank.app.aadharcardscanner.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prank.app.aadharcardscanner.R;
import prank.app.aadharcardscanner.adapter.AppListAdapter;
import prank.app.aadharcardscanner.global.Globals;
import prank.app.aadharcardscanner.global.NetworkChangeReceiver;
import prank.app.aadharcardscanner.global.PreferencesUtils;
import prank.app.aadharcardscanner.model.AppList;
import prank.app.aadharcardscanner.parser.AppListJSONParser;

public class ExitActivity extends AppCompatActivity implements View.OnClickListener, AppListJSONParser.AppListListener {
    private LinearLayout ll_Exit;
    /**
     * Window in milliseconds within which a second back press closes the screen.
     */
    private static final int TIME_DELAY = 2000;
    AppListAdapter appListAdapter;

    RecyclerView recyclerView;
    private AppListJSONParser objAppListJSONParser;
    /**
     * Static, so the last press time is shared by every ExitActivity in the process; it starts at
     * 0, so the first press always falls outside the window.
     */
    private static long back_pressed;
    Button skipButton;
    RelativeLayout skipLayout;
    /**
     * Read from the "isTrendinng" extra; when true the skip button is shown and back presses are
     * ignored.
     */
    boolean isTrending;
    BroadcastReceiver networkReceiver;

    PreferencesUtils preferencesUtils;
    TextView errorText;
    ImageView rotateImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        skipButton = findViewById(R.id.btn_Skip);
        skipLayout = findViewById(R.id.rlSkip);
        // The skip layout starts hidden; only the skip button's own visibility is changed below.
        skipLayout.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.rv_Applist);
        ll_Exit = findViewById(R.id.ll_Exit);
        errorText = findViewById(R.id.tv_Error);
        rotateImage = findViewById(R.id.iv_Rotate);
        isTrending = getIntent().getBooleanExtra("isTrendinng", false);
        Log.e("Main", isTrending + "");
        if (isTrending) {
            skipButton.setVisibility(View.VISIBLE);
            // Skip just finishes, without setting a result.
            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        Animation rotation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.android_rotate_animation);
        // Keeps the final rotated state after the animation ends instead of snapping back.
        rotation.setFillAfter(true);
        rotateImage.startAnimation(rotation);
        objAppListJSONParser = new AppListJSONParser();
        preferencesUtils = PreferencesUtils.getInstance(this);

        // A list fetched earlier in this process is shown at once, before any connectivity check.
        if (Globals.exitAppLists.size() > 0) {
            Log.e("aa", "");
            setRecyclerView(Globals.exitAppLists);
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume, which builds a new receiver each time, so each pause unregisters
        // the one from the latest resume.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Online requests a fresh list; offline falls back to the JSON cached in preferences.
     */
    public void setNetworkdetail() {
        if (Globals.CheckNet(this)) {
            requestAppListExit();
        } else {
            showMoreApps();
        }
    }


    private void requestAppListExit() {
        // This activity is passed as the listener, and the exit list comes back through
        // OnAppListReceivedExit.
        objAppListJSONParser.SelectAllAppsExit(this, "/app_link/prankeditor_exit1/");
        Log.e("Exit", "1");
    }

    /**
     * Creates a new grid layout and adapter on each call, so a later call replaces whatever list
     * was shown.
     */
    private void setRecyclerView(ArrayList<AppList> mAppListObj) {

        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        appListAdapter = new AppListAdapter(this, mAppListObj, 1);
        recyclerView.setAdapter(appListAdapter);
    }

    private void showMoreApps() {
        // Expects a JSON object whose "data" field is an array of app entries; an empty or missing
        // string leaves the grid untouched.
        String mStrExitJSONData = preferencesUtils.getPrefString("exit_json");
        if (!TextUtils.isEmpty(mStrExitJSONData)) {

            try {
                JSONObject mJObjExitJSONData = new JSONObject(mStrExitJSONData);

                // getJSONArray throws when "data" is absent or not an array, which lands in the
                // catch and leaves the grid as it was.
                JSONArray jArrExitJSONData = mJObjExitJSONData.getJSONArray("data");
                if (jArrExitJSONData.length() != 0) {
                    ArrayList<AppList> mArrayListAppExit = objAppListJSONParser.SetAppListPropertiesFromJSONArray(jArrExitJSONData);
                    setRecyclerView(mArrayListAppExit);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> AppLists) {

    }

    @Override
    public void OnAppListReceivedExit(ArrayList<AppList> AppLists) {
        // A null or empty result keeps both the cache and the grid as they were.
        if (AppLists != null && AppLists.size() > 0) {
            // Caching in the static Globals list lets the next ExitActivity render immediately in
            // onCreate.
            Globals.exitAppLists = AppLists;
            setRecyclerView(Globals.exitAppLists);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // Example: the first press at t=10000 fails 0+2000 > 10000 and shows the snackbar; a press
        // at t=11500 passes 10000+2000 > 11500 and finishes with RESULT_OK.
        if (!isTrending) {
            if (back_pressed + TIME_DELAY > System.currentTimeMillis()) {
                setResult(RESULT_OK);
                finish();
            } else {
                Snackbar.make(ll_Exit, "Press Again For Exit App!!", Snackbar.LENGTH_LONG).setDuration(Snackbar.LENGTH_LONG).show();
            }
            // Updated on every press, including the one that closes the screen.
            back_pressed = System.currentTimeMillis();
        }
    }
}
