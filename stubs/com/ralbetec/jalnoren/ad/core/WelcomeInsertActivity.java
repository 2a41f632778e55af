package com.ralbetec.jalnoren.ad.core;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnoren.plugin.admanager.R;

/**
 * Part of the ad SDK stand-in (the SDK cannot be had here): the full-screen page of the welcome
 * interstitial, a plain placeholder ad with a close button. Its end is reported to the ad that
 * opened it.
 */
public class WelcomeInsertActivity extends Activity {

    private WelcomeInsertAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = WelcomeInsertAd.showing;
        FrameLayout page = new FrameLayout(this);
        page.addView(AdPlaceholder.create(this), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(this);
        close.setId(R.id.ad_close);
        close.setText(R.string.ad_close);
        close.setTextColor(Color.WHITE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        page.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(page);
    }

    /** The close is reported once, however the page goes (the close button, the back key). */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad != null && !isChangingConfigurations()) {
            WelcomeInsertAd closed = ad;
            ad = null;
            closed.onPageClosed();
        }
    }
}
