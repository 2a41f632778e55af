/*
 * Calls AdLinkOpener.openAdLink, then reads back the activity it started from the application
 * shadow. open resets App.lastTime to 0 so that each click counts as coming after the click
 * interval; click leaves lastTime as it is. The tests check that webType "1" opens a browser view
 * and any other value opens BaseUnifyWebViewActivity, then check the title flags, the repeat-click
 * guard and the offline path.
 */
package com.jalnoren.plugin.googlead.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.jalnoren.activity.BaseUnifyWebViewActivity;
import com.jalnoren.app.App;
import com.jalnoren.plugin.googlead.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdLinkOpenerTest {

    private static final String URL = "https://example.org/ad";

    private static void click(String webType, boolean isShowOpenTitle, boolean isDefaultTitle) {
        AdLinkOpener.getInstance().openAdLink("Title", URL, "ad", "page", webType, isShowOpenTitle, isDefaultTitle, true);
    }

    /** A click after the click interval; returns the activity it started. */
    private static Intent open(String webType, boolean isShowOpenTitle, boolean isDefaultTitle) {
        // A lastTime of 0 puts any click outside the interval.
        App.get().lastTime = 0;
        click(webType, isShowOpenTitle, isDefaultTitle);
        // Returns null when the click started nothing.
        return shadowOf(App.get()).getNextStartedActivity();
    }

    @Test
    public void webTypeOneOpensTheBrowserAndAnyOtherTheLinkPageWithTheTitleRules() {
        Intent browser = open("1", true, true);
        // webType "1" leaves the app through a plain ACTION_VIEW of the URL.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(URL, browser.getDataString());

        Intent page = open("0", true, true);
        assertEquals(BaseUnifyWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(URL, page.getStringExtra(BaseUnifyWebViewActivity.URL_KEY));
        // The link page is asked to open in landscape.
        assertTrue(page.getBooleanExtra(BaseUnifyWebViewActivity.LANDSCAPE_KEY, false));
        BaseUnifyWebViewActivity titled = Robolectric.buildActivity(BaseUnifyWebViewActivity.class, page).setup().get();
        // Built from the intent, the page shows its title view when asked to show it.
        assertEquals(View.VISIBLE, titled.findViewById(R.id.unify_web_title).getVisibility());

        Intent untitled = open("0", false, false);
        // Without the title options, the title is empty and the hide flag is set.
        assertEquals("", untitled.getStringExtra(BaseUnifyWebViewActivity.TITLE_KEY));
        assertTrue(untitled.getBooleanExtra(BaseUnifyWebViewActivity.HIDE_TITLE_KEY, false));
    }

    @Test
    public void aSecondClickWithinTheIntervalOpensNothing() {
        open("1", true, true);
        // lastTime was just set by open, so this click falls inside the interval.
        click("1", true, true);
        assertNull(shadowOf(App.get()).getNextStartedActivity());
    }

    @Test
    public void offlineShowsTheNetworkToastAndOpensNothing() {
        // With no active network, the opener refuses the click.
        shadowOf(App.get().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertNull(open("1", true, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(App.get().getString(R.string.bb_network_error), ShadowToast.getTextOfLatestToast());
        // lastTime is still updated, so an offline click also starts the interval.
        assertTrue(App.get().lastTime > 0);
    }
}
