/*
 * Shows a web page, normally a match scorecard, in a full-screen WebView with a heading and a
 * close button. The URL and heading come from intent extras; the URL falls back to the stored game
 * scorecard URL, and the activity finishes when there is none. A progress dialog covers loading
 * until the first page finishes.
 */
package com.sytevan;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytevan.utils.PrefrenceUtils;

import org.apache.commons.lang.StringUtils;

public class ScoreCardActivity extends BaseActivity {

    private String url;
    private String title;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.score_card_layout);
        setTitle("Login");
        if (getIntent() != null) {
            url = getIntent().getStringExtra("extra_web_page_url");
            title = getIntent().getStringExtra("extra_web_page_heading");
        }
        // isEmpty is true for both null and "", so an empty extra also falls back to the stored
        // URL.
        if(StringUtils.isEmpty(url)){
            url = PrefrenceUtils.getGameCrickinfoUrl();
        }
        // The stored fallback may itself be null, and then there is nothing to load.
        if (url == null) {
            Log.e("SCORE CARD", "URL cannot be null");
            finish();
            return;
        }
        webView = (WebView) findViewById(R.id.webView);
        TextView mTitleText = (TextView) findViewById(R.id.title_txt);
        ImageView closeButton = (ImageView) findViewById(R.id.menu_btn);
        closeButton.setImageResource(R.drawable.btn_cross_slector);
        // Without a heading extra, the default "Scorecard" is shown.
        if (title != null) {
            mTitleText.setText(title);
        } else {
            mTitleText.setText("Scorecard");
        }
        mTitleText.setTextColor(getResources().getColor(R.color.color_blue));
        webView.setClickable(true);
        webView.setFocusableInTouchMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a client keeps link navigation inside this WebView and ties the progress dialog
        // to page loading.
        webView.setWebViewClient(new MyWebViewClient());
        webView.loadUrl(url);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScoreCardActivity.this.finish();
            }
        });
    }


    /**
     * The dialog is created and shown when this client is constructed, which happens before
     * loadUrl. onPageFinished dismisses it.
     */
    class MyWebViewClient extends WebViewClient {
        ProgressDialog pd = null;

        ProgressDialog dialog = ProgressDialog
                .show(ScoreCardActivity.this, "",
                        "Loading. Please wait...", true);

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dialog.dismiss();
        }
    }
}
