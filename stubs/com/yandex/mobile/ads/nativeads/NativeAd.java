// Stand-in for Yandex Mobile Ads (not served here): a loaded native ad (the stand-in never loads one).
package com.yandex.mobile.ads.nativeads;

public interface NativeAd {
}
