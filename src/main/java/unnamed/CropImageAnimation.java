package unnamed;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.theartofdev.edmodo.cropper.CropOverlayView;

/**
 * Animation is used for the crop rectangle and the zoomed image.
 */
public final class CropImageAnimation extends Animation implements Animation.AnimationListener {

    /**
     * the target image view to apply the crop rect and zoomed image
     */
    public final ImageView imageView;

    /**
     * the target crop overlay view to apply the crop rect
     */
    public final CropOverlayView cropOverlay;

    /**
     * the 8 float values of the crop window start animation position
     */
    public final float[] startCorners = new float[8];

    /**
     * the 8 float values of the crop window end animation position
     */
    public final float[] endCorners = new float[8];

    /**
     * the start rectangle of the crop window for animation
     */
    public final RectF startRect = new RectF();

    /**
     * the end rectangle of the crop window for animation
     */
    public final RectF endRect = new RectF();

    /**
     * the start matrix values of the image for animation
     */
    public final float[] startMatrixValues = new float[9];

    /**
     * the end matrix values of the image for animation
     */
    public final float[] endMatrixValues = new float[9];

    /**
     * used to calculate intermediate rectangle values for the animation
     */
    public final RectF currentRect = new RectF();

    /**
     * used to calculate intermediate corner point values for the animation
     */
    public final float[] currentCorners = new float[8];

    /**
     * used to calculate intermediate matrix values for the animation
     */
    public final float[] currentMatrixValues = new float[9];

    /**
     * @param imageView   the target image view to apply the crop rect and zoomed image
     * @param cropOverlay the target crop overlay view to apply the crop rect
     */
    public CropImageAnimation(ImageView imageView, CropOverlayView cropOverlay) {
        this.imageView = imageView;
        this.cropOverlay = cropOverlay;

        // Runs for 300 ms. fillAfter keeps the final frame applied once the animation ends.
        setDuration(300);
        setFillAfter(true);
        setInterpolator(new AccelerateDecelerateInterpolator());
        setAnimationListener(this);
    }

    /**
     * Set the start state of the animation to apply on crop rect and zoomed image.
     */
    public void setStartState(float[] startBoundPoints, Matrix startMatrix) {
        // reset() lets the same instance be started again. Each state captures the overlay's
        // current crop rect, so the overlay must change between setStartState and setEndState.
        reset();

        // Exactly 8 values are copied, four x,y corner pairs. A shorter source array makes
        // arraycopy throw.
        System.arraycopy(startBoundPoints, 0, this.startCorners, 0, 8);
        this.startRect.set(this.cropOverlay.getCropWindowRect());
        // The 9 values form the 3x3 image matrix.
        startMatrix.getValues(this.startMatrixValues);
    }

    /**
     * Set the end state of the animation to apply on crop rect and zoomed image.
     */
    public void setEndState(float[] endBoundPoints, Matrix endMatrix) {
        System.arraycopy(endBoundPoints, 0, this.endCorners, 0, 8);
        this.endRect.set(this.cropOverlay.getCropWindowRect());
        endMatrix.getValues(this.endMatrixValues);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Clear the animation so that the views will return to themselves.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // Clearing the animation detaches it from the image view once it has finished.
        this.imageView.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Manually apply the animation on the views, so that changes will be reflected on the views.
     */
    @Override
    public void applyTransformation(float interpValue, Transformation t) {

        // interpolate crop window
        float l = this.startRect.left + (this.endRect.left - this.startRect.left) * interpValue;
        // Named t_ so it does not shadow the Transformation parameter t.
        float t_ = this.startRect.top + (this.endRect.top - this.startRect.top) * interpValue;
        float r = this.startRect.right + (this.endRect.right - this.startRect.right) * interpValue;
        float b = this.startRect.bottom + (this.endRect.bottom - this.startRect.bottom) * interpValue;
        this.currentRect.set(l, t_, r, b);
        this.cropOverlay.setCropWindowRect(this.currentRect);

        // interpolate bounds points
        for (int i = 0; i < this.currentCorners.length; i++) {
            this.currentCorners[i] = this.startCorners[i] + ((this.endCorners[i] - this.startCorners[i]) * interpValue);
        }
        // Corners are applied with the image view's current size.
        this.cropOverlay.setBounds(this.currentCorners, this.imageView.getWidth(), this.imageView.getHeight());

        // interpolate bitmap matrix
        for (int i = 0; i < this.currentMatrixValues.length; i++) {
            this.currentMatrixValues[i] = this.startMatrixValues[i] + ((this.endMatrixValues[i] - this.startMatrixValues[i]) * interpValue);
        }

        // The image view's matrix takes the blended values and is set back so the view applies
        // them.
        Matrix m = this.imageView.getImageMatrix();
        m.setValues(this.currentMatrixValues);
        this.imageView.setImageMatrix(m);

        this.imageView.invalidate();
        this.cropOverlay.invalidate();
    }
}
