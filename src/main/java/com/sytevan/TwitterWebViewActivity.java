/*
 * Loads the URL passed in EXTRA_URL in a WebView and checks each navigation. When the page goes to
 * the app's twitter_callback address, the oauth_verifier query parameter is returned under the
 * twitter_oauth_verifier string key. The close button finishes without setting a result, so the
 * caller gets RESULT_CANCELED.
 */
package com.sytevan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows Twitter's sign-in page of EXTRA_URL; when Twitter calls back, returns RESULT_OK with the
 * OAuth verifier.
 */
public class TwitterWebViewActivity extends BaseActivity {

    public static final String EXTRA_URL = "extra_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.score_card_layout);
        ((TextView) findViewById(R.id.title_txt)).setText("Twitter");
        ImageView closeButton = (ImageView) findViewById(R.id.menu_btn);
        closeButton.setImageResource(R.drawable.btn_cross_slector);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A prefix match: any URL starting with the callback string counts, whatever query
                // follows it.
                if (url.startsWith(getString(R.string.twitter_callback))) {
                    Intent result = new Intent();
                    // getQueryParameter returns null when the callback URL has no oauth_verifier
                    // parameter, and that null is what the caller receives.
                    result.putExtra(getString(R.string.twitter_oauth_verifier), Uri.parse(url).getQueryParameter("oauth_verifier"));
                    setResult(RESULT_OK, result);
                    finish();
                    // Returning true keeps the WebView from loading the callback URL itself;
                    // returning false below lets every other page load normally.
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
