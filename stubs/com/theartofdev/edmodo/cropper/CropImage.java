// Stand-in for the cropper library's CropImage: starts the crop screen for a result and reads
// that result back.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {

    public static final int REQUEST_CODE = 203;
    public static final int RESULT_ERROR = 204;
    public static final String EXTRA_ERROR = "error";

    public static Builder activity(Uri uri) {
        return new Builder(uri);
    }

    /** The crop screen's result, or null when there is no data. */
    public static CropImageView.CropResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        return new CropImageView.CropResult(data.getData(), (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    public static final class Builder {
        private final Uri uri;

        Builder(Uri uri) {
            this.uri = uri;
        }

        public Builder setGuidelines(CropImageView.Guidelines guidelines) {
            // The guidelines are ignored in this stub, unlike the cropper library, which passes
            // them on to the crop screen.
            return this;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(new Intent(activity, CropImageActivity.class).setData(uri), REQUEST_CODE);
        }
    }
}
