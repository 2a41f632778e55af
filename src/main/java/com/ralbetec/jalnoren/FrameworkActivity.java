/*
 * The main game activity, which sets up the shell around the game engine and applies screen and
 * back-key rules. onCreate treats a non-empty IS_JUMP_ROTOR_PACKAGE extra as a direct jump. A
 * direct jump starts the game through KeyChainProxy and GameCallbackManager, while any other start
 * launches the startup view and adds the splash view. Navigation is hidden on resume, on regaining
 * focus and on system-UI changes. Back keys are consumed under conditions read from App and
 * NineLogoPao. Game padding goes through the engine's surface view, which may be unavailable.
 */
package com.ralbetec.jalnoren;

import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;

import com.jalnoren.app.App;
import com.jalnoren.app.KeyChainProxy;
import com.jalnoren.helper.AndroidBug5497Workaround;
import com.jalnoren.interfaces.IGameCallback;
import com.jalnoren.managers.BaseServiceManager;
import com.jalnoren.plugins.pao.HuaweiDrmPao;
import com.jalnoren.plugins.pao.NineLogoPao;
import com.jalnoren.plugins.pao.StartupViewPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.GameCallbackManager;
import com.jalnoren.utils.deviceutils.DeviceUtil;
import com.jalnoren.utils.downloadutils.InstallUtil;
import com.ralbetec.jalnoren.base.thread.TaskDisposable;
import com.ralbetec.jalnoren.baseservice.AppModuleManager;
import com.ralbetec.jalnoren.baseservice.template.BaseGameMainActivity;

public class FrameworkActivity extends BaseGameMainActivity implements IGameCallback{
    public static final String IS_JUMP_ROTOR_PACKAGE = "IS_JUMP_ROTOR_PACKAGE";
    private AndroidBug5497Workaround mAndroidBug5497Workaround;
    private TaskDisposable taskDisposable;
    private boolean isDirectJump = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An abnormal start asks App to restart, and the rest of onCreate still runs afterwards.
        if (ApkUtil.isNotNormalStart()) {
            App.get().restart();
        }
        // The workaround is created only for one hard-coded package name. For any other package
        // the field stays null and the window hooks below do nothing.
        if ("com.kid58.tiyong.characters".equals(App.get().packName)) {
            mAndroidBug5497Workaround = new AndroidBug5497Workaround();
        }
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra(IS_JUMP_ROTOR_PACKAGE))) {
            isDirectJump = true;
        }
        // With u3d set, the splash view is added even on a direct jump.
        if (App.get().u3d || !isDirectJump) {
            App.get().addSplashView(this);
        }
        // Kept so onDestroy can cancel this task.
        taskDisposable = BaseServiceManager.get().removeRubbish();
        setScreenRotation();
        if (App.get().METADATA.getBoolean("IS_HUAWEI_DRM", false)) {
            HuaweiDrmPao.check();
        }
        registerReceiver();
        if (isDirectJump) {
            KeyChainProxy.frameInit();
            GameCallbackManager.callGameStart();
        } else {
            StartupViewPao.INSTANCE.launch();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAndroidBug5497Workaround != null) {
            // Attached to the decor view once the window exists, and cleared again when it
            // detaches.
            mAndroidBug5497Workaround.assist(getWindow().getDecorView());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAndroidBug5497Workaround != null) {
            mAndroidBug5497Workaround.clear();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideNavigation();
        if (ApkUtil.isInternationalApp()) {
            changeUserTimeOut();
        }
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy, as finish also does.
        unregisterReceiver();
        try {
            if (taskDisposable != null) {
                taskDisposable.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected boolean isScreenVertical() {
        return App.get().isScreenVertical;
    }

    @Override
    protected int getScreenWidth() {
        return App.getPhoneConf().getWidth();
    }

    @Override
    protected int getScreenHeight() {
        return App.getPhoneConf().getHeight();
    }

    @Override
    protected float getGameRatio() {
        // Read from the MAX_RATATION meta-data, giving 0.0 when it is absent.
        return App.getMetaData().getFloat("MAX_RATATION", 0.0F);
    }

    @Override
    public void finish() {
        unregisterReceiver();
        super.finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // Navigation is hidden each time focus returns, before the base handler runs.
            hideNavigation();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void hideNavigation() {
        setSystemUiInVisibilityHide();
        if (DeviceUtil.isFoldDevice()) {
            // 折叠屏上系统栏重新出现时再次隐藏
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                    setSystemUiInVisibilityHide();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        if (ApkUtil.isInternationalApp()) {
            // Restored before super.onPause, mirroring the change made after super.onResume.
            restoreUserTimeOut();
        }
        super.onPause();
    }

    private void setScreenRotation() {
        // Landscape is locked only for a landscape game whose game config disables rotation.
        // Otherwise the requested orientation is left unchanged.
        if (!App.get().isScreenVertical && App.getGameConf().isCloseRotate()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void registerManagerStreamVolum() {
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    private void unregisterReceiver() {
        InstallUtil.get().destory();
    }

    @Override
    protected boolean onInterceptKeyEvent(KeyEvent event) {
        // Starts from the base class's answer, so the checks below can only add interception,
        // never undo it.
        boolean intercepted = super.onInterceptKeyEvent(event);
        // The back-key rules apply only to normal starts. On a direct jump the base decision
        // stands.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && !isDirectJump) {
            // When NineLogoPao reports a back press, the home page is given it and the key is
            // consumed. A locked game back press is consumed as well, and both cases can apply to
            // one key.
            if (NineLogoPao.isBackPressed()) {
                AppModuleManager.get().onHomePageBackPressed();
                intercepted = true;
            }
            if (App.get().isLockGameBackPress) {
                intercepted = true;
            }
        }
        return intercepted;
    }

    @Override
    public SurfaceView getGameSurfaceView() {
        try {
            // Any Throwable, including one from a missing engine view, gives null so callers can
            // fall back.
            return getEngineView().getGameSurfaceView();
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void setGamePadding(int left, int top, int right, int bottom) {
        // With no engine surface, the padding request is dropped.
        SurfaceView gameSurfaceView = getGameSurfaceView();
        if (gameSurfaceView != null) {
            try {
                gameSurfaceView.setPadding(left, top, right, bottom);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getLeftPadding() {
        SurfaceView gameSurfaceView = getGameSurfaceView();
        if (gameSurfaceView != null) {
            try {
                return gameSurfaceView.getPaddingLeft();
            } catch (Throwable e) {
                e.printStackTrace();
                return 0;
            }
        }
        // Returns 0 when there is no surface view or reading the padding fails.
        return 0;
    }

    private void changeUserTimeOut() {
    }

    private void registerReceiver() {
    }

    private void restoreUserTimeOut() {
    }

    @Override
    protected int getEngineType() {
        return 0;
    }

    @Override
    public Bundle getHomePageShowParams(boolean b) {
        return null;
    }

    @Override
    public boolean showHomePage(boolean b, Bundle bundle) {
        return true;
    }
}
