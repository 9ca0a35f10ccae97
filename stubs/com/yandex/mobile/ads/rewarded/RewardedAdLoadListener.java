// Stand-in for Yandex Mobile Ads (not served here): the outcome of a rewarded ad load.
package com.yandex.mobile.ads.rewarded;

import com.yandex.mobile.ads.common.AdRequestError;

public interface RewardedAdLoadListener {
    void onAdLoaded(RewardedAd ad);

    void onAdFailedToLoad(AdRequestError error);
}
