/*
 * Shows one web link as a page: toActivity puts the link, title and display choices in intent
 * extras, and BaseAppActivity.onCreate requests the orientation and builds the page through
 * initContentView before this onCreate loads the link. Back presses, activity results and the
 * pause, resume and destroy steps are forwarded to the owned CommonWebView.
 */
package com.jalnoren.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnoren.R;
import com.jalnoren.app.App;
import com.jalnoren.base.BaseAppActivity;
import com.jalnoren.base.webview.CommonWebView;

/**
 * The app's page for a link: the web page (CommonWebView, as the shop page has it) under a title
 * bar, which shows the given title unless it is hidden or the title is empty.
 */
public class BaseUnifyWebViewActivity extends BaseAppActivity {

    public static final String URL_KEY = "URL_KEY";
    public static final String TITLE_KEY = "TITLE_KEY";
    public static final String HIDE_TITLE_KEY = "HIDE_TITLE_KEY";
    public static final String LANDSCAPE_KEY = "LANDSCAPE_KEY";

    CommonWebView commonWebView;

    @Override
    protected View initContentView() {
        View page = LayoutInflater.from(this).inflate(R.layout.activity_base_unify_web_view, null);
        TextView title = page.findViewById(R.id.unify_web_title);
        String titleText = getIntent().getStringExtra(TITLE_KEY);
        title.setText(titleText);
        // TextUtils.isEmpty also catches a missing title extra (null), so such a page shows no
        // title bar.
        if (getIntent().getBooleanExtra(HIDE_TITLE_KEY, false) || TextUtils.isEmpty(titleText)) {
            title.setVisibility(View.GONE);
        }
        commonWebView = new CommonWebView(this);
        ((ViewGroup) page.findViewById(R.id.unify_web_content)).addView(commonWebView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which built commonWebView through initContentView; before
        // that point the field is still null.
        commonWebView.loadUrl(getIntent().getStringExtra(URL_KEY));
    }

    @Override
    protected void setScreenRotation() {
        // BaseAppActivity calls this before the content is set. Without the extra the page is
        // portrait, and the sensor modes allow both ends of the chosen orientation.
        if (getIntent().getBooleanExtra(LANDSCAPE_KEY, false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    @Override
    public void onBackPressed() {
        // goBack is false only when the history has no earlier page, so Back walks back through
        // pages before it closes the activity.
        if (!commonWebView.goBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CommonWebView acts only on its own file chooser request code and ignores every other
        // result.
        commonWebView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        commonWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        commonWebView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Answers a pending file chooser with null, then detaches and destroys the WebView; the
        // field cannot be used afterwards.
        commonWebView.onDestroy();
    }

    /**
     * Opens the link from the given context, from the app when there is none.
     */
    public static void toActivity(Context context, boolean hideTitle, String url, String title, boolean isLandscape) {
        Context from = context != null ? context : App.get();
        Intent intent = new Intent(from, BaseUnifyWebViewActivity.class);
        intent.putExtra(URL_KEY, url);
        intent.putExtra(TITLE_KEY, title);
        intent.putExtra(HIDE_TITLE_KEY, hideTitle);
        intent.putExtra(LANDSCAPE_KEY, isLandscape);
        // A non-activity context, such as the App.get() fallback for a null context, needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }
}
