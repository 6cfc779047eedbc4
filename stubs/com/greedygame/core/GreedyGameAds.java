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
    public static final Companion Companion = new Companion();
    static GreedyGameAds instance;

    public final AppConfig config;
    public final List<InitListener> listeners = new ArrayList<>();
    public InitStatus status = InitStatus.UNINITIALIZED;

    GreedyGameAds(AppConfig config) {
        this.config = config;
    }

    public static final class Companion {
        public GreedyGameAds getInstance() {
            return instance;
        }
    }

    public static GreedyGameAds initWith(AppConfig config, InitListener listener) {
        GreedyGameAds ads = new GreedyGameAds(config);
        instance = ads;
        ads.listeners.add(listener);
        ads.setInitStatus(InitStatus.INITIALIZING);
        // The instance is also the callbacks' success and failure hook.
        SdkInitializer.start(config.appId, new InstallReferrerListener(new InitCallbacks(ads, ads, ads)));
        return ads;
    }

    public static List<InitListener> getInitListeners(GreedyGameAds ads) {
        return ads.listeners;
    }

    public AppConfig getAppConfig() {
        return config;
    }

    public void setInitStatus(InitStatus status) {
        this.status = status;
    }

    /** Runs after a successful init, before the InitListeners hear of it. */
    public void onInitSuccess() {
        Logger.debug("GreedyGameAds", "SDK initialized");
    }

    /** Runs after a failed init, once every InitListener has heard of it. */
    public void onInitFailed(InitError cause) {
        Logger.debug("GreedyGameAds", "SDK init failed: " + cause);
    }
}
