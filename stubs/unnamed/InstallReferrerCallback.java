package unnamed;

/**
 * Stand-in for the ad SDK's install-referrer callback: once the service answers, the referrer is
 * counted as sent. Without prefs the flag cannot be recorded.
 */
public final class InstallReferrerCallback {
    public final SharedPrefHelper prefs;

    public InstallReferrerCallback(ReferrerClient client, SharedPrefHelper prefs) {
        this.prefs = prefs;
    }

    public void onInstallReferrerSetupFinished() {
        Logger.debug("InstallReferrerHlpr", "Install referrer received");
        if (prefs != null) {
            prefs.putBoolean("install_referrer_already_sent", true);
        }
    }
}
