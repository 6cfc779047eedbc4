package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;

// Stand-in for the GIF library's animated drawable: shows the frames VisibilityRefreshTask
// renders into buffer.
public class AnimatedDrawable extends Drawable {

    public interface LoopListener {
        void onLoopEnded(int loopNumber);
    }

    public final GifFrames nativeHandle;
    public final Bitmap buffer;
    public final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
    public final List<LoopListener> listeners = new CopyOnWriteArrayList<>();
    public ScheduledFuture<?> renderTaskSchedule;
    public volatile long nextFrameRenderTime = Long.MIN_VALUE;
    public volatile boolean running;
    public boolean renderingTriggeredOnDraw;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    /** Message -1 redraws; any other is the number of the loop that has ended. */
    public final Handler invalidationHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -1) {
                invalidateSelf();
            } else {
                for (LoopListener listener : listeners) {
                    listener.onLoopEnded(msg.what);
                }
            }
        }
    };

    public AnimatedDrawable(byte[] gif) throws IOException {
        nativeHandle = new GifFrames(gif);
        buffer = Bitmap.createBitmap(nativeHandle.width, nativeHandle.height, Bitmap.Config.ARGB_8888);
    }

    public void start() {
        running = true;
        executor.execute(new VisibilityRefreshTask(this));
    }

    public int getCurrentFrameIndex() {
        return nativeHandle.index;
    }

    public int getCurrentLoop() {
        return nativeHandle.loop;
    }

    /**
     * draw only paints buffer in this stub and never schedules a frame. The library's drawable can
     * also start the next frame render from draw when rendering is triggered on draw.
     */
    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(buffer, null, getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
