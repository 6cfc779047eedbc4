package unnamed;

/** Stand-in for the ad SDK's init status. */
public enum InitStatus {
    UNINITIALIZED, INITIALIZING, INITIALIZED
}
