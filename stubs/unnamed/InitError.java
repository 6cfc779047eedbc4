package unnamed;

/** Stand-in for the ad SDK's init error. */
public enum InitError {
    INVALID_APP_ID
}
