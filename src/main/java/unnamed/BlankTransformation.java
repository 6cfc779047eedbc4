/*
 * A Glide transformation that hands back the resource it is given untouched, shared as one
 * instance usable for any resource type.
 */
package unnamed;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

public class BlankTransformation<T> implements Transformation<T> {
  public static final Transformation<?> INSTANCE = new BlankTransformation<>();

  @SuppressWarnings("unchecked")
  public static <T> BlankTransformation<T> getInstance() {
    // The unchecked cast holds because transform never reads or builds a T; it only returns its
    // argument.
    return (BlankTransformation<T>) INSTANCE;
  }

  @Override
  public Resource<T> transform(Resource<T> resource, int outWidth, int outHeight) {
    return resource;
  }

  @Override
  public String getId() {
    return "";
  }
}
