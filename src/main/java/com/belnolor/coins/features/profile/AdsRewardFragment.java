/*
 * Lets the user watch a rewarded Yandex ad, after which AdsHelper.disableAdsForHour is called and
 * the remaining ad-free time is shown. onCreateView creates the loader, attaches a load listener
 * and requests the first ad. A successful load stores the ad and makes the card tap call showAd.
 * Once an ad is dismissed or fails to show, it is discarded and another is requested.
 * onDestroyView detaches and drops the loader, which turns every later loadRewardedAd call into a
 * no-op.
 */
package com.belnolor.coins.features.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.belnolor.coins.base.R;
import com.belnolor.coins.base.databinding.FragmentAdsRewardBinding;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoader;

public class AdsRewardFragment extends Fragment {

    /**
     * Set on a successful load and cleared after dismissal or a show failure, so non-null means an
     * unused ad is ready.
     */
    private RewardedAd mRewardedAd = null;
    /**
     * Null after onDestroyView, which makes loadRewardedAd do nothing.
     */
    private RewardedAdLoader mRewardedAdLoader = null;

    private FragmentAdsRewardBinding binding;


    public AdsRewardFragment() {
        // Required empty public constructor
    }


    private void showAd() {
        // A tap after the previous ad was used but before the next one loads finds this null and
        // does nothing.
        if (mRewardedAd != null) {
            mRewardedAd.setAdEventListener(new RewardedAdEventListener() {
                @Override
                public void onAdShown() {
                    AdsHelper.disableAdsForHour(requireActivity());
                    showRemainingAdsTime();
                }
                @Override
                public void onAdFailedToShow(AdError error) {
                    // The used ad's listener is detached and the reference dropped before
                    // reloading, so the same ad is never shown twice. Dismissal below follows the
                    // same path.
                    if (mRewardedAd != null) {
                        mRewardedAd.setAdEventListener(null);
                        mRewardedAd = null;
                    }
                    loadRewardedAd();
                }
                @Override
                public void onAdDismissed() {
                    if (mRewardedAd != null) {
                        mRewardedAd.setAdEventListener(null);
                        mRewardedAd = null;
                    }
                    loadRewardedAd();
                }
                @Override
                public void onAdClicked() {}
                @Override
                public void onAdImpression(ImpressionData impressionData) {}
                @Override
                public void onRewarded(Reward reward) {}

            });
            mRewardedAd.show(requireActivity());
        }
    }



    private void loadRewardedAd() {

        if (mRewardedAdLoader != null) {
            // The ad unit ID is read from a string resource on every request.
            final AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder(getString(R.string.yandexAdsReward)).build();
            mRewardedAdLoader.loadAd(adRequestConfiguration);
        }
    }

    private void showRemainingAdsTime() {
        final String adsTime = AdsHelper.formatRemainingAdsTime(requireContext());
        // An empty result leaves both texts unchanged. When the helper returns exactly the
        // ads_hidden text, the second line is cleared so the message is not shown twice.
        if (!adsTime.isEmpty()) {
            binding.TextViewAdsReward.setText(R.string.ads_hidden);
            if (!getString(R.string.ads_hidden).equals(adsTime)) {
                binding.TextViewAdsReward2.setText(adsTime);

            } else {
                binding.TextViewAdsReward2.setText("");
            }

        }

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binding = FragmentAdsRewardBinding.inflate(inflater, container, false);
        View view = binding.getRoot();

        // The remaining time is shown up front only while ads are already disabled. Otherwise the
        // texts keep their layout defaults.
        if (AdsHelper.isAdsDisabled(requireActivity())) {
            showRemainingAdsTime();
        }
        binding.TextViewAdsStatus.setText(R.string.loading_please_wait);
        mRewardedAdLoader = new RewardedAdLoader(requireActivity());
        mRewardedAdLoader.setAdLoadListener(new RewardedAdLoadListener() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                // The ad was loaded successfully. Now you can show loaded ad.
                mRewardedAd = rewardedAd;

                // The same loaded ad is offered either as support for the project, when ads are
                // already off, or as ready to watch.
                if (AdsHelper.isAdsDisabled(requireActivity())) {
                    binding.TextViewAdsStatus.setText(R.string.watch_ad_support_project);
                } else {
                    binding.TextViewAdsStatus.setText(R.string.ready_to_watch);
                }

                // Set on each successful load, replacing any earlier listener. Before the first
                // load the card does not react to taps.
                binding.cardViewAdsReward.setOnClickListener(v -> showAd());
            }

            @Override
            public void onAdFailedToLoad(AdRequestError error) {
                // Ad failed to load with AdRequestError.
                binding.TextViewAdsStatus.setText(R.string.error_loading_unavailable);
            }
        });


        // The load listener is attached first, so the result of this first request reaches it.
        loadRewardedAd();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Load callbacks write through binding, so they are detached together with the view.
        if (mRewardedAdLoader != null) {
            mRewardedAdLoader.setAdLoadListener(null);
            // Clearing the loader means reloads triggered by later ad callbacks no longer start
            // new requests.
            mRewardedAdLoader = null;
        }
    }

}
