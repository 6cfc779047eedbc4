/*
 * Lets the user take or pick an image, crop it, and run on-device text recognition on the crop,
 * then passes the recognized text to I_TO_T_ResultActivity. The camera and gallery buttons each
 * open a one-item dialog. The dialog checks permissions and either requests them, with the answer
 * arriving in onRequestPermissionsResult, or starts the capture or pick activity. Every result
 * returns to onActivityResult, which sends camera and gallery images to the cropper; for the crop
 * result it fills previewImage, builds resultText and only then attaches the send listener.
 * imageUri links launchCamera to that result and is saved across recreation, while the "isaddshow"
 * extra adds an interstitial attempt and a banner is loaded on every launch.
 */
package com.ixviria.pdfconverter.i_to_t;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixviria.convertor.R;
import com.ixviria.pdfconverter.pdfconverter.activity.Splesh_screen;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;
import com.greedygame.core.adview.GGAdview;
import com.greedygame.core.interstitial.general.GGInterstitialAd;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import unnamed.BannerAdListener;
import unnamed.InterstitialAdListener;
import unnamed.PermissionChecker;
import unnamed.PermissionRequester;
import unnamed.AdError;

public class I_TO_T_MainActivity extends Activity implements View.OnClickListener {

    public LinearLayout cameraButton, galleryButton, sendButton;
    public ImageView backButton, previewImage;
    /**
     * Both arrays are filled at the end of onCreate. cameraPermissions lists CAMERA first and
     * WRITE_EXTERNAL_STORAGE second, and onRequestPermissionsResult reads the grant results by
     * that index order.
     */
    public String[] cameraPermissions, storagePermissions;
    /**
     * This is the MediaStore row the camera capture writes into. It is set in launchCamera before
     * the camera starts and read back for request 1001, where the result Intent is not consulted.
     */
    public Uri imageUri;
    public TextView previewText;

    /**
     * Stays null until a crop has been recognized. onClick reads it, but the send listener is
     * attached only after it is assigned, so the send button does nothing before the first
     * recognition.
     */
    public StringBuilder resultText;




    /**
     * Static forwarders let the anonymous button listeners in onCreate open the dialogs on an
     * explicit activity instance.
     */
    public static void showCameraDialog(I_TO_T_MainActivity activity){
        activity.showCameraOptionDialog();
    }
    public static void showGalleryDialog(I_TO_T_MainActivity activity){
        activity.showGalleryOptionDialog();
    }

