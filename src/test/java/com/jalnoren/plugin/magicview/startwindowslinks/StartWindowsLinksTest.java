/*
 * Launches the plugin activity from the app's launcher intent under Robolectric and follows the
 * startup window chain to home, where the startup view is gone and the engine view reports its
 * game as started. The tests cover the welcome insert switched off, present but unloaded, and
 * shown until its page closes. They also cover a second start that shows the rate dialog once a
 * rate config fetched from a stub server is switched on. The support flag and the welcome insert
 * ad are global, so each test's changes are undone afterwards.
 */
package com.jalnoren.plugin.magicview.startwindowslinks;

import static com.jalnoren.TestLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.jalnoren.R;
import com.jalnoren.app.App;
import com.jalnoren.config.ConfigManager;
import com.jalnoren.managers.GameBusinessConfigManager;
import com.jalnoren.plugin.rate.ui.RateGuideActivity;
import com.jalnoren.plugins.ad.AdManager;
import com.ralbetec.jalnoren.PluginActivity;
import com.ralbetec.jalnoren.ad.core.WelcomeInsertActivity;
import com.ralbetec.jalnoren.ad.core.WelcomeInsertAd;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

/** The startup window chain, from the launcher start to home, on each of its paths. */
@RunWith(RobolectricTestRunner.class)
public class StartWindowsLinksTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Captured when the test instance is built, before any test swaps it, so restore can put back
     * the ad the app started with.
     */
    private final WelcomeInsertAd welcomeInsert = AdManager.welcomeInsert;

    @After
    public void restore() {
        // Both values are process-wide; without this, a test that turns the insert off or replaces
        // the ad would change the next test's chain.
        GameBusinessConfigManager.INSTANCE.setSupportShowWelcomeInsert(true);
        AdManager.welcomeInsert = welcomeInsert;
    }

    private static PluginActivity launch() {
        Intent intent = App.get().getPackageManager().getLaunchIntentForPackage(App.get().getPackageName());
        PluginActivity activity = Robolectric.buildActivity(PluginActivity.class, intent).setup().get();
        // Idling the main looper runs the chain steps posted during setup, so callers see where
        // the chain stopped.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static boolean atHome(PluginActivity activity) {
        // Home needs both conditions; a startup view still present, or a game not yet started,
        // means the chain is still running.
        return activity.findViewById(R.id.magic_view_startup) == null && activity.getEngineView().isGameStarted();
    }

    @Test
    public void withoutTheWelcomeInsertTheChainGoesHome() {
        GameBusinessConfigManager.INSTANCE.setSupportShowWelcomeInsert(false);
        assertTrue(atHome(launch()));
        // No started activity means the chain reached home without opening the insert page.
        assertNull(shadowOf(App.get()).getNextStartedActivity());
    }

    @Test
    public void anUnloadedWelcomeInsertIsSkipped() {
        // A fresh WelcomeInsertAd has loaded nothing, and the chain must pass over it rather than
        // wait for it.
        AdManager.welcomeInsert = new WelcomeInsertAd();
        assertTrue(atHome(launch()));
        assertNull(shadowOf(App.get()).getNextStartedActivity());
    }

    @Test
    public void theWelcomeInsertHoldsTheStartupViewUntilItCloses() {
        PluginActivity activity = launch();
        assertNotNull(activity.findViewById(R.id.magic_view_startup));
        assertFalse(activity.getEngineView().isGameStarted());
        // The insert page is only recorded as a started intent; it is built by hand below from
        // that intent.
        Intent insert = shadowOf(App.get()).getNextStartedActivity();
        assertEquals(WelcomeInsertActivity.class.getName(), insert.getComponent().getClassName());

        // The back key, as Robolectric delivers it, ends the page without its close button.
        ActivityController<WelcomeInsertActivity> page = Robolectric.buildActivity(WelcomeInsertActivity.class, insert).setup();
        page.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Taking the page through pause, stop and destroy ends it, and idling then lets the held
        // chain go on to home.
        page.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(atHome(activity));
    }

    /** Loads the rate-dialog config, switched on, from a stub server. */
    private void switchRateConfigOn() throws Exception {
        // The stub server is pointed at the folder root, with the JSON placed in its config
        // subfolder.
        File dir = folder.newFolder("config");
        Files.write(new File(dir, "matrix_Show_Rate_Dialog.json").toPath(), "{\"show\": true}".getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the server take any free port; its url is then written into the app metadata
        // as the config base address.
        StubServer server = StubServer.start(0, folder.getRoot());
        try {
            App.get().METADATA.putString(ConfigManager.SERVER_BASE_URL, server.url());
            // The key is registered before the request so that it is part of this fetch.
            ConfigManager.addMatrixConfigKey("matrix_Show_Rate_Dialog");
            ConfigManager.getInstance().requestData();
            // The fetch is asynchronous; the test idles until the value reads true, which happens
            // only after loading, because the default passed is false.
            idleUntil(() -> ConfigManager.getInstance().getConfig("matrix_Show_Rate_Dialog", "show", false));
        } finally {
            // The server is stopped once the value is held, so the launches below work from the
            // loaded config.
            server.stop();
        }
    }

    @Test
    public void withTheRateConfigOnTheSecondStartShowsTheRateDialogBeforeHome() throws Exception {
        switchRateConfigOn();
        GameBusinessConfigManager.INSTANCE.setSupportShowWelcomeInsert(false);
        // The first start still goes straight home, so the dialog must appear only on the second.
        assertTrue(atHome(launch()));
        assertNull(shadowOf(App.get()).getNextStartedActivity());

        PluginActivity second = launch();
        Intent rate = shadowOf(App.get()).getNextStartedActivity();
        assertEquals(RateGuideActivity.class.getName(), rate.getComponent().getClassName());
        assertFalse(atHome(second));
        // Destroying the rate page releases the held chain, which reaches home once the looper
        // idles.
        Robolectric.buildActivity(RateGuideActivity.class, rate).setup().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(atHome(second));
    }
}
