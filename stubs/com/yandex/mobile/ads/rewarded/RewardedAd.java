// Stand-in for Yandex Mobile Ads (not served here): a loaded rewarded ad (the stand-in never loads one).
package com.yandex.mobile.ads.rewarded;

import android.app.Activity;

public interface RewardedAd {
    void setAdEventListener(RewardedAdEventListener listener);

    void show(Activity activity);
}
