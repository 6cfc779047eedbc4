// Stand-in for the cropper library's CropImageView: the image, drawn unscaled, under a
// CropOverlayView whose crop window is therefore in image pixels.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class CropImageView extends FrameLayout {

    public final ImageView imageView;
    public final CropOverlayView cropOverlay;
    public Bitmap bitmap;

    public CropImageView(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        cropOverlay = new CropOverlayView(context);
        addView(imageView);
        addView(cropOverlay);
    }

    /** Shows the image with the crop window over all of it. */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        cropOverlay.setCropWindowRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()));
    }

    public Bitmap getCroppedImage() {
        Rect r = new Rect();
        cropOverlay.getCropWindowRect().round(r);
        // With no image set this throws, where the library's getCroppedImage returns null; the
        // library also maps its view-space window to image pixels and applies rotation and flips.
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    /** Guideline modes; the stand-in draws no guidelines. */
    public enum Guidelines { ON }

    /** A crop result: the cropped image's Uri, or the error. */
    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        public CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
