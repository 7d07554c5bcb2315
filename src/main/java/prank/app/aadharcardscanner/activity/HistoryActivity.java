/*
 * Lists saved card records read as a JSON array from Storage, opens one in ItemActivity on tap,
 * and hosts interstitial and native ads plus a rate-us dialog. The records are copied into the
 * static cardDataList and the tapped index into the static selectpos, which ItemActivity reads
 * directly, so both must be set before it starts. A Facebook interstitial is shown after a row
 * tap, and an AdMob one from onCartItemClick once the "SetRateUs" preference is true; until then
 * that callback schedules the rating dialog. Each interstitial starts reloading as soon as it
 * closes.
 */
package prank.app.aadharcardscanner.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prank.app.aadharcardscanner.R;
import prank.app.aadharcardscanner.Utilities.SharedPreference;
import prank.app.aadharcardscanner.adapter.CartItemAdapter;
import prank.app.aadharcardscanner.utils.Storage;

/**
 * Implements CartItemAdapter.OnCartClick so the adapter can report taps back through
 * onCartItemClick.
 */
public class HistoryActivity extends Activity implements CartItemAdapter.OnCartClick {
    static String TAG = "ExelLog";
    private LinearLayout llAdView;
    private ImageView iv_excel, iv_back;
    private Storage storage;
    /**
     * Shared with ItemActivity; reassigned only when the stored array is non-empty, otherwise it
     * keeps whatever it held before.
     */
    public static ArrayList<JSONObject> cardDataList;
    private JSONArray storageDataArray;
    private ListView lv_saved_card_list;
    /**
     * Index into cardDataList of the last tapped row, read by ItemActivity after it starts.
     */
    public static int selectpos = 0;

    private InterstitialAd interstitialAdFB;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;
    /**
     * Set once the delayed rating dialog is built and never cleared, so at most one dialog is
     * built per activity instance.
     */
    private Dialog dial;
    private boolean SetRateUs = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        // Ads are created and start loading before the views are bound, so an interstitial may be
        // ready by the first tap.
        initFBInterstitialAd();
        loadFBAd();
        initAdmobFullAd();
        loadAdmobAd();