    /**
     * Both CAMERA and WRITE_EXTERNAL_STORAGE must be granted, the same pair as cameraPermissions.
     * Below LOLLIPOP both flags stay false, so the result is false.
     */
    public boolean hasCameraPermissions(){
        boolean hasCameraPermission = false;
        boolean hasWriteStoragePermission = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            hasCameraPermission = (PermissionChecker.checkPermission(I_TO_T_MainActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
            hasWriteStoragePermission = (PermissionChecker.checkPermission(I_TO_T_MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        }
        return hasCameraPermission && hasWriteStoragePermission;
    }
    /**
     * As for the camera, the check runs from LOLLIPOP on, and below it this returns false.
     */
    public boolean hasStoragePermission(){
        boolean hasWriteStoragePermission = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            hasWriteStoragePermission = PermissionChecker.checkPermission(I_TO_T_MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return hasWriteStoragePermission;
    }
    /**
     * Called from onCreate after setContentView. onActivityResult depends on these three views
     * being bound before any crop result arrives.
     */
    public final void bindViews() {
        previewImage = findViewById(R.id.imgv_id);
        previewText = findViewById(R.id.imagePreviewTV);
        sendButton = findViewById(R.id.sendBtn);
    }




    /**
     * An empty MediaStore image row is inserted first, so the camera gets a content Uri to write
     * to through EXTRA_OUTPUT. Request code 1001 marks the result as a camera capture.
     */
    public void launchCamera(){
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New pic");
        values.put(MediaStore.Images.Media.DESCRIPTION, "Image to text");
        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(cameraIntent, 1001);
    }
    /**
     * Request code 1000 marks the result as a gallery pick, and the picked image's Uri comes back
     * in the result Intent's data.
     */
    public void openGallery(){
        Intent galleryIntent = new Intent(Intent.ACTION_PICK);
        galleryIntent.setType("image/*");
        startActivityForResult(galleryIntent, 1000);
    }
    /**
     * Request code 200 routes the answer to the camera branch of onRequestPermissionsResult. The
     * test is strictly greater than LOLLIPOP, so on LOLLIPOP itself nothing is requested and no
     * callback follows.
     */
    public void requestCameraPermissions(){
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            PermissionRequester.requestPermissions(this, cameraPermissions, 200);
        }
    }
    /**
     * Request code 400 routes the answer to the gallery branch, and it uses the same strict
     * version test as the camera request.
     */
    public void requestStoragePermissions(){
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            PermissionRequester.requestPermissions(this, storagePermissions, 400);
        }
    }
    /**
     * Index 0 is the only item. Choosing it launches the camera at once if both permissions are
     * held; otherwise it asks for them, and onRequestPermissionsResult launches the camera once
     * they are granted.
     */
    public final void showCameraOptionDialog() {
        String[] cameraOptions = new String[]{"Camera"};
        AlertDialog.Builder cameraDialog = new AlertDialog.Builder(this);
        cameraDialog.setTitle(getString(R.string.select_camera));
        cameraDialog.setItems(cameraOptions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                switch (i){
                    case 0:
                        if (!hasCameraPermissions()){
                            requestCameraPermissions();
                        } else {
                            launchCamera();
                        }
                        break;
                }
            }
        });
        cameraDialog.create().show();
    }
    public final void showGalleryOptionDialog() {
        String[] galleryOptions = new String[]{"Gallery"};
        AlertDialog.Builder galleryDialog = new AlertDialog.Builder(this);
        galleryDialog.setTitle(R.string.select_image);
        galleryDialog.setItems(galleryOptions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                switch (i){
                    case 0:
                        // Only the storage permission is needed to pick from the gallery; on a
                        // grant, openGallery is called from the permission callback instead.
                        if (!hasStoragePermission()){
                            requestStoragePermissions();
                        } else {
                            openGallery();
                        }
                        break;
                }

            }
        });

        galleryDialog.create().show();
    }

    /**
     * Handles two stages in one method. Requests 1000 and 1001 start the cropper, but only with
     * RESULT_OK, and the cropper's own result later comes back under CropImage.REQUEST_CODE and is
     * handled by the second block.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            if (requestCode == 1000) {
                // A gallery pick carries its Uri in data; with a null Intent the method simply
                // skips cropping.
                if (data != null) {
                    CropImage.activity(data.getData())
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .start(I_TO_T_MainActivity.this);
                }
            }

            if (requestCode == 1001) {

                    // The camera image is taken from the saved imageUri, which is why it is stored
                    // in onSaveInstanceState.
                    CropImage.activity(imageUri)
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .start(I_TO_T_MainActivity.this);

            }
        }

        // result of the crop activity
        if (requestCode == CropImage.REQUEST_CODE) {
            // The result is fetched before resultCode is tested because both the success branch
            // and the error branch read it.
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                previewImage.setImageURI(resultUri);

                // The recognizer is given the bitmap that setImageURI decoded for display, taken
                // from the view's drawable, rather than the file at resultUri.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) previewImage.getDrawable();
                Bitmap bitmap = bitmapDrawable.getBitmap();

                // A new recognizer is built for each crop and released after it. If it is not
                // operational only a toast shows, and sendButton gets no listener.
                TextRecognizer recognizer = new TextRecognizer.Builder(getApplicationContext()).build();
                if (!recognizer.isOperational()){
                    Toast.makeText(I_TO_T_MainActivity.this, "Error", Toast.LENGTH_SHORT).show();

                } else {
                    Frame frame = new Frame.Builder().setBitmap(bitmap).build();
                    // valueAt walks the SparseArray in ascending key order. Each block's text is
                    // followed by a newline, so blocks "Hello" and "World" give "Hello\nWorld\n".
                    SparseArray<TextBlock> items = recognizer.detect(frame);
                    StringBuilder stringBuilder = new StringBuilder();


                    for (int i = 0; i < items.size(); i++){
                        TextBlock myItem = items.valueAt(i);
                        stringBuilder.append(myItem.getValue());
                        stringBuilder.append("\n");
                    }
                    // Replaced only when recognition runs. If the recognizer is not operational,
                    // the text and listener from an earlier crop stay in place.
                    resultText = stringBuilder;
                    previewText.setText(getString(R.string.image_preview_message));
                    // Setting the listener again on later crops replaces it with the same
                    // listener, so repeated crops do not stack handlers.
                    sendButton.setOnClickListener(this);



                }
                recognizer.release();
            } else if (resultCode == CropImage.RESULT_ERROR) {
                // Concatenating with an empty string shows the error's toString, or "null" when
                // getError returns null.
                Toast.makeText(this, ""+ result.getError(), Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Only sendButton uses this listener. The "isaddshow" extra makes I_TO_T_ResultActivity
        // try an interstitial in its onCreate.
        switch (view.getId()){
            case R.id.sendBtn:
                Log.d("vivz", "Send buttton clicked");
                Intent intent = new Intent(I_TO_T_MainActivity.this, I_TO_T_ResultActivity.class);
                intent.putExtra("myresult", resultText.toString());
                intent.putExtra("isaddshow","isaddshow");
                startActivity(intent);

                break;
        }
    }
    /**
     * The views are bound and their listeners set right after setContentView. The permission
     * arrays are assigned last, and that is still before any click can reach the dialogs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i_to_t_activity_main);
        // The camera writes to imageUri, so it is kept across recreation while the camera is open.
        if (savedInstanceState != null)
            imageUri = savedInstanceState.getParcelable("imageUri");

        // Only launches that carry the "isaddshow" extra attempt an interstitial.
        if (getIntent().hasExtra("isaddshow")){
            final GGInterstitialAd ggInterstitialAd = new GGInterstitialAd(this, "YOUR_GG_UNIT_ID");
            ggInterstitialAd.loadAd(new InterstitialAdListener() {
                @Override
                public void onAdLoadFailed(AdError error) {
                    Log.d("GGADS", "Ad Load Failed " + error);
                }

                @Override
                public void onAdClosed() {
                    Log.d("GGADS", "Ad Closed");

                }

                @Override
                public void onAdLeftApplication() {
                    Log.d("GGADS", "Ad Left " + "Application");
                }

                @Override
                public void onAdLoaded() {
                    Log.d("GGADS", "Ad Loaded");
                }

                @Override
                public void onAdOpened() {
                    Log.d("GGADS", "Ad Opened");
                }
            });

            // Show the ad only when ad is ready
            if (ggInterstitialAd.isAdLoaded()) {
                ggInterstitialAd.show();
            }else {
                // If the ad just requested is not yet loaded at this check, the static ad held by
                // Splesh_screen is shown instead when it is non-null and loaded. Otherwise no
                // interstitial appears.
                if (Splesh_screen.interstitialAd != null && Splesh_screen.interstitialAd.isAdLoaded()) {
                    Splesh_screen.interstitialAd.show();
                }
            }





        }

        // The banner is loaded on every launch, with or without the extra, and all of its
        // callbacks only log.
        final GGAdview ggAdView_banner = findViewById(R.id.ggAdView_banner);

        ggAdView_banner.loadAd(new BannerAdListener() {
            @Override
            public void onAdLoadFailed(AdError error) {
                Log.d("GGADS", "Ad Load Failed " + error);
            }

            @Override
            public void onReadyForRefresh() {
                Log.d("GGADS", "Ad Ready for refresh");
            }

            @Override
            public void onUiiOpened() {
                Log.d("GGADS", "Uii Opened");
            }

            @Override
            public void onUiiClosed() {
                Log.d("GGADS", "Uii closed");
            }

            @Override
            public void onAdLoaded() {
                Log.d("GGADS", "Ad Loaded");
            }
        });
        // Must run in onCreate, because onActivityResult writes to previewImage, previewText and
        // sendButton without null checks.
        bindViews();

        cameraButton = findViewById(R.id.camera);
        backButton = findViewById(R.id.back_icon);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCameraDialog(I_TO_T_MainActivity.this);
            }
        });
        galleryButton = findViewById(R.id.gallery);
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGalleryDialog(I_TO_T_MainActivity.this);
            }
        });

        //camera permission
        cameraPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        //Storage permission
        storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};


    }

    /**
     * Pairs with the restore in onCreate under the same "imageUri" key. The value is null when the
     * camera was never launched.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    /**
     * An empty grantResult array leads to no action and no toast in either branch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {
        switch (requestCode){
            case 200:
                if (grantResult.length > 0) {
                    // The indexes follow cameraPermissions: 0 is CAMERA and 1 is
                    // WRITE_EXTERNAL_STORAGE, and both must be granted before the camera is
                    // launched.
                    boolean cameraAccepted = grantResult[0] == PackageManager.PERMISSION_GRANTED;
                    boolean writeStorageAccepted = grantResult[1] == PackageManager.PERMISSION_GRANTED;
                    if (cameraAccepted && writeStorageAccepted) {
                        launchCamera();
                    } else {
                        Toast.makeText(I_TO_T_MainActivity.this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case 400:
                if (grantResult.length > 0) {

                    // Index 0 is the single WRITE_EXTERNAL_STORAGE entry of storagePermissions.
                    boolean writeStorageAccepted = grantResult[0] == PackageManager.PERMISSION_GRANTED;
                    if ( writeStorageAccepted) {
                        openGallery();
                    } else {
                        Toast.makeText(I_TO_T_MainActivity.this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                    }
                }

                break;
        }
    }
}
