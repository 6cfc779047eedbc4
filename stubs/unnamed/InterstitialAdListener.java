package unnamed;

/**
 * Stand-in for the ad SDK's interstitial listener. The SDK reports a failed load to
 * onAdLoadFailed, which by default calls onError, the screens' other name for it.
 */
public interface InterstitialAdListener {
    void onAdLoaded();

    void onAdOpened();

    void onAdClosed();

    void onAdLeftApplication();

    default void onAdLoadFailed(AdError error) {
        onError(error);
    }

    default void onError(AdError error) {
    }
}
