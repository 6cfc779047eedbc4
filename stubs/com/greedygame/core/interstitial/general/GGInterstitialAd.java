package com.greedygame.core.interstitial.general;

import android.app.Activity;

import unnamed.AdError;
import unnamed.InterstitialAdListener;

/**
 * Stand-in for the ad SDK's interstitial. There is no ad server: every load is a no-fill, so no
 * ad is ever ready and nothing is shown.
 */
public final class GGInterstitialAd {
    public GGInterstitialAd(Activity activity, String unitId) {
    }

    /** Loads an ad. */
    public void loadAd(InterstitialAdListener listener) {
        listener.onAdLoadFailed(AdError.NO_FILL);
    }

    /** Whether a loaded ad is ready to show. */
    public boolean isAdLoaded() {
        return false;
    }

    /** Shows the loaded ad; there never is one. */
    public void show() {
    }
}
