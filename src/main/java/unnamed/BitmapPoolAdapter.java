/*
 * Lets a GIF decoder take its bitmaps from a BitmapPool: obtain draws one from the pool with get,
 * and release gives it back.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;

public class BitmapPoolAdapter implements GifDecoder.BitmapProvider {

  public final BitmapPool pool;

  public BitmapPoolAdapter(BitmapPool pool) {
    this.pool = pool;
  }

  @Override
  public Bitmap obtain(int width, int height, Bitmap.Config config) {
    return pool.get(width, height, config);
  }

  @Override
  public void release(Bitmap bitmap) {
    // A false result means the pool did not take the bitmap, so its pixel memory is freed here
    // with recycle instead.
    if (!pool.offer(bitmap)) {
      bitmap.recycle();
    }
  }
}
