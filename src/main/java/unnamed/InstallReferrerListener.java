package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.greedygame.core.AppConfig;
import com.greedygame.core.GreedyGameAds;
import com.greedygame.core.GreedyGameAds$b;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

/**
 * Handles the outcome of SDK init. Listeners are always notified on the main thread, by a posted
 * task when the callback arrives elsewhere.
 */
public final class InstallReferrerListener implements SdkInitializer.Listener {
    public final long startTimeMillis;
    public final GreedyGameAds$b initCallbacks;

    public InstallReferrerListener(GreedyGameAds$b initCallbacks) {

        this.initCallbacks = initCallbacks;
        // Captured at construction. u receives the elapsed milliseconds, so creation at 1000 and
        // success at 1250 pass 250.
        this.startTimeMillis = System.currentTimeMillis();
    }

    @Override
    public void onInitSuccess() {
        initCallbacks.this$0.A(InitStatus.INITIALIZED);
        AppConfig appConfig = initCallbacks.this$0.o();
        appConfig.t();
        long start = System.currentTimeMillis() - startTimeMillis;
        appConfig.u(start);
        GreedyGameAds ads = GreedyGameAds.k_2.getINSTANCE$greedygame_release();
        AppConfig adsConfig;
        SharedPrefHelper sharedPref = null;
        if (ads != null && (adsConfig = ads.o()) != null) {
            sharedPref = adsConfig.n();
        }

        // Missing prefs count as "not sent", so the lookup still runs, but the flag cannot be
        // recorded afterwards.
        boolean referralSentOnce = sharedPref != null ? sharedPref.getBoolean("install_referrer_already_sent", false) : false;
        if (referralSentOnce) {
            Logger.debug("InstallReferrerHlpr", "Install tracker signal already fired");
        } else {
            AppConfig trackingConfig;
            GreedyGameAds trackingAds = GreedyGameAds.k_2.getINSTANCE$greedygame_release();
            // Tracking is skipped only when the config exists and i() is false. A missing instance
            // or config falls through to the lookup.
            if (trackingAds != null && (trackingConfig = trackingAds.o()) != null && !trackingConfig.i()) {
                Logger.debug("InstallReferrerHlpr", "Install tracking disabled.");
            } else {
                Logger.debug("InstallReferrerHlpr", " Getting referral info");
                GreedyGameAds referrerAds = GreedyGameAds.k_2.getINSTANCE$greedygame_release();
                if (referrerAds != null) {
                    AppConfig referrerConfig = referrerAds.o();
                    if (referrerConfig != null) {
                        Context context = referrerConfig.c();
                        if (context != null) {
                            ReferrerClient installreferrerClient = ReferrerClient.newBuilder(context).build();

                            try {
                                // If startConnection throws a RuntimeException, the flag is set
                                // anyway, so later inits do not retry the lookup.
                                installreferrerClient.startConnection(new InstallReferrerCallback(installreferrerClient, sharedPref));
                            } catch (RuntimeException ex) {
                                Logger.error("InstallReferrerHlpr", "Could not get referrer details due to exception ", ex);
                                if (sharedPref != null) {
                                    sharedPref.putBoolean("install_referrer_already_sent", true);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Off the main thread, SuccessNotifier makes the same calls as this branch, in the same
        // order.
        if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            initCallbacks.val$c.a();
            Iterator iterator = GreedyGameAds.d(initCallbacks.this$0).iterator();

            while (iterator.hasNext()) {
                InitListener it = (InitListener) iterator.next();
                it.onInitSuccess();
            }
        } else {
            (new Handler(Looper.getMainLooper())).post(new SuccessNotifier(this, this));
        }
    }

    public void onInitFailed(InitError cause) {
        // The status is set before any listener is notified.
        this.initCallbacks.this$0.A(InitStatus.UNINITIALIZED);
        if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            Iterator iterator = GreedyGameAds.d(this.initCallbacks.this$0).iterator();

            while (iterator.hasNext()) {
                InitListener it = (InitListener) iterator.next();
                it.onInitFailed(cause);
            }

            // val$d.b runs after every InitListener, here and in FailureNotifier.
            this.initCallbacks.val$d.b(cause);
        } else {
            (new Handler(Looper.getMainLooper())).post(new FailureNotifier(this, this, cause));

        }

    }
}
