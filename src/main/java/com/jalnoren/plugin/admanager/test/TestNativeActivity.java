/*
 * A test screen that reads an int extra under TYPE_KEY and fills adContainer in
 * activity_splash_show_demo according to it. TYPE_SPLASH hands the container and a listener to
 * t.do_().do__8. The two native types each add a returned view to the container when it is not
 * null. Pause, resume and destroy are forwarded to AdBasePao.Companion's splash handlers.
 */
package com.jalnoren.plugin.admanager.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.ad.BBADSplashActionListener;
import com.jalnoren.plugin.admanager.R;
import com.jalnoren.plugins.pao.AdBasePao;
import com.ralbetec.jalnoren.ad.core.k;
import com.ralbetec.jalnoren.ad.core.l;
import com.ralbetec.jalnoren.ad.core.t;

import java.util.ArrayList;
import java.util.List;

public class TestNativeActivity extends Activity {

    /**
     * Values expected under TYPE_KEY.
     */
    public static final String TYPE_KEY = "type";
    public static final int TYPE_SPLASH = 0;
    public static final int TYPE_NATIVE = 1;
    public static final int TYPE_NATIVE_WITH_CLOSE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra gives -1, which matches no branch, so the layout is shown with an empty
        // container.
        int type = intent.getIntExtra(TYPE_KEY, -1);
        setContentView(R.layout.activity_splash_show_demo);
        if (type == TYPE_SPLASH) {
            //展示开屏
            t.do_().do__8(findViewById(R.id.adContainer), new BBADSplashActionListener() {
                @Override
                public void onADPass() {
                }

                @Override
                public void onADDismiss() {
                }

                @Override
                public void onADError(String code) {
                }

                @Override
                public void onADClick() {
                }
            });
        } else if (type == TYPE_NATIVE) {
            //展示纯原生广告
            View view = l.for_().case_();
            if (view != null) {
                ((ViewGroup) findViewById(R.id.adContainer)).addView(view);
            }
        } else if (type == TYPE_NATIVE_WITH_CLOSE) {
            //展示原生广告
            List<View> closeViews = new ArrayList<>();
            // The close view from the layout is passed in a list to k.for_().do_, which receives
            // it before the returned view is added.
            closeViews.add(findViewById(R.id.close));
            View view = k.for_().do_(closeViews);
            if (view != null) {
                ((ViewGroup) findViewById(R.id.adContainer)).addView(view);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwarded for every type, not only the splash one.
        AdBasePao.Companion.splashOnDestroy(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdBasePao.Companion.splashOnPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdBasePao.Companion.splashOnResume(this);
    }
}
