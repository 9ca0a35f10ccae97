// Stand-in for Firebase Dynamic Links (not served here): a link and its parameters; the "short" link is the deep link itself.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class DynamicLink {
    private DynamicLink() {
    }

    public static final class Builder {
        private Uri link;

        Builder() {
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        /**
         * The prefix is dropped here, and so are the Android, iOS, analytics and social parameters
         * below. Firebase builds all of them into the dynamic link.
         */
        public Builder setDomainUriPrefix(String prefix) {
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters parameters) {
            return this;
        }

        public Builder setIosParameters(IosParameters parameters) {
            return this;
        }

        public Builder setGoogleAnalyticsParameters(GoogleAnalyticsParameters parameters) {
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters parameters) {
            return this;
        }

        /** Without a link service the deep link is handed back as the short link; no link fails. */
        public Task<ShortDynamicLink> buildShortDynamicLink(int suffix) {
            if (link == null) {
                return Tasks.forException(new IllegalArgumentException("Link is not set"));
            }
            final Uri shortLink = link;
            // Firebase returns a new short URL under the domain prefix, plus a separate preview
            // link. Here both are the deep link itself, and the suffix choice is ignored.
            return Tasks.forResult(new ShortDynamicLink() {
                @Override
                public Uri getShortLink() {
                    return shortLink;
                }

                @Override
                public Uri getPreviewLink() {
                    return shortLink;
                }
            });
        }
    }

    public static final class AndroidParameters {
        AndroidParameters() {
        }

        public static final class Builder {
            public Builder setMinimumVersion(int version) {
                return this;
            }

            public AndroidParameters build() {
                return new AndroidParameters();
            }
        }
    }

    public static final class IosParameters {
        IosParameters() {
        }

        public static final class Builder {
            public Builder(String bundleId) {
            }

            public Builder setAppStoreId(String appStoreId) {
                return this;
            }

            public IosParameters build() {
                return new IosParameters();
            }
        }
    }

    public static final class GoogleAnalyticsParameters {
        GoogleAnalyticsParameters() {
        }

        public static final class Builder {
            public Builder setSource(String source) {
                return this;
            }

            public GoogleAnalyticsParameters build() {
                return new GoogleAnalyticsParameters();
            }
        }
    }

    public static final class SocialMetaTagParameters {
        SocialMetaTagParameters() {
        }

        public static final class Builder {
            public Builder setTitle(String title) {
                return this;
            }

            public Builder setDescription(String description) {
                return this;
            }

            public SocialMetaTagParameters build() {
                return new SocialMetaTagParameters();
            }
        }
    }
}
