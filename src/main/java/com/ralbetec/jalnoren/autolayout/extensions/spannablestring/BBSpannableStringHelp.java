/*
 * Collects text in a SpannableStringBuilder tied to one TextView and marks ranges as clickable and
 * coloured; build then puts the text on the view. Spans go by character index, so setClickSpan
 * must come after the append calls that produce its range.
 */
package com.ralbetec.jalnoren.autolayout.extensions.spannablestring;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Builds a TextView's text from parts, with clickable, coloured spans.
 */
public class BBSpannableStringHelp {
    private final TextView textView;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    private BBSpannableStringHelp(TextView textView) {
        this.textView = textView;
    }

    public static BBSpannableStringHelp create(TextView textView) {
        return new BBSpannableStringHelp(textView);
    }

    public BBSpannableStringHelp append(String text) {
        builder.append(text);
        return this;
    }

    /**
     * Makes the characters from start to end call listener when tapped, drawn in colorRes.
     */
    public BBSpannableStringHelp setClickSpan(View.OnClickListener listener, boolean underline, int colorRes,
                                              int start, int end) {
        // The colour is resolved once, from the TextView's context, when the span is set.
        int color = ContextCompat.getColor(textView.getContext(), colorRes);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setColor(color);
                paint.setUnderlineText(underline);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * Sets the text; with clickable, taps on the spans reach their listeners.
     */
    public void build(boolean clickable) {
        textView.setText(builder);
        if (clickable) {
            // Without LinkMovementMethod the TextView does not pass taps to ClickableSpans, so
            // build(false) shows the colours but no clicks.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
