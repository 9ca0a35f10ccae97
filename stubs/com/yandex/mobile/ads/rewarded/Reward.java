// Stand-in for Yandex Mobile Ads (not served here): the reward of a watched ad (never granted by the stand-in).
package com.yandex.mobile.ads.rewarded;

public interface Reward {
    int getAmount();

    String getType();
}
