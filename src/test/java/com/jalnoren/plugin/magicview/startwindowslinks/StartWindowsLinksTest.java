package com.jalnoren.plugin.magicview.startwindowslinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jalnoren.R;
import com.jalnoren.app.App;
import com.jalnoren.managers.GameBusinessConfigManager;
import com.jalnoren.plugins.ad.AdManager;
import com.ralbetec.jalnoren.PluginActivity;
import com.ralbetec.jalnoren.ad.core.WelcomeInsertActivity;
import com.ralbetec.jalnoren.ad.core.WelcomeInsertAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The startup window chain, from the launcher start to home, on each of its paths. */
@RunWith(RobolectricTestRunner.class)
public class StartWindowsLinksTest {

    private final WelcomeInsertAd welcomeInsert = AdManager.welComeInsert;

    @After
    public void restore() {
        GameBusinessConfigManager.INSTANCE.setSupportShowWelcomeInsert(true);
        AdManager.welComeInsert = welcomeInsert;
    }

    private static PluginActivity launch() {
        Intent intent = App.get().getPackageManager().getLaunchIntentForPackage(App.get().getPackageName());
        PluginActivity activity = Robolectric.buildActivity(PluginActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static boolean atHome(PluginActivity activity) {
        return activity.findViewById(R.id.magic_view_startup) == null && activity.getEngineView().isGameStarted();
    }

    @Test
    public void withoutTheWelcomeInsertTheChainGoesHome() {
        GameBusinessConfigManager.INSTANCE.setSupportShowWelcomeInsert(false);
        assertTrue(atHome(launch()));
        assertNull(shadowOf(App.get()).getNextStartedActivity());
    }

    @Test
    public void anUnloadedWelcomeInsertIsSkipped() {
        AdManager.welComeInsert = new WelcomeInsertAd();
        assertTrue(atHome(launch()));
        assertNull(shadowOf(App.get()).getNextStartedActivity());
    }

    @Test
    public void theWelcomeInsertHoldsTheStartupViewUntilItCloses() {
        PluginActivity activity = launch();
        assertNotNull(activity.findViewById(R.id.magic_view_startup));
        assertFalse(activity.getEngineView().isGameStarted());
        Intent insert = shadowOf(App.get()).getNextStartedActivity();
        assertEquals(WelcomeInsertActivity.class.getName(), insert.getComponent().getClassName());

        WelcomeInsertActivity page = Robolectric.buildActivity(WelcomeInsertActivity.class, insert).setup().get();
        page.findViewById(R.id.ad_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(atHome(activity));
    }
}
