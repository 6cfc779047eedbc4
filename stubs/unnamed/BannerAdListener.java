package unnamed;

/** Stand-in for the ad SDK's banner listener. */
public interface BannerAdListener {
    void onAdLoaded();

    void onAdLoadFailed(AdError error);

    void onReadyForRefresh();

    void onUiiOpened();

    void onUiiClosed();
}
