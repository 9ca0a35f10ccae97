package com.belnolor.coins.features.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;

import com.belnolor.coins.base.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The premium screen as the settings, the profile and the billing link open it, with the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    @After
    public void tearDown() {
        System.clearProperty(BillingClient.LISTING);
    }

    @Test
    public void withNoPurchaseAndNoAdPremiumAndAdsStayAsTheyAre() {
        prefs.edit().putInt("PREMIUM", 2).putString("mUid", "no-purchase").commit();
        // The store lists the subscription.
        System.setProperty(BillingClient.LISTING, "[{\"productId\":\"sub_numizmat1\",\"type\":\"subs\",\"price\":\"1.99 EUR\"}]");
        BillingActivity billing = Robolectric.buildActivity(BillingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, prefs.getInt("PREMIUM", -1));
        assertEquals(context.getString(R.string.billingPrice, "1.99 EUR"),
                ((TextView) billing.findViewById(R.id.buttonSub)).getText().toString());

        // The subscription's purchase flow: the stand-in takes no payment, so nothing is bought.
        billing.findViewById(R.id.buttonSub).performClick();
        billing.findViewById(R.id.button2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, prefs.getInt("PREMIUM", -1));
        assertEquals("", ((TextView) billing.findViewById(R.id.textViewPayComplete)).getText().toString());

        // The rewarded-ad card: no ad fills, so a tap shows nothing and the ads stay on.
        View card = billing.getSupportFragmentManager().findFragmentById(R.id.cardViewAdsReward).requireView();
        assertEquals(context.getString(R.string.error_loading_unavailable),
                ((TextView) card.findViewById(R.id.TextViewAdsStatus)).getText().toString());
        card.findViewById(R.id.cardViewAdsReward).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AdsHelper.isAdsDisabled(context));
    }
}
