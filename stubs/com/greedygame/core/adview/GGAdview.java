package com.greedygame.core.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.AdError;
import unnamed.BannerAdListener;

/** Stand-in for the ad SDK's banner view. There is no ad server, so every load is a no-fill. */
public class GGAdview extends View {
    public GGAdview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads a banner. */
    public void loadAd(BannerAdListener listener) {
        listener.onAdLoadFailed(AdError.NO_FILL);
    }
}
