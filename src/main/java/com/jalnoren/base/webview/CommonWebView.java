package com.jalnoren.base.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * A page of web content: a WebView with a loading view laid over it while a page loads. The
 * hosting activity hands it its lifecycle (onPause, onResume, onDestroy) and its activity
 * results; goBack steps back through the page history. Subclasses choose the loading view, the
 * default video poster, and what closing means (finish, called when the page closes its window).
 */
public class CommonWebView extends FrameLayout {

    /**
     * Request headers sent with loadUrl while openHeader(true) is in force: the app's package
     * name and version name.
     */
    public static final String HEADER_APP_PACKAGE = "X-App-Package";
    public static final String HEADER_APP_VERSION = "X-App-Version";
    /**
     * Request code of the file chooser that a page opens, answered through onActivityResult.
     */
    static final int REQUEST_CODE_FILE_CHOOSER = 0x5701;

    private final WebView webView;
    private View loadingView;
    private boolean isOpenHeader;
    private ValueCallback<Uri[]> filePathCallback;

    public CommonWebView(Context context) {
        super(context);
        webView = new WebView(context);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (loadingView != null) {
                    loadingView.setVisibility(GONE);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                finish();
            }

            @Override
            public Bitmap getDefaultVideoPoster() {
                return CommonWebView.this.getDefaultVideoPoster();
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                return showFileChooser(callback, params);
            }
        });
    }

    /**
     * Called when the page closes its window. The default finishes the hosting activity.
     */
    protected void finish() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    /**
     * The view shown over the page while it loads, asked for once at the first page start; null
     * shows none.
     */
    protected View getLoadingView() {
        return null;
    }

    /**
     * The poster a video shows before it plays; null leaves the web view's own.
     */
    public Bitmap getDefaultVideoPoster() {
        return null;
    }

    private void showLoading() {
        if (loadingView == null) {
            loadingView = getLoadingView();
            if (loadingView == null) {
                return;
            }
            addView(loadingView);
        }
        loadingView.setVisibility(VISIBLE);
    }

    /**
     * Whether later loadUrl calls send the app headers (HEADER_APP_PACKAGE, HEADER_APP_VERSION).
     */
    public void openHeader(boolean isOpenHeader) {
        this.isOpenHeader = isOpenHeader;
    }

    public void loadUrl(String url) {
        if (isOpenHeader) {
            webView.loadUrl(url, getAppHeaders());
        } else {
            webView.loadUrl(url);
        }
    }

    private Map<String, String> getAppHeaders() {
        Map<String, String> headers = new HashMap<>();
        String packageName = getContext().getPackageName();
        headers.put(HEADER_APP_PACKAGE, packageName);
        try {
            headers.put(HEADER_APP_VERSION, getContext().getPackageManager().getPackageInfo(packageName, 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return headers;
    }

    public void reload() {
        webView.reload();
    }

    /**
     * Steps back one page when the history has one, and tells whether it did.
     */
    public boolean goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    private boolean showFileChooser(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        if (!(getContext() instanceof Activity)) {
            return false;
        }
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        try {
            ((Activity) getContext()).startActivityForResult(params.createIntent(), REQUEST_CODE_FILE_CHOOSER);
            return true;
        } catch (ActivityNotFoundException e) {
            filePathCallback = null;
            return false;
        }
    }

    /**
     * Hands the files picked in a chooser that the page opened back to the page; a cancelled
     * chooser hands null.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_FILE_CHOOSER || filePathCallback == null) {
            return;
        }
        Uri[] result = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                result = new Uri[clipData.getItemCount()];
                for (int i = 0; i < result.length; i++) {
                    result[i] = clipData.getItemAt(i).getUri();
                }
            } else if (data.getData() != null) {
                result = new Uri[]{data.getData()};
            }
        }
        filePathCallback.onReceiveValue(result);
        filePathCallback = null;
    }

    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }

    public void onDestroy() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        removeView(webView);
        webView.destroy();
    }
}
