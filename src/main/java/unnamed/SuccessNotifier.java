package unnamed;

import com.greedygame.core.GreedyGameAds;

import java.util.Iterator;

/**
 * Main-looper form of the direct path in onInitSuccess. The success callback runs before the
 * InitListeners are notified.
 */
public final class SuccessNotifier implements Runnable {
    public final Object receiver;
    public final InstallReferrerListener listener;

    public SuccessNotifier(Object receiver, InstallReferrerListener listener) {
        super();
        this.receiver = receiver;
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.initCallbacks.successCallback.onInitSuccess();
        Iterator<InitListener> iterator = GreedyGameAds.getInitListeners(this.listener.initCallbacks.ads).iterator();

        while (iterator.hasNext()) {
            InitListener it = iterator.next();
            it.onInitSuccess();
        }

    }
}
