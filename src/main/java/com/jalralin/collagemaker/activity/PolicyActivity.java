/*
 * Builds the screen in code rather than from a layout: a vertical column with a coloured title
 * strip on top and a WebView filling the rest. It then loads one of two policy addresses held in
 * AppConfig. Links stay inside the WebView, except mailto links, which are handed to a mail app.
 */
package com.jalralin.collagemaker.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.AppConfig;

/**
 * Shows a policy page in a WebView. Extras: webType (0 privacy policy, 1 terms of use), color
 * (title bar colour), title, and email (mailto links open the mail app with this address).
 */
public class PolicyActivity extends BaseActivity {

    @Override
    public String getTAG() {
        return "PolicyActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Any value other than 1, including a missing extra, loads the privacy policy.
        int webType = intent.getIntExtra("webType", 0);
        int color = intent.getIntExtra("color", Color.BLACK);
        String title = intent.getStringExtra("title");
        final String email = intent.getStringExtra("email");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        // 16dp converted to pixels. For example, density 2.0 gives 32 px on every side of the
        // title.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setBackgroundColor(color);
        titleView.setTextColor(Color.WHITE);
        titleView.setText(title);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true consumes mailto links so the WebView never tries to load them.
                // When the email extra is set it replaces the address the page linked to;
                // otherwise the link's own URI is sent. Every other URL returns false and loads in
                // this WebView.
                if (url.startsWith("mailto:")) {
                    Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse(email != null ? "mailto:" + email : url));
                    try {
                        startActivity(mail);
                    } catch (android.content.ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return false;
            }
        });
        // Height 0 with weight 1 gives the WebView all the space left below the title.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        webView.loadUrl(webType == 1 ? AppConfig.termsUrl : AppConfig.privacyPolicyUrl);
    }
}
