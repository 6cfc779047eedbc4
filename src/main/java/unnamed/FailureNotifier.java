package unnamed;

import com.greedygame.core.GreedyGameAds;

import java.util.Iterator;

/**
 * Main-looper form of the direct path in onInitFailed. Every InitListener hears the cause first,
 * then the failure callback runs.
 */
public final class FailureNotifier implements Runnable {
    public final Object receiver;
    public final InstallReferrerListener listener;
    public final InitError cause;

    public FailureNotifier(Object receiver, InstallReferrerListener listener, InitError cause) {
        super();
        this.receiver = receiver;
        this.listener = listener;
        this.cause = cause;
    }

    @Override
    public final void run() {
        Iterator<InitListener> iterator = GreedyGameAds.getInitListeners(this.listener.initCallbacks.ads).iterator();

        while (iterator.hasNext()) {
            InitListener it = iterator.next();
            it.onInitFailed(this.cause);
        }

        this.listener.initCallbacks.failureCallback.onInitFailed(this.cause);
    }
}
