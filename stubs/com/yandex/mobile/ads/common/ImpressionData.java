// Stand-in for Yandex Mobile Ads (not served here): the data of an ad impression.
package com.yandex.mobile.ads.common;

public interface ImpressionData {
    String getRawData();
}
