package unnamed;

/** Stand-in for the ad SDK's init listener, called on the main thread. */
public interface InitListener {
    void onInitSuccess();

    void onInitFailed(InitError cause);
}
