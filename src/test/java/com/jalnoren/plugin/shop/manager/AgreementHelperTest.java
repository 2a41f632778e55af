/*
 * Checks the agreement helper's six entry points. Online, each one opens the agreement activity
 * with its own page address in the url extra. Offline, the terms of service fall back to a page
 * bundled in the app's assets, which the agreement activity shows under its title in its web view.
 */
package com.jalnoren.plugin.shop.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalnoren.baseservice.R;
import com.ralbetec.jalnoren.baseservice.impl.AgreementActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AgreementHelperTest {

    private Activity activity;

    @Before
    public void setUp() {
        // Agreements are started from this activity, so its shadow records the launched intents.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Pops the next started intent, checks that it targets the agreement activity and returns its
     * url extra; each call consumes one intent, so calls must pair one to one with show calls.
     */
    private String openedUrl() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    @Test
    public void eachAgreementOpensItsPageOnline() {
        assertTrue(AgreementHelper.INSTANCE.showVipAgreement(activity));
        assertEquals("https://h5.vendor.example/protocol/overseas/vip.html", openedUrl());
        assertTrue(AgreementHelper.INSTANCE.showTermsOfService(activity));
        assertEquals("https://h5.vendor.example/protocol/overseas/apps.html", openedUrl());
        assertTrue(AgreementHelper.INSTANCE.showPrivacyPolicy(activity));
        assertEquals("https://h5.vendor.example/protocol/overseas/index.html", openedUrl());
        assertTrue(AgreementHelper.INSTANCE.showAutoRenewAgreement(activity));
        assertEquals("https://h5.vendor.example/protocol/overseas/auto_renew.html", openedUrl());
        assertTrue(AgreementHelper.INSTANCE.showPaymentService(activity));
        // Only the host prefix is checked for the payment service page.
        assertTrue(openedUrl().startsWith("https://agreement.cloud.vendor.example/"));
        assertTrue(AgreementHelper.INSTANCE.showBenefitDetails(activity));
        assertEquals("https://h5.vendor.example/protocol/overseas/benefits.html", openedUrl());
    }

    @Test
    public void offlineTheBundledPageShowsUnderItsTitle() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the helper picks the bundled asset instead of the online page.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AgreementHelper.INSTANCE.showTermsOfService(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("file:///android_asset/web/user_agreement.html", intent.getStringExtra("url"));

        // The captured intent is fed into a real build of the page to check what it displays.
        AgreementActivity page = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
        assertEquals("Terms of Service", ((TextView) page.findViewById(R.id.agreement_title)).getText().toString());
        WebView web = page.findViewById(R.id.agreement_web);
        // The web view's last loaded url shows the extra reached it unchanged.
        assertEquals("file:///android_asset/web/user_agreement.html", shadowOf(web).getLastLoadedUrl());
    }
}
