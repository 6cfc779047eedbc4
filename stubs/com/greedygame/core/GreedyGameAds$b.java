package com.greedygame.core;

/**
 * Stand-in for the ad SDK's init callbacks: the SDK being initialized and its success (val$c.a())
 * and failure (val$d.b(cause)) hooks.
 */
public final class GreedyGameAds$b {
    public final GreedyGameAds this$0;
    public final GreedyGameAds val$c;
    public final GreedyGameAds val$d;

    public GreedyGameAds$b(GreedyGameAds ads, GreedyGameAds c, GreedyGameAds d) {
        this$0 = ads;
        val$c = c;
        val$d = d;
    }
}
