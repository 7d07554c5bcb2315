/*
 * Loads whatever address Globals.privacyPolicy holds at creation into a WebView that fills the
 * screen.
 */
package prank.app.aadharcardscanner.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import prank.app.aadharcardscanner.R;
import prank.app.aadharcardscanner.global.Globals;

/**
 * Shows the privacy policy page at Globals.privacyPolicy.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        WebView webView = findViewById(R.id.webView);
        // Keeps links inside this screen instead of handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
        // Read once, so a later change to Globals.privacyPolicy does not reload an open page.
        webView.loadUrl(Globals.privacyPolicy);
    }
}
