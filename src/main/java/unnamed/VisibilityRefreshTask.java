/*
 * Renders the next frame of an AnimatedDrawable and plans the next render. A non-negative delay
 * from renderFrame sets the next render time and reschedules this task while the drawable is
 * visible, running and not rendered from draw; a negative one stops the animation. Listeners get a
 * loop message on the last frame.
 */
package unnamed;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

public class VisibilityRefreshTask extends SafeTask {

  /**
   * Public constructor.
   *
   * @param drawable the drawable to render.
   */
  public VisibilityRefreshTask(AnimatedDrawable drawable) {
    super(drawable);
  }

  @Override
  public void doWork() {
    AnimatedDrawable drawable = this.drawable;
    long millisecondsUntilRefresh =
        drawable.nativeHandle.renderFrame(drawable.buffer);
    if (millisecondsUntilRefresh >= 0) {
      this.drawable.nextFrameRenderTime = SystemClock.uptimeMillis() + millisecondsUntilRefresh;
      if (this.drawable.isVisible() && this.drawable.running) {
        if (!this.drawable.renderingTriggeredOnDraw) {
          // Removing first leaves at most one pending run of this task.
          this.drawable.executor.remove(this);
          this.drawable.renderTaskSchedule =
              this.drawable.executor.schedule(this, millisecondsUntilRefresh, TimeUnit.MILLISECONDS);
        }
      }

      if (!this.drawable.listeners.isEmpty()
          && this.drawable.getCurrentFrameIndex() == this.drawable.nativeHandle.getFrameCount() - 1) {
        this.drawable.invalidationHandler.sendEmptyMessageAtTime(
            this.drawable.getCurrentLoop(), this.drawable.nextFrameRenderTime);
      }
    } else {
      // Long.MIN_VALUE marks that no frame is due.
      this.drawable.nextFrameRenderTime = Long.MIN_VALUE;
      this.drawable.running = false;
    }

    // A visible drawable gets an immediate -1 message, but only when none is already queued.
    if (this.drawable.isVisible() && !this.drawable.invalidationHandler.hasMessages(-1)) {
      this.drawable.invalidationHandler.sendEmptyMessageAtTime(-1, 0);
    }
  }
}
