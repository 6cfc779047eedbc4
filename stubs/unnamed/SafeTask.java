package unnamed;

// Stand-in for the GIF library's SafeTask: a Runnable on a drawable whose run() does doWork().
public abstract class SafeTask implements Runnable {

    protected final AnimatedDrawable drawable;

    protected SafeTask(AnimatedDrawable drawable) {
        this.drawable = drawable;
    }

    public abstract void doWork();

    @Override
    public void run() {
        doWork();
    }
}
