/*
 * Reads the page set-up from the starting intent's extras and builds a title bar, a close button
 * and a WebView. Each extra has a default, so a missing one gives an unspecified orientation, no
 * cache, a wide view port and links sent to the system browser.
 */
package com.ralbetec.jalnoren.baseservice.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalnoren.baseservice.R;

/**
 * Shows one agreement page, as AgreementManager's request describes it: title bar, orientation,
 * cache, wide view port, and whether links leave for the system browser.
 */
public class AgreementActivity extends Activity {

    /**
     * These keys are shared with AgreementManager.Request, which writes them, so both sides must
     * keep the same strings.
     */
    static final String EXTRA_URL = "url";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_TITLE_BACKGROUND = "titleBackground";
    static final String EXTRA_TITLE_COLOR = "titleColor";
    static final String EXTRA_ORIENTATION = "orientation";
    static final String EXTRA_CACHE = "cache";
    static final String EXTRA_JUMP_BY_BROWSER = "jumpLinkBySystemBrowser";
    static final String EXTRA_WIDE_VIEW_PORT = "useWideViewPort";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setRequestedOrientation(intent.getIntExtra(EXTRA_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
        setContentView(R.layout.agreement_activity);
        TextView title = findViewById(R.id.agreement_title);
        title.setText(intent.getStringExtra(EXTRA_TITLE));
        // -1 means keep the layout's colour. It is also the int value of opaque white
        // (0xFFFFFFFF), so passing white leaves the bar unchanged; the same holds for titleColor.
        int titleBackground = intent.getIntExtra(EXTRA_TITLE_BACKGROUND, -1);
        if (titleBackground != -1) {
            title.setBackgroundColor(titleBackground);
        }
        int titleColor = intent.getIntExtra(EXTRA_TITLE_COLOR, -1);
        if (titleColor != -1) {
            title.setTextColor(titleColor);
        }
        findViewById(R.id.agreement_close).setOnClickListener(v -> finish());
        WebView web = findViewById(R.id.agreement_web);
        WebSettings settings = web.getSettings();
        // With cache true the WebView uses its normal cache rules; with false it loads everything
        // from the network.
        settings.setCacheMode(intent.getBooleanExtra(EXTRA_CACHE, false) ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(intent.getBooleanExtra(EXTRA_WIDE_VIEW_PORT, true));
        boolean jumpByBrowser = intent.getBooleanExtra(EXTRA_JUMP_BY_BROWSER, true);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // When browser jumps are off, returning false lets the WebView load the link
                // itself. Otherwise each navigation goes to an ACTION_VIEW intent, and returning
                // true keeps the WebView from loading it.
                if (!jumpByBrowser) {
                    return false;
                }
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
        });
        // loadUrl does not pass through shouldOverrideUrlLoading, so the given page itself opens
        // inside the WebView even when browser jumps are on.
        web.loadUrl(intent.getStringExtra(EXTRA_URL));
    }
}
