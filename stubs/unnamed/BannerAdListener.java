package unnamed;

/**
 * Stand-in for the ad SDK's banner listener. Screens use two names for some events: the SDK calls
 * the first, which by default calls the second.
 */
public interface BannerAdListener {
    void onAdLoaded();

    default void onAdLoadFailed(AdError error) {
        onAdFailedToLoad(error);
    }

    default void onAdFailedToLoad(AdError error) {
    }

    default void onReadyForRefresh() {
        onAdRefreshed();
    }

    default void onAdRefreshed() {
    }

    default void onUiiOpened() {
        onAdExpanded();
    }

    default void onAdExpanded() {
    }

    default void onUiiClosed() {
        onAdCollapsed();
    }

    default void onAdCollapsed() {
    }
}
