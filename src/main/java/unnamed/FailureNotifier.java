package unnamed;

import com.greedygame.core.GreedyGameAds;

import java.util.Iterator;

/**
 * Main-looper form of the direct path in onInitFailed. Every InitListener hears the cause first,
 * then val$d.b runs.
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
        Iterator iterator = GreedyGameAds.d(this.listener.initCallbacks.this$0).iterator();

        while (iterator.hasNext()) {
            InitListener it = (InitListener) iterator.next();
            it.onInitFailed(this.cause);
        }

        this.listener.initCallbacks.val$d.b(this.cause);
    }
}