        bindView();
    }

    /**
     * Adds the native ad, wires the back arrow, then fills the list from storage and attaches the
     * row click handler.
     */
    private void bindView() {
        llAdView = findViewById(R.id.llAdView);
        showADmobMediumNativeAd(this, llAdView);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_saved_card_list = findViewById(R.id.lv_saved_card_list);

        storage = new Storage(this);
        String fileContent = storage.readFromFile();
        // An empty file hides the list; any content is parsed as a JSON array of card objects.
        if (fileContent.length() > 0) {
            try {
                storageDataArray = new JSONArray(fileContent);
                // Returning here also skips attaching the row click listener below.
                if (storageDataArray.length() < 1) {
                    lv_saved_card_list.setVisibility(View.GONE);
                    return;
                }
                // A new list is built, so records from an earlier visit are replaced rather than
                // appended to.
                cardDataList = new ArrayList<JSONObject>();

                for (int i = 0; i < storageDataArray.length(); i++) {
                    JSONObject cardData = storageDataArray.getJSONObject(i);
                    cardDataList.add(cardData);
                }
                // This activity is passed both as context and as the OnCartClick callback that
                // reaches onCartItemClick.
                CartItemAdapter cartItemAdapter = new CartItemAdapter(this, cardDataList,this);
                lv_saved_card_list.setAdapter(cartItemAdapter);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            lv_saved_card_list.setVisibility(View.GONE);
        }
        // Attached only when the file is empty or parses into a non-empty array.
        lv_saved_card_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(HistoryActivity.this, ItemActivity.class);
                // Set before startActivity so ItemActivity reads the index of this row.
                selectpos = position;
                startActivity(i);
                // Shows only if the Facebook interstitial has finished loading; otherwise nothing
                // happens.
                showFBInterstitial();
            }
        });
    }

    /**
     * Rewrites the stored array without any entry whose "uid" equals UIDnum. Example: stored uids
     * [A, B, A] with UIDnum A leaves [B]. An empty file is left alone.
     */
    public void deleteCard(String UIDnum) {
        String fileContent = storage.readFromFile();
        if (fileContent.length() > 0) {
            try {
                JSONArray savedCartArr = new JSONArray(fileContent);
                JSONArray writeCartArr = new JSONArray();
                for (int i = 0; i < savedCartArr.length(); i++) {
                    // An entry without "uid" makes getString throw, and the catch skips the write,
                    // so the file stays as it was.
                    if (!UIDnum.equals(savedCartArr.getJSONObject(i).getString("uid"))) {
                        writeCartArr.put(savedCartArr.getJSONObject(i));
                    }
                }

                // Rewrite into storage
                storage.writeToFile(writeCartArr.toString());

                // Hides the list once no cards remain in the rewritten array.
                if (writeCartArr.length() < 1) {
                    lv_saved_card_list.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void gotoStore() {
        // Builds a market URI for this app's own package.
        Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /* Load app admob full ads */
    public void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Loading runs in the background; showAdmobInterstitial checks isLoaded, so a show before
        // the load finishes does nothing.
        mInterstitialAdMob.loadAd(adRequest);
    }

    /* Show app admob full ads */
    public void showAdmobInterstitial() {
        // A null check guards calls made before initAdmobFullAd has run.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    /* Initialize admob full ads */
    public void initAdmobFullAd() {
        mInterstitialAdMob = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAdMob.setAdUnitId(this.getString(R.string.inter_admob));
        mInterstitialAdMob.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Starts loading the next ad as soon as one closes, so another is ready for the
                // next show.
                loadAdmobAd();
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    /* Show FB full ads */
    public void showFBInterstitial() {
        // Same pattern as the AdMob show: nothing happens unless an ad has finished loading.
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    /* Load FB full ads */
    public void loadFBAd() {
        // Needs initFBInterstitialAd to have run first, as onCreate does, because interstitialAdFB
        // is null until then.
        interstitialAdFB.loadAd();
    }

    /* Initialize FB full ads */
    public void initFBInterstitialAd() {
        // The placement id comes from the inter_fb string resource.
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.inter_fb));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reloads after dismissal so the next row tap can show a fresh ad.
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

    public void showADmobMediumNativeAd(Context context, LinearLayout llAdView) {
        NativeExpressAdView nativeExpressAdView = new NativeExpressAdView(context);
        // Fixed 360 by 132 size in dp.
        AdSize adSize = new AdSize(360, 132);
        nativeExpressAdView.setAdSize(adSize);
        nativeExpressAdView.setAdUnitId(context.getString(R.string.admob_medium_native));
        AdRequest request = new AdRequest.Builder().build();
        nativeExpressAdView.loadAd(request);
        // Appended to the given container, so each call adds another ad view.
        llAdView.addView(nativeExpressAdView);
    }

    @Override
    public void onCartItemClick() {
        // Reads the same key the rating dialog writes: true means the user has already rated, so
        // an interstitial is shown instead.
        if (SharedPreference.getPreferenceBoolean(this, "SetRateUs", false)) {
            showAdmobInterstitial();
        } else {
            // The null check only stops new dialogs once one is built; taps inside the 1000 ms
            // delay each schedule a runnable, and all but the first return early.
            if (dial == null) {
                rateDialog();
            }
        }


    }

    public  void rateDialog() {
        // Also stored in the SetRateUs field; when true, nothing is scheduled.
        SetRateUs = SharedPreference.getPreferenceBoolean(this, "SetRateUs", false);
        if (!SetRateUs) {
            // The dialog is built and shown 1000 ms later on the looper of the calling thread,
            // unless the screen has closed by then or an earlier tap has already built one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing() || isDestroyed() || dial != null) {
                        return;
                    }
                    // Assigning dial here is what stops later runnables and later taps from
                    // building a second dialog.
                    dial = new Dialog(HistoryActivity.this, R.style.FullHeightDialog);
                    dial.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dial.setContentView(R.layout.rate_dialog);
                    dial.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // With both outside touch and back cancelling off, only the two buttons close
                    // the dialog.
                    dial.setCanceledOnTouchOutside(false);
                    dial.setCancelable(false);
                    RatingBar ratingBar = dial.findViewById(R.id.ratingBar);
                    Button noButton = dial.findViewById(R.id.askmelater);
                    Button yesButton = dial.findViewById(R.id.confirm);
                    final TextView rateText = dial.findViewById(R.id.txtRate);
                    ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                            rateText.setVisibility(View.VISIBLE);
                            // The rating is cast to int, so 3.5 stars counts as 3 and shows "It's
                            // Ok"; 0 hides the label.
                            if ((int) ratingBar.getRating() == 0) {
                                rateText.setVisibility(View.INVISIBLE);
                            } else if ((int) ratingBar.getRating() == 1) {
                                rateText.setTextColor(ContextCompat.getColor(HistoryActivity.this, R.color.darkred));
                                rateText.setText("Hate it.");
                            } else if ((int) ratingBar.getRating() == 2) {
                                rateText.setText("Dislike it.");
                                rateText.setTextColor(ContextCompat.getColor(HistoryActivity.this, R.color.darkred));
                            } else if ((int) ratingBar.getRating() == 3) {
                                rateText.setText("It's Ok");
                                rateText.setTextColor(ContextCompat.getColor(HistoryActivity.this, R.color.blue));
                            } else if ((int) ratingBar.getRating() == 4) {
                                rateText.setText("Liked it.");
                                rateText.setTextColor(ContextCompat.getColor(HistoryActivity.this, R.color.green_notification));
                            } else if ((int) ratingBar.getRating() == 5) {
                                rateText.setText("Loved it.");
                                rateText.setTextColor(ContextCompat.getColor(HistoryActivity.this, R.color.green_notification));
                            }

                        }
                    });

                    noButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // Ask-me-later stores false, so a later HistoryActivity offers the
                            // dialog again; this screen still closes with RESULT_OK.
                            SharedPreference.setPreferenceBoolean(getApplicationContext(), "SetRateUs", false);
                            dial.cancel();
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                    yesButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            float rating = ratingBar.getRating();
                            // Zero means no stars are chosen; the dialog stays open and asks for a
                            // rating.
                            if (rating > 0) {
                                // Ratings up to 3 only thank the user; above 3, such as 4 or 5,
                                // the store page also opens. Both paths save true, so later taps
                                // show interstitials instead.
                                if (rating <= 3) {
                                    Toast.makeText(HistoryActivity.this, "Thanks for Review Us.", Toast.LENGTH_LONG).show();
                                    SharedPreference.setPreferenceBoolean(getApplicationContext(), "SetRateUs", true);
                                    dial.dismiss();
                                    setResult(RESULT_OK);
                                    finish();

                                } else {
                                    SharedPreference.setPreferenceBoolean(getApplicationContext(), "SetRateUs", true);
                                    dial.cancel();
                                    setResult(RESULT_OK);
                                    finish();
                                    // finish() does not stop this method, so the store page still
                                    // opens after it.
                                    gotoStore();
                                }
                            } else {
                                Toast.makeText(HistoryActivity.this, "Please select rating", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                    dial.show();
                }
            }, 1000);

        }
    }

}
