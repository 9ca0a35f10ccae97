// Stand-in for Yandex Mobile Ads (not served here): the size of a banner slot.
package com.yandex.mobile.ads.banner;

import android.content.Context;

public final class BannerAdSize {
    private final int width;

    private BannerAdSize(int width) {
        this.width = width;
    }

    /** A banner as wide as widthDp that sticks to the screen edge. */
    public static BannerAdSize stickySize(Context context, int widthDp) {
        return new BannerAdSize(widthDp);
    }

    public int getWidth() {
        return width;
    }
}
