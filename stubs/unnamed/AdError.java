package unnamed;

/** Stand-in for the ad SDK's load error. With no ad server, the only one is a no-fill. */
public enum AdError {
    NO_FILL
}
