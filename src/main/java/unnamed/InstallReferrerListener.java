/*
 * Receives the SDK's init result. On success it marks the SDK initialized, records the init time
 * and duration, starts a one-time install referrer lookup, and notifies; on failure it marks the
 * SDK uninitialized and notifies. Notifications run inline on the main looper, and from any other
 * thread they are posted to it as a SuccessNotifier or FailureNotifier doing the same steps in the
 * same order. Whether the referrer was already sent is kept in shared preferences under one
 * boolean flag.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.greedygame.core.AppConfig;
import com.greedygame.core.GreedyGameAds;
import com.greedygame.core.InitCallbacks;

import java.util.Iterator;

public final class InstallReferrerListener implements SdkInitializer.Listener {
    public final long startTimeMillis;
    public final InitCallbacks initCallbacks;

    public InstallReferrerListener(InitCallbacks initCallbacks) {

        this.initCallbacks = initCallbacks;
        // Captured at construction. setInitDuration receives the elapsed milliseconds, so creation
        // at 1000 and success at 1250 pass 250.
        this.startTimeMillis = System.currentTimeMillis();
    }

    @Override
    public void onInitSuccess() {
        // The status is set before any callback runs, so callbacks already see INITIALIZED.
        initCallbacks.ads.setInitStatus(InitStatus.INITIALIZED);
        AppConfig appConfig = initCallbacks.ads.getAppConfig();
        appConfig.recordInitTime();
        appConfig.setInitDuration(System.currentTimeMillis() - startTimeMillis);
        GreedyGameAds ads = GreedyGameAds.Companion.getInstance();
        AppConfig adsConfig;
        SharedPrefHelper sharedPref = null;
        // sharedPref stays null when there is no singleton or no config; the flag then reads as
        // unsent and is never written.
        if (ads != null && (adsConfig = ads.getAppConfig()) != null) {
            sharedPref = adsConfig.getSharedPrefHelper();
        }

        boolean referralSentOnce = sharedPref != null ? sharedPref.getBoolean("install_referrer_already_sent", false) : false;
        if (referralSentOnce) {
            Logger.debug("InstallReferrerHlpr", "Install tracker signal already fired");
        } else {
            AppConfig trackingConfig;
            GreedyGameAds trackingAds = GreedyGameAds.Companion.getInstance();
            // Tracking is skipped only when the config exists and has install tracking off. A
            // missing instance or config falls through to the lookup.
            if (trackingAds != null && (trackingConfig = trackingAds.getAppConfig()) != null && !trackingConfig.isInstallTrackingEnabled()) {
                Logger.debug("InstallReferrerHlpr", "Install tracking disabled.");
            } else {
                Logger.debug("InstallReferrerHlpr", " Getting referral info");
                GreedyGameAds referrerAds = GreedyGameAds.Companion.getInstance();
                if (referrerAds != null) {
                    AppConfig referrerConfig = referrerAds.getAppConfig();
                    if (referrerConfig != null) {
                        Context context = referrerConfig.getContext();
                        if (context != null) {
                            // The client is built on the config's context; with no instance,
                            // config or context the lookup is skipped without a log.
                            ReferrerClient installreferrerClient = ReferrerClient.newBuilder(context).build();

                            try {
                                // The callback gets both the client and the preferences helper, so
                                // it can close the connection and record the flag.
                                installreferrerClient.startConnection(new InstallReferrerCallback(installreferrerClient, sharedPref));
                            } catch (RuntimeException ex) {
                                Logger.error("InstallReferrerHlpr", "Could not get referrer details due to exception ", ex);
                                // The flag is set even though the lookup failed, so a throwing
                                // start is not retried on later inits.
                                if (sharedPref != null) {
                                    sharedPref.putBoolean("install_referrer_already_sent", true);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Success order is the success callback first and then every InitListener, the reverse of
        // the failure order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            initCallbacks.successCallback.onInitSuccess();
            Iterator<InitListener> iterator = GreedyGameAds.getInitListeners(initCallbacks.ads).iterator();

            while (iterator.hasNext()) {
                InitListener it = iterator.next();
                it.onInitSuccess();
            }
        } else {
            (new Handler(Looper.getMainLooper())).post(new SuccessNotifier(this, this));
        }
    }

    public void onInitFailed(InitError cause) {
        // The status is reset before any listener hears of the failure.
        this.initCallbacks.ads.setInitStatus(InitStatus.UNINITIALIZED);
        // Off the main thread, FailureNotifier carries the cause to the main looper and repeats
        // these steps there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Iterator<InitListener> iterator = GreedyGameAds.getInitListeners(this.initCallbacks.ads).iterator();

            while (iterator.hasNext()) {
                InitListener it = iterator.next();
                it.onInitFailed(cause);
            }

            // The failure callback runs after every InitListener, here and in FailureNotifier.
            this.initCallbacks.failureCallback.onInitFailed(cause);
        } else {
            (new Handler(Looper.getMainLooper())).post(new FailureNotifier(this, this, cause));

        }

    }
}
