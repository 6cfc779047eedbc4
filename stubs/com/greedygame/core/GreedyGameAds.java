package com.greedygame.core;

import java.util.ArrayList;
import java.util.List;

import unnamed.InitError;
import unnamed.InitListener;
import unnamed.InitStatus;
import unnamed.InstallReferrerListener;
import unnamed.Logger;
import unnamed.SdkInitializer;

/**
 * Stand-in for the ad SDK's entry point: initWith makes the instance, registers the listener and
 * starts the asynchronous init, whose outcome InstallReferrerListener handles.
 */
public final class GreedyGameAds {
    public static final Companion k_2 = new Companion();
    static GreedyGameAds instance;

    public final AppConfig config;
    public final List<InitListener> listeners = new ArrayList<>();
    public InitStatus status = InitStatus.UNINITIALIZED;

    GreedyGameAds(AppConfig config) {
        this.config = config;
    }

    public static final class Companion {
        public GreedyGameAds getINSTANCE$greedygame_release() {
            return instance;
        }
    }

    public static GreedyGameAds initWith(AppConfig config, InitListener listener) {
        GreedyGameAds ads = new GreedyGameAds(config);
        instance = ads;
        ads.listeners.add(listener);
        ads.A(InitStatus.INITIALIZING);
        // The instance is also the callbacks' c (success) and d (failure) hook.
        SdkInitializer.start(config.appId, new InstallReferrerListener(new GreedyGameAds$b(ads, ads, ads)));
        return ads;
    }

    public static List<InitListener> d(GreedyGameAds ads) {
        return ads.listeners;
    }

    public AppConfig o() {
        return config;
    }

    public void A(InitStatus status) {
        this.status = status;
    }

    /** Runs after a successful init, before the InitListeners hear of it. */
    public void a() {
        Logger.debug("GreedyGameAds", "SDK initialized");
    }

    /** Runs after a failed init, once every InitListener has heard of it. */
    public void b(InitError cause) {
        Logger.debug("GreedyGameAds", "SDK init failed: " + cause);
    }
}
