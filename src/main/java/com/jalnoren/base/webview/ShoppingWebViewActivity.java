/*
 * Hosts a CommonWebView that shows a shop page and keeps it in step with the activity lifecycle
 * and the login state. toActivity packs the URL, orientation and header flag into the intent, and
 * setScreenRotation and onCreate read them back. onCreate then loads the page, but only if the
 * view already exists. A login listener, registered in onCreate and removed in onDestroy, either
 * reloads the page or opens a stored follow-up URL after a fresh login. Closing the page, whether
 * by the back key or from the page itself, goes through finish, which tells the game that the mall
 * closed.
 */
package com.jalnoren.base.webview;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalnoren.app.App;
import com.jalnoren.base.BaseAppActivity;
import com.jalnoren.baseservice.R;
import com.jalnoren.utils.GameCallbackManager;
import com.jalnoren.utils.SpUtil;
import com.ralbetec.jalnoren.account.base.AccountCallback;
import com.ralbetec.jalnoren.account.base.interfaces.IAccountListener;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.core.image.ImageLoaderManager;

/**
 * 商城的webview页面
 */
public class ShoppingWebViewActivity extends BaseAppActivity {

    public static final String URL_KEY = "URL_KEY";
    public static final String ADD_HEADER_KEY = "ADD_HEADER_KEY";
    /**
     * LANDSCAPE_KEY:横竖屏标识
     */
    public static final String LANDSCAPE_KEY = "LANDSCAPE_KEY";
    String mUrl;
    CommonWebView commonWebView;
    /**
     * Whether the web view sends its extra header. It is read from ADD_HEADER_KEY in onCreate and
     * reused when the login listener loads a follow-up URL.
     */
    public boolean isAddHeader = false;
    private IAccountListener mIAccountListener;
    //横竖屏标识
    private boolean isLandscape = false;

    private void initAccountLoginListener() {
        mIAccountListener = new IAccountListener() {
            @Override
            public void loginStateChange(boolean isLogin, boolean isChange) {
                // Acts only on a real change to logged in. A logout or a repeated state report is
                // ignored.
                if (!isChange || !isLogin) {
                    return;
                }
                // A page can leave a URL under LOGIN_GOTOURL to open after login. An empty value
                // means none was left, so the current page is reloaded instead.
                String gotoUrl = SpUtil.getString("LOGIN_GOTOURL", "");
                if (TextUtils.isEmpty(gotoUrl)) {
                    commonWebView.reload();
                } else {
                    if (commonWebView != null) {
                        commonWebView.openHeader(isAddHeader);
                        commonWebView.loadUrl(gotoUrl);
                        // Removed after loading so the same URL is not opened again on the next
                        // login.
                        SpUtil.remove("LOGIN_GOTOURL");
                    }
                }
            }
        };
        // AccountCallback.INSTANCE holds this listener until onDestroy removes it.
        AccountCallback.INSTANCE.addAccountListener(mIAccountListener);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, including one the page requests through the CommonWebView.finish
        // override.
        GameCallbackManager.gameCallback("ShoppingMallCallback", "close");
    }

    @Override
    protected View initContentView() {
        commonWebView = new CommonWebView(this) {

            @Override
            protected void finish() {
                ShoppingWebViewActivity.this.finish();
            }

            @Override
            protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                super.onSizeChanged(w, h, oldw, oldh);
                // Hides the system navigation again after each resize, for example after a
                // rotation.
                hideNavigation();
            }

            @Override
            protected View getLoadingView() {
                try {
                    // Inflated without a parent, so full-size layout params are set by hand. Any
                    // failure here returns null instead of a loading view.
                    View loadingView = LayoutInflater.from(getContext()).inflate(R.layout.layout_shopping_webview_loading, null);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    loadingView.setLayoutParams(params);
                    ImageView ivIcon = loadingView.findViewById(R.id.ivIcon);
                    ImageLoaderManager.getInstance().loadGif(ivIcon, "file:///android_asset/iv_shopping_loading.gif");
                    return loadingView;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public Bitmap getDefaultVideoPoster() {
                // A 1×1 bitmap stands in for the WebView's default poster that shows before a
                // video plays.
                return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }
        };
        return commonWebView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (commonWebView != null) {
            commonWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // When goBack returns false, or there is no web view, the default back handling runs and
        // finishes the activity.
        if (commonWebView == null || !commonWebView.goBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 每次进入页面，先清空数据
        SpUtil.remove("LOGIN_GOTOURL");
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            mUrl = intent.getExtras().getString(URL_KEY);
            isAddHeader = intent.getExtras().getBoolean(ADD_HEADER_KEY, false);
            // commonWebView is set only if initContentView already ran during super.onCreate.
            // Otherwise nothing is loaded here.
            if (commonWebView != null) {
                commonWebView.openHeader(isAddHeader);
                commonWebView.loadUrl(mUrl);
            }
        }

        // 监听登录回调的处理
        initAccountLoginListener();

        LogUtil.e("PushWebView:", "onCreate");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (commonWebView != null) {
            commonWebView.onDestroy();
        }
        if (mIAccountListener != null) {
            // Removing the listener stops later login changes from reaching a destroyed web view,
            // and lets the singleton drop its reference to this activity.
            AccountCallback.INSTANCE.removeAccountListener(mIAccountListener);
            mIAccountListener = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (commonWebView != null) {
            commonWebView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (commonWebView != null) {
            commonWebView.onResume();
        }
    }

    /**
     * 设置横竖屏
     */
    @Override
    protected void setScreenRotation() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // The default, the inverse of App.get().isCurScreenVertical, applies only when the
            // extras lack LANDSCAPE_KEY. With no extras at all, isLandscape stays false and
            // portrait is used.
            isLandscape = intent.getBooleanExtra(LANDSCAPE_KEY, !App.get().isCurScreenVertical);
        }
        if (isLandscape) {
            // The sensor variants still allow flipping between the two landscape, or the two
            // portrait, directions.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    /**
     * 跳转到商城
     */
    public static void toActivity(String url, boolean isLandscape, boolean isAddHeader) {
        Intent intent = new Intent(BBHelper.getAppContext(), ShoppingWebViewActivity.class);
        intent.putExtra(URL_KEY, url);
        intent.putExtra(LANDSCAPE_KEY, isLandscape);
        intent.putExtra(ADD_HEADER_KEY, isAddHeader);
        // The intent is started from the application context rather than an activity, which
        // Android only allows with FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.get().startActivity(intent);
    }
}
