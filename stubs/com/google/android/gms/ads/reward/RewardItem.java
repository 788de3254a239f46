// Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves.
package com.google.android.gms.ads.reward;

/** What a watched video earns. */
public interface RewardItem {

    int getAmount();
}
