package unnamed;

import com.greedygame.core.GreedyGameAds;

import java.util.Iterator;

/**
 * Main-looper form of the direct path in onInitSuccess. val$c.a() runs before the InitListeners
 * are notified.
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
        this.listener.initCallbacks.val$c.a();
        Iterator iterator = GreedyGameAds.d(this.listener.initCallbacks.this$0).iterator();

        while (iterator.hasNext()) {
            InitListener it = (InitListener) iterator.next();
            it.onInitSuccess();
        }

    }
}
