/*
 * Checks that CropImageAnimation moves the crop overlay's window rectangle, its bounds array and
 * the image view's matrix linearly between a start and an end state. When run to its end, the
 * animation should land on the end state and remove itself from the view. The halfway values only
 * work out if each of setStartState and setEndState takes the overlay's window as it is at that
 * call, which is why the window is set just before each one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.theartofdev.edmodo.cropper.CropOverlayView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CropImageAnimationTest {

    @Test
    public void movesWindowBoundsAndMatrixByFractionThenClearsItself() {
        Context context = RuntimeEnvironment.getApplication();
        ImageView image = new ImageView(context);
        // MATRIX makes the view draw with the matrix it is given, so getImageMatrix reads back
        // what the animation set.
        image.setScaleType(ImageView.ScaleType.MATRIX);
        image.setImageBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        image.layout(0, 0, 100, 100);
        CropOverlayView overlay = new CropOverlayView(context);
        CropImageAnimation animation = new CropImageAnimation(image, overlay);

        overlay.setCropWindowRect(new RectF(0, 0, 100, 100));
        animation.setStartState(new float[]{0, 0, 100, 0, 100, 100, 0, 100}, new Matrix());
        overlay.setCropWindowRect(new RectF(20, 40, 60, 80));
        Matrix end = new Matrix();
        end.setScale(3, 3);
        animation.setEndState(new float[]{20, 20, 120, 20, 120, 120, 20, 120}, end);

        animation.applyTransformation(0.5f, new Transformation());
        // Halfway between start window (0,0,100,100) and end window (20,40,60,80): (0+20)/2=10,
        // (0+40)/2=20, (100+60)/2=80, (100+80)/2=90.
        assertEquals(new RectF(10, 20, 80, 90), overlay.getCropWindowRect());
        // Bounds index 2 moves from 100 to 120, so 110 at half.
        assertEquals(110f, overlay.bounds[2], 0f);
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        // X scale moves from the identity's 1 to 3, so 2 at half.
        assertEquals(2f, values[Matrix.MSCALE_X], 0f);

        // Run the animation to its end: it lands on the end state and detaches itself.
        image.startAnimation(animation);
        assertSame(animation, image.getAnimation());
        animation.getTransformation(0, new Transformation());
        // Time 0 fixes the start time; the test counts on 300 ms being at or past the end.
        animation.getTransformation(300, new Transformation());
        assertEquals(new RectF(20, 40, 60, 80), overlay.getCropWindowRect());
        assertNull(image.getAnimation());
    }
}
