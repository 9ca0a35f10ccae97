/*
 * Each test stores PREMIUM and mUid in the default shared preferences, runs BillingManager.init,
 * idles the main looper and reads PREMIUM back. One test first writes a record under users/<mUid>
 * through FirebaseDatabase. The last test disables ads for an hour and hosts AdsRewardFragment in
 * a bare AppCompatActivity to read its three status texts.
 */
package com.belnolor.coins.features.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.belnolor.coins.base.R;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** PREMIUM as the profile's BillingManager settles it, and the rewarded-ad card of the billing screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PremiumTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    @Test
    public void aStoredPremiumWithoutAPurchaseFallsBackToUnpaid() {
        // commit writes at once, so init sees PREMIUM 5. With no purchase it is expected to drop
        // to 0 and keep the ads on.
        prefs.edit().putInt("PREMIUM", 5).putString("mUid", "unpaid-user").commit();

        new BillingManager(context).init();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, prefs.getInt("PREMIUM", -1));
        assertFalse(AdsHelper.isAdsDisabled(context));
    }

    @Test
    public void aSupporterRecordedOnTheServerKeepsPremium() {
        // The record sits under users/supporter, the same id stored as mUid, and is written before
        // init. PREMIUM goes from 0 to 6.
        FirebaseDatabase.getInstance().getReference().child("users").child("supporter").child("boosty").setValue("1");
        prefs.edit().putInt("PREMIUM", 0).putString("mUid", "supporter").commit();

        new BillingManager(context).init();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(6, prefs.getInt("PREMIUM", -1));
    }

    @Test
    public void theAdCardShowsTheAdFreeHourAndThatNoAdFilled() {
        AdsHelper.disableAdsForHour(context);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup because AppCompat views need an AppCompat theme when they
        // inflate.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new AdsRewardFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(context.getString(R.string.ads_hidden), text(activity, R.id.TextViewAdsReward));
        // The expected text comes from the same helper the fragment uses, so the check does not
        // hard-code the remaining time.
        assertEquals(AdsHelper.formatRemainingAdsTime(context), text(activity, R.id.TextViewAdsReward2));
        assertEquals(context.getString(R.string.error_loading_unavailable), text(activity, R.id.TextViewAdsStatus));
    }

    private static String text(AppCompatActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
