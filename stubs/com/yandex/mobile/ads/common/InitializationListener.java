// Stand-in for Yandex Mobile Ads (not served here): told when the ad SDK is ready.
package com.yandex.mobile.ads.common;

public interface InitializationListener {
    void onInitializationCompleted();
}
