/*
 * Drives the main activity through Robolectric from the launcher intent, with or without a
 * jump-package extra, and checks splash, orientation, module hooks, back handling, system bars,
 * padding, activity and permission results, the key chain and music. launch resolves the
 * manifest's launcher intent, builds and sets up the activity, then idles the main looper so that
 * work posted during start-up has run before any assertion. RecordingModule stores the home-page
 * hooks it receives, in order. Tests construct it before launch so that it can receive the create
 * and resume calls. Singletons that tests change, such as the welcome-insert flag, are put back in
 * finally blocks.
 */
package com.ralbetec.jalnoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;

import com.jalnoren.app.App;
import com.jalnoren.engine.GameEngineView;
import com.jalnoren.managers.AppKeyManager;
import com.jalnoren.managers.GameBusinessConfigManager;
import com.jalnoren.utils.KeyChainUtil;
import com.jalnoren.utils.MediaPlayerUtil;
import com.jalnoren.utils.permissionsutils.RequestPermissionResultManager;
import com.ralbetec.jalnoren.baseservice.module.BBAppModule;
import com.ralbetec.jalnoren.marketII.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** The main activity as the launcher starts it, and the activity's events. */
@RunWith(RobolectricTestRunner.class)
public class PluginActivityTest {

    /** Records the home-page events that the main activity sends the modules. */
    static class RecordingModule extends BBAppModule<Object> {
        /**
         * Hook names in the order received, e.g. "create" then "resume" for a normal launcher
         * start.
         */
        final List<String> events = new ArrayList<>();

        RecordingModule() {
            super(App.get());
        }

        @Override
        protected Object getModuleImpl() {
            // The module is its own implementation, so the recording methods are the ones called.
            return this;
        }

        @Override
        public String getModuleName() {
            return "Recording";
        }

        @Override
        public void onHomePageCreate(Activity homeActivity, Bundle savedInstanceState) {
            events.add("create");
        }

        @Override
        public void onHomePageResume(Activity homeActivity) {
            events.add("resume");
        }

        @Override
        public void onHomePageBackPressed() {
            events.add("back");
        }
    }

