package com.greedygame.core;

/**
 * Stand-in for the ad SDK's init callbacks: the SDK being initialized and its success
 * (successCallback.onInitSuccess()) and failure (failureCallback.onInitFailed(cause)) hooks.
 */
public final class InitCallbacks {
    public final GreedyGameAds ads;
    public final GreedyGameAds successCallback;
    public final GreedyGameAds failureCallback;

    public InitCallbacks(GreedyGameAds ads, GreedyGameAds successCallback, GreedyGameAds failureCallback) {
        this.ads = ads;
        this.successCallback = successCallback;
        this.failureCallback = failureCallback;
    }
}
