// Stand-in for the on-device vision library's Frame: carries the bitmap to recognise.
package com.google.android.gms.vision;

import android.graphics.Bitmap;

public class Frame {
    public Bitmap bitmap;

    public static class Builder {
        private final Frame frame = new Frame();

        public Builder setBitmap(Bitmap bitmap) {
            frame.bitmap = bitmap;
            return this;
        }

        /**
         * build with no bitmap set returns a Frame whose bitmap is null in this stub, unlike the
         * vision library, which throws IllegalStateException.
         */
        public Frame build() {
            return frame;
        }
    }
}
