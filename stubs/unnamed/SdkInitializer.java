package unnamed;

/**
 * Stand-in for the ad SDK's asynchronous init: a worker thread checks the app id and reports the
 * outcome to the listener from there. A blank app id fails.
 */
public final class SdkInitializer {
    public interface Listener {
        void onInitSuccess();

        void onInitFailed(InitError cause);
    }

    public static void start(String appId, Listener listener) {
        new Thread(() -> {
            if (appId.isBlank()) {
                listener.onInitFailed(InitError.INVALID_APP_ID);
            } else {
                listener.onInitSuccess();
            }
        }).start();
    }
}
