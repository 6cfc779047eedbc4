package unnamed;

import android.content.Context;

/**
 * Stand-in for Play's install-referrer client. The referrer service is a device service; this one
 * is always reachable and answers at once.
 */
public final class ReferrerClient {
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        public ReferrerClient build() {
            return new ReferrerClient();
        }
    }

    public void startConnection(InstallReferrerCallback callback) {
        // The callback gets no response code, unlike Play's listener, which is passed one.
        callback.onInstallReferrerSetupFinished();
    }
}
