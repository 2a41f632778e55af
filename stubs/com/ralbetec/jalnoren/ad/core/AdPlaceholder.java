package com.ralbetec.jalnoren.ad.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.jalnoren.plugin.admanager.R;

/**
 * Part of the ad SDK stand-in (the SDK cannot be had here): the plain placeholder that every ad
 * form shows in place of a served ad.
 */
final class AdPlaceholder {

    private AdPlaceholder() {
    }

    static TextView create(Context context) {
        TextView view = new TextView(context);
        view.setText(R.string.ad_placeholder_text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(context.getResources().getColor(R.color.ad_placeholder_text));
        view.setBackgroundColor(context.getResources().getColor(R.color.ad_placeholder_background));
        return view;
    }
}
