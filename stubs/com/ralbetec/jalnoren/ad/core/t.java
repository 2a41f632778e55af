package com.ralbetec.jalnoren.ad.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnoren.ad.BBADSplashActionListener;
import com.jalnoren.plugin.admanager.R;

/**
 * Stand-in for the ad SDK's splash ad entry point (the SDK cannot be had here; the obfuscated
 * names are the ones the callers use). It shows a plain placeholder in the container for
 * {@link #SHOW_MILLIS}, with a skip button, and reports through the listener it is given. The
 * countdown follows the lifecycle of the activity that holds the container.
 */
public class t {

    /** How long the splash ad stays when nobody skips it. */
    public static final long SHOW_MILLIS = 5000L;
    /** Error code: there is no container to show the ad in. */
    public static final String ERROR_NO_CONTAINER = "1";

    private static final t INSTANCE = new t();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            BBADSplashActionListener current = listener;
            remove();
            if (current != null) {
                current.onADDismiss();
            }
        }
    };
    private ViewGroup container;
    private View adView;
    private BBADSplashActionListener listener;
    private long remainingMillis;
    private long resumedAt;

    public static t do_() {
        return INSTANCE;
    }

    /**
     * Shows the splash ad in the container, in place of any splash ad shown before.
     */
    public void do__8(ViewGroup container, final BBADSplashActionListener listener) {
        remove();
        if (container == null) {
            listener.onADError(ERROR_NO_CONTAINER);
            return;
        }
        this.container = container;
        this.listener = listener;
        FrameLayout splash = new FrameLayout(container.getContext());
        TextView ad = AdPlaceholder.create(container.getContext());
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClick();
            }
        });
        splash.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView skip = new TextView(container.getContext());
        skip.setId(R.id.ad_skip);
        skip.setText(R.string.ad_skip);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
                listener.onADPass();
            }
        });
        splash.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adView = splash;
        container.addView(splash);
        remainingMillis = SHOW_MILLIS;
        startCountdown();
    }

    /** The holding activity resumed: the countdown goes on. */
    public void onSplashResume(Activity activity) {
        if (holds(activity) && resumedAt == 0) {
            startCountdown();
        }
    }

    /** The holding activity paused: the countdown waits. */
    public void onSplashPause(Activity activity) {
        if (holds(activity) && resumedAt != 0) {
            handler.removeCallbacks(dismiss);
            remainingMillis -= SystemClock.uptimeMillis() - resumedAt;
            resumedAt = 0;
        }
    }

    /** The holding activity is destroyed: the ad goes without a report. */
    public void onSplashDestroy(Activity activity) {
        if (holds(activity)) {
            remove();
        }
    }

    private boolean holds(Activity activity) {
        return container != null && container.getContext() == activity;
    }

    private void startCountdown() {
        resumedAt = SystemClock.uptimeMillis();
        handler.postDelayed(dismiss, Math.max(0, remainingMillis));
    }

    private void remove() {
        handler.removeCallbacks(dismiss);
        if (container != null && adView != null) {
            container.removeView(adView);
        }
        container = null;
        adView = null;
        listener = null;
        resumedAt = 0;
    }
}