    /**
     * Passing null starts the activity as the launcher does; any other value goes in as the
     * jump-package extra.
     */
    private ActivityController<PluginActivity> launch(String jumpPackage) {
        App app = App.get();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Guards that the manifest's launcher entry is PluginActivity, since every test relies on
        // this intent.
        assertEquals(PluginActivity.class.getName(), intent.getComponent().getClassName());
        if (jumpPackage != null) {
            intent.putExtra(FrameworkActivity.IS_JUMP_ROTOR_PACKAGE, jumpPackage);
        }
        ActivityController<PluginActivity> controller = Robolectric.buildActivity(PluginActivity.class, intent).setup();
        // Runs the work the activity posted while starting, such as the engine start on a jump.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Sends both halves of a key press, down then up, as a device does.
     */
    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void launcherStartShowsSplashLocksLandscapeAndDrivesHomePageHooks() {
        RecordingModule module = new RecordingModule();
        PluginActivity activity = launch(null).get();
        assertNotNull(activity.findViewById(R.id.app_splash_view));
        assertFalse(activity.getEngineView().isGameStarted());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // The activity records one start for this launch.
        assertEquals(1, AppKeyManager.get().getStartCount());
        // Create must come before resume, and back is not sent on start.
        assertEquals("[create, resume]", module.events.toString());
    }

    @Test
    public void directJumpStartsTheGameAtOnceWithoutSplash() {
        // A jump with any package name starts the game at once and never inflates the splash view.
        PluginActivity activity = launch("com.ralbetec.other").get();
        assertTrue(activity.getEngineView().isGameStarted());
        assertNull(activity.findViewById(R.id.app_splash_view));
    }

    @Test
    public void restoredStartRestartsTheAppFromTheLauncherOnce() {
        // Without the welcome interstitial, the restart is the only activity the start opens.
        GameBusinessConfigManager.INSTANCE.setSupportShowWelcomeInsert(false);
        try {
            // Passing a saved-state Bundle makes this a restored start, which leads to a restart
            // intent instead of a normal launch.
            Robolectric.buildActivity(PluginActivity.class).setup(new Bundle());
            Intent restart = shadowOf(App.get()).getNextStartedActivity();
            assertEquals(PluginActivity.class.getName(), restart.getComponent().getClassName());
            // The restart clears the task, so the restored activity does not stay beneath the new
            // one.
            assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
            launch(null);
            // A plain launcher start afterwards opens nothing more, so the restart happens only
            // once.
            assertNull(shadowOf(App.get()).getNextStartedActivity());
        } finally {
            // The flag belongs to a shared singleton, so it is put back even when an assertion
            // fails.
            GameBusinessConfigManager.INSTANCE.setSupportShowWelcomeInsert(true);
        }
    }

    @Test
    public void failedHuaweiDrmCheckClosesTheGame() {
        // The test writes into a copy of the metadata that it installs, then marks the build as a
        // Huawei DRM one.
        App.get().METADATA = new Bundle(App.get().METADATA);
        App.get().METADATA.putBoolean("IS_HUAWEI_DRM", true);
        // The check fails in this environment, and the activity is already finishing right after
        // start-up.
        assertTrue(launch(null).get().isFinishing());
    }

    @Test
    public void backOnTheGameScreenGoesOnToTheGameUnlessLocked() {
        RecordingModule module = new RecordingModule();
        PluginActivity activity = launch(null).get();
        // The game's surface has the focus, as a game engine's has.
        SurfaceView game = activity.getGameSurfaceView();
        game.setFocusableInTouchMode(true);
        game.requestFocus();
        List<Integer> gameKeys = new ArrayList<>();
        // add returns true, so the listener returns false, which leaves the key unconsumed and
        // lets the activity's own handling go on.
        game.setOnKeyListener((view, keyCode, event) -> gameKeys.add(keyCode) && false);
        App.get().isLockGameBackPress = true;
        pressBack(activity);
        // While the lock flag is set, neither half of the back press reaches the game surface.
        assertTrue(gameKeys.isEmpty());
        App.get().isLockGameBackPress = false;
        pressBack(activity);
        // Unlocked, both the down and the up event reach the game surface.
        assertEquals(List.of(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BACK), gameKeys);
        assertFalse(module.events.contains("back"));
        // This path skips the modules' back hook and the activity still finishes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backIsNotInterceptedOnADirectJump() {
        RecordingModule module = new RecordingModule();
        PluginActivity activity = launch("com.ralbetec.other").get();
        // On a direct jump the press finishes the activity and the module's back hook is never
        // called.
        pressBack(activity);
        assertFalse(module.events.contains("back"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void systemBarsAreHiddenAndHiddenAgainOnFoldDevices() {
        // The hinge-angle sensor feature is Android's marker of a foldable device.
        shadowOf(App.get().getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE, true);
        PluginActivity activity = launch(null).get();
        View decor = activity.getWindow().getDecorView();
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        // Clearing the flags and sending the change acts as the system showing the bars again; the
        // activity must hide them once more.
        decor.setSystemUiVisibility(0);
        decor.dispatchSystemUiVisibilityChanged(0);
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
    }

    @Test
    public void gamePaddingGoesToTheEngineSurface() {
        PluginActivity activity = launch(null).get();
        // Only the left value, kept by the activity, and the top value, put onto the surface's
        // padding, are checked.
        activity.setGamePadding(10, 20, 30, 40);
        assertEquals(10, activity.getLeftPadding());
        assertEquals(20, activity.getGameSurfaceView().getPaddingTop());
    }

    @Test
    public void uninstallResultReachesTheGameAndInstallCancelIsRecorded() {
        PluginActivity activity = launch(null).get();
        GameEngineView engine = activity.getEngineView();
        activity.onActivityResult(8402, Activity.RESULT_OK, null);
        App.get().uninstallApk = "com.ralbetec.removed";
        activity.onActivityResult(8402, Activity.RESULT_OK, null);
        App.get().uninstallApk = App.get().getPackageName();
        // Three results arrive under the same code: one with no uninstalled package, one with
        // another package and one with the app's own package. They leave two callbacks, with 1 and
        // then 0.
        activity.onActivityResult(8402, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[UNINSTALL_CALLBACK UNINSTALL_OK 1, UNINSTALL_CALLBACK UNINSTALL_OK 0]",
                engine.getGameCallbacks().toString());

        activity.onActivityResult(8420, Activity.RESULT_CANCELED, null);
        // A cancelled result under code 8420 is only logged, under the AnalysisManager tag, with
        // install_cancel in its message.
        assertTrue(ShadowLog.getLogsForTag("AnalysisManager").stream().anyMatch(log -> log.msg.contains("install_cancel")));
    }

    @Test
    public void permissionNamesReachTheListeners() {
        PluginActivity activity = launch(null).get();
        List<String> names = new ArrayList<>();
        RequestPermissionResultManager.OnPermissionResultListener listener = permissions -> names.addAll(List.of(permissions));
        RequestPermissionResultManager.get().addListener(listener);
        // The permission name reaches the listener even though the grant was denied.
        activity.onRequestPermissionsResult(7, new String[]{"android.permission.CAMERA"}, new int[]{PackageManager.PERMISSION_DENIED});
        // The manager is shared, so the listener is removed before the test ends.
        RequestPermissionResultManager.get().removeListener(listener);
        assertEquals("[android.permission.CAMERA]", names.toString());
    }

    @Test
    public void resumeRefreshesTheKeyChainAndMusicFollowsTheActivity() throws Exception {
        PackageInfo sibling = new PackageInfo();
        sibling.packageName = "com.ralbetec.sibling";
        shadowOf(App.get().getPackageManager()).installPackage(sibling);
        ActivityController<PluginActivity> controller = launch(null);
        // Sleeping without idling the looper lets only background work progress; the poll gives up
        // after 100 × 20 ms, or 2 s.
        for (int i = 0; i < 100 && !KeyChainUtil.get().getKeys().contains("com.ralbetec.sibling"); i++) {
            Thread.sleep(20);
        }
        // Only the installed sibling appears, not the app's own package.
        assertEquals("[com.ralbetec.sibling]", KeyChainUtil.get().getKeys().toString());

        // A 60 000 ms track with no preparation delay, so prepare and start succeed at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("bgm"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("bgm");
        player.prepare();
        player.start();
        MediaPlayerUtil.getInstance().setPlayer(player);
        controller.pause();
        assertFalse(player.isPlaying());
        controller.resume();
        assertTrue(player.isPlaying());
        controller.pause().stop().destroy();
        // Destroying the activity releases the player, which Robolectric reports as the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
