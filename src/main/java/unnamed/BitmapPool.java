/*
 * Interface for a bitmap pool; the adapter below obtains bitmaps through get and returns them
 * through offer.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapPool {
    boolean offer(Bitmap bitmap);

    Bitmap getDirty(int width, int height, Bitmap.Config config);

    void clearPool();

    void trimMemory(int level);

    Bitmap get(int width, int height, Bitmap.Config config);

}
