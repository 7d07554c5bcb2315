/*
 * Shows a four-column grid of promoted apps under a rotating image, with a privacy-policy link and
 * an interstitial ad that is created and loaded as soon as the screen starts. The grid is filled
 * from three sources: Globals.splashAppLists in onCreate, OnAppListReceived after requestAppList
 * asks AppListJSONParser for the list, or, with no network, the JSON cached in preferences that
 * showMoreApps reads. setNetworkdetail picks between the online fetch and the cached fallback. A
 * NetworkChangeReceiver built with this activity is registered in onResume and unregistered in
 * onPause, so the two calls always pair. When the "isTrendinng" extra is true, a Skip button is
 * shown and back presses are ignored; otherwise a second back press within two seconds closes the
 * screen with RESULT_OK.
 */
package prank.app.aadharcardscanner.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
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
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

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

public class TrendingActivity extends AppCompatActivity implements View.OnClickListener, AppListJSONParser.AppListListener {

    /**
     * Time of the last back press in milliseconds. It is static, so it outlives this instance, and
     * it starts at 0, so the first press can never count as the second.
     */
    private static long back_pressed;
    private final static int TIME_DELAY = 2000;
    RecyclerView recyclerView;
    AppListAdapter adapter;
    PreferencesUtils preferences;
    BroadcastReceiver networkReceiver;
    TextView errorText;
    ImageView rotateImage;
    Button skipButton;
    /**
     * Set from the "isTrendinng" intent extra, defaulting to false. When true, onBackPressed does
     * nothing and the Skip button is the way out.
     */
    boolean isTrending;
    private InterstitialAd interstitialAdFB;
    private LinearLayout ll_Exit;
    private RelativeLayout rlSkip;
    private AppListJSONParser objAppListJSONParser;
    private TextView txtPrivacyPolicy;

    /**
     * Passes this activity as the AppListJSONParser.AppListListener, whose callbacks are
     * OnAppListReceived and OnAppListReceivedExit. The path selects the list that showMoreApps
     * reads back from the "splash1_json" cache.
     */
    private void requestAppList() {
        objAppListJSONParser.SelectAllApps(this, "/app_link/prankeditor_splash1/");
        Log.e("Exit", "1");
    }

    /**
     * Each call builds a new grid manager and a new adapter over the given list, replacing
     * whatever was bound before. listType 1 makes AppListAdapter inflate its list_apps_exit item
     * layout.
     */
    private void setRecyclerView(ArrayList<AppList> list) {
        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new AppListAdapter(this, list, 1);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Offline fallback that builds the grid from the JSON cached under "splash1_json", the splash
     * list that requestAppList fetches. A missing or empty cache, or an empty "data" array,
     * leaves the grid unchanged. Malformed JSON is only logged.
     */
    private void showMoreApps() {
        String jsonresponse = preferences.getPrefString("splash1_json");
        if (!TextUtils.isEmpty(jsonresponse)) {
            try {
                JSONObject jobj = new JSONObject(jsonresponse);
                JSONArray dataArray = jobj.getJSONArray("data");
                if (dataArray.length() != 0) {
                    ArrayList<AppList> list = objAppListJSONParser.SetAppListPropertiesFromJSONArray(dataArray);
                    setRecyclerView(list);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> applist) {
        // A null or empty result leaves both the current grid and the shared list unchanged.
        if (applist != null && applist.size() > 0) {
            // Keeping the list in Globals.splashAppLists lets a later onCreate show it at once,
            // before any new fetch.
            Globals.splashAppLists = applist;
            setRecyclerView(applist);
        }
    }

    /**
     * The exit list is not used on this screen, so it is ignored here.
     */
    @Override
    public void OnAppListReceivedExit(ArrayList<AppList> applist) {
    }

    /**
     * Must run before loadFBAd, which dereferences interstitialAdFB. Only the dismiss callback
     * acts: it loads a new ad so the next showFBInterstitial can find one ready. Errors and every
     * other event are ignored.
     */
    public void initFBInterstitialAd() {
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.inter_fb));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                loadFBAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    public void loadFBAd() {
        interstitialAdFB.loadAd();
    }

    @Override
    public void onBackPressed() {

        // When isTrending is true, the press is swallowed: super is not called and back_pressed is
        // not updated.
        if (!isTrending) {
            // Example: the first press at 10,000 ms, with back_pressed at 0, gives 0 + 2000 >
            // 10000, which is false, so a snackbar shows. A second press at 11,500 ms gives 12000
            // > 11500, which is true, so the activity finishes.
            if (back_pressed + TIME_DELAY > System.currentTimeMillis()) {
                setResult(RESULT_OK);
                finish();
            } else {
                Snackbar.make(ll_Exit, "Press Again For Exit App!!", Snackbar.LENGTH_LONG).setDuration(Snackbar.LENGTH_LONG).show();
            }
            // Runs after both branches, so every press restarts the two-second window.
            back_pressed = System.currentTimeMillis();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtPrivacyPolicy:
                // Both network access and a non-null Globals.privacyPolicy are required. If either
                // is missing, the same no-connection toast is shown.
                if (Globals.CheckNet(TrendingActivity.this) && Globals.privacyPolicy != null) {
                    startActivity(new Intent(TrendingActivity.this, WebActivity.class));
                } else {
                    Toast.makeText(TrendingActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        // The ad is created and loaded before any view lookups.
        initFBInterstitialAd();
        loadFBAd();


        skipButton = findViewById(R.id.btn_Skip);
        rlSkip = findViewById(R.id.rlSkip);
        recyclerView = findViewById(R.id.rv_Applist);

        ll_Exit = findViewById(R.id.ll_Exit);
        errorText = findViewById(R.id.tv_Error);
        txtPrivacyPolicy = findViewById(R.id.txtPrivacyPolicy);
        rotateImage = findViewById(R.id.iv_Rotate);


        txtPrivacyPolicy.setOnClickListener(this);

        isTrending = getIntent().getBooleanExtra("isTrendinng", false);
        Log.e("Main", "" + isTrending);

        if (isTrending) {
            rlSkip.setVisibility(View.VISIBLE);
            // finish() is called first and the interstitial is then shown only if it has already
            // loaded. Otherwise the tap just closes the screen.
            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    showFBInterstitial();
                }
            });
        }


        Animation rotation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.android_rotate_animation);
        // Fill-after keeps the image at the animation's final state instead of snapping back.
        rotation.setFillAfter(true);
        rotateImage.startAnimation(rotation);

        // The parser and preferences are set here, before onResume registers the receiver, so
        // requestAppList and showMoreApps find them ready.
        objAppListJSONParser = new AppListJSONParser();
        preferences = PreferencesUtils.getInstance(this);
        // Reuses a list fetched earlier. If it is empty, the grid stays blank until a fetch or the
        // cached fallback fills it.
        if (Globals.splashAppLists.size() > 0) {
            Log.e("aa", "");
            setRecyclerView(Globals.splashAppLists);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh receiver is made on every resume, and the one registered last is the one onPause
        // removes.
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * With network, the list is fetched. Without it, the JSON cached under "splash1_json" is shown
     * instead.
     */
    public void setNetworkdetail() {
        if (Globals.CheckNet(this)) {
            requestAppList();
        } else {
            showMoreApps();
        }
    }

    public void showFBInterstitial() {
        // The ad is shown only once it has loaded. Before then, the call does nothing.
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }
}
