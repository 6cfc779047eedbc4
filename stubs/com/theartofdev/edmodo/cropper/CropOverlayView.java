// Stand-in for the cropper library's CropOverlayView: keeps the crop window and the image's
// corner bounds, and draws the window as a plain rectangle outline.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class CropOverlayView extends View {

    /** The image's four corners as x,y pairs, in view coordinates. */
    public final float[] bounds = new float[8];
    private final RectF cropWindow = new RectF();
    private final Paint paint = new Paint();

    public CropOverlayView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
    }

    public RectF getCropWindowRect() {
        return new RectF(cropWindow);
    }

    public void setCropWindowRect(RectF rect) {
        cropWindow.set(rect);
        invalidate();
    }

    /** The view's width and height are not used by the stand-in. */
    public void setBounds(float[] corners, int width, int height) {
        System.arraycopy(corners, 0, bounds, 0, 8);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the outline is drawn, while the library's overlay also shades the area outside the
        // window and draws corner handles and guidelines.
        canvas.drawRect(cropWindow, paint);
    }
}
