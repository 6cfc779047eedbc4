package unnamed;

/** Stand-in for the ad SDK's interstitial listener. */
public interface InterstitialAdListener {
    void onAdLoaded();

    void onAdLoadFailed(AdError error);

    void onAdOpened();

    void onAdClosed();

    void onAdLeftApplication();
}
