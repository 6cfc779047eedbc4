/*
 * Robolectric tests that drive the image-to-text screen through its permission prompts, camera and
 * gallery sources, the crop step and OCR. They then check the result screen's share, back and
 * save-to-PDF actions. setUp builds a fresh, fully set-up I_TO_T_MainActivity for each test.
 * choose taps a source button, takes the first item of the dialog it raises and returns whatever
 * was next started for a result. The request codes seen are 400 for storage permission, 1000 for
 * the gallery pick, 200 for camera permission, 1001 for capture and 203 for crop; permission
 * requests appear among the started-for-result entries, which is how their codes are read.
 */
package com.ixviria.pdfconverter.i_to_t;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.ixviria.convertor.R;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageToTextTest {
    ActivityController<I_TO_T_MainActivity> controller;
    I_TO_T_MainActivity main;
    ShadowActivity shadow;
    ShadowApplication app;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(I_TO_T_MainActivity.class).setup();
        main = controller.get();
        shadow = shadowOf(main);
        app = shadowOf(main.getApplication());
    }

    /**
     * Item 0 is whichever entry the dialog lists first. Each call pops one started intent, so
     * later reads see only newer starts.
     */
    ShadowActivity.IntentForResult choose(int button) {
        main.findViewById(button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        return shadow.getNextStartedActivityForResult();
    }

    @Test
    public void galleryOpensThePickerOnceStorageIsGranted() {
        app.denyPermissions(WRITE_EXTERNAL_STORAGE);
        // With storage denied, the tap requests permission under code 400 instead of opening the
        // picker.
        assertEquals(400, choose(R.id.gallery).requestCode);
        // A denial only shows a toast; the matching grant then opens the picker (1000) without a
        // second tap.
        main.onRequestPermissionsResult(400, main.storagePermissions, new int[]{PERMISSION_DENIED});
        assertEquals("permission denied", ShadowToast.getTextOfLatestToast());
        main.onRequestPermissionsResult(400, main.storagePermissions, new int[]{PERMISSION_GRANTED});
        assertEquals(1000, shadow.getNextStartedActivityForResult().requestCode);

        app.grantPermissions(WRITE_EXTERNAL_STORAGE);
        ShadowActivity.IntentForResult picker = choose(R.id.gallery);
        assertEquals(1000, picker.requestCode);
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        // SDK_INT is forced to 21 to check that the tap at that level still opens the picker with
        // 1000.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 21);
        try {
            assertEquals(1000, choose(R.id.gallery).requestCode);
        } finally {
            // Restored to 35 so later tests don't inherit level 21.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void cameraWritesIntoANewMediaRowThenCropsIt() {
        app.denyPermissions(CAMERA);
        assertEquals(200, choose(R.id.camera).requestCode);
        // cameraPermissions holds two entries, and one denial among them means nothing is started.
        main.onRequestPermissionsResult(200, main.cameraPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertNull(shadow.getNextStartedActivityForResult());

        // With both granted, the capture intent's EXTRA_OUTPUT is the same Uri the activity keeps
        // in imageUri.
        app.grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE);
        ShadowActivity.IntentForResult capture = choose(R.id.camera);
        assertEquals(1001, capture.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertNotNull(main.imageUri);
        Uri photo = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(main.imageUri, photo);
        // After recreation the 1001 result carries no data, so the crop (203) can only get the
        // photo Uri from what the recreated activity kept.
        main = controller.recreate().get();
        main.onActivityResult(1001, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        assertEquals(photo, crop.intent.getData());
    }

    @Test
    public void recognizedTextOfTheCroppedImageIsSentToTheResultScreen() throws Exception {
        // A 600x200 white bitmap with large black default-paint text gives the recogniser one
        // clear line to read.
        Bitmap bitmap = Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setTextSize(60);
        canvas.drawText("HELLO WORLD", 20, 120, paint);
        File png = new File(main.getCacheDir(), "words.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        app.grantPermissions(WRITE_EXTERNAL_STORAGE);
        // The gallery result points at the cached PNG, and the screen answers by starting the crop
        // activity.
        shadow.receiveResult(choose(R.id.gallery).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        // The crop screen is built from that same intent so its real result can be fed back.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, started.intent).setup().get();
        // Send has no listener until text has been recognised.
        assertFalse(main.sendButton.hasOnClickListeners());

        crop.cropButton.performClick();
        // Pointing the tesseract property at a missing path makes recognition fail: an Error toast
        // appears and send stays unwired. The same crop result is then delivered again with the
        // property cleared.
        System.setProperty("tesseract", "/nonexistent/tesseract");
        shadow.receiveResult(started.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertFalse(main.sendButton.hasOnClickListeners());
        System.clearProperty("tesseract");
        shadow.receiveResult(started.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // On success the preview message is shown, and the preview keeps the full 600-pixel width
        // because the crop was accepted as it was.
        assertEquals(main.getString(R.string.image_preview_message), main.previewText.getText().toString());
        assertEquals(600, main.previewImage.getDrawable().getIntrinsicWidth());
        // Send starts the result screen with the recognised text, trailing newline included, under
        // myresult.
        main.sendButton.performClick();
        Intent result = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(I_TO_T_ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("HELLO WORLD\n", result.getStringExtra("myresult"));
    }

    /**
     * Builds a result screen whose myresult extra is text, as the send button would.
     */
    I_TO_T_ResultActivity result(String text) {
        return Robolectric.buildActivity(I_TO_T_ResultActivity.class, new Intent().putExtra("myresult", text)).setup().get();
    }

    @Test
    public void resultScreenSharesTheEditedTextAndBackClearsIt() {
        I_TO_T_ResultActivity result = result("A\nB\n");
        EditText text = result.findViewById(R.id.edittextid_result);
        assertEquals("A\nB\n", text.getText().toString());
        // The share must carry this edited text, not the extra the screen started with.
        text.setText("A\nC\n");
        result.findViewById(R.id.share_btn_result).performClick();
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("A\nC\n", share.getStringExtra(Intent.EXTRA_TEXT));
        // Back clears the editor; the same EditText is read afterwards.
        result.onBackPressed();
        assertEquals("", text.getText().toString());
    }

    @Test
    public void saveWritesTheTextAsANamedPdf() throws Exception {
        I_TO_T_ResultActivity result = result("Hello PDF");
        String dir = Environment.getExternalStorageDirectory() + result.getString(R.string.pdf_dir);
        result.findViewById(R.id.save).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.edit);
        // The suggested name is four digits, an underscore, four digits, a space, then three
        // two-digit groups joined by underscores.
        assertTrue(name.getText().toString().matches("\\d{4}_\\d{4} \\d\\d_\\d\\d_\\d\\d"));
        // A name made only of spaces is refused with a toast, and the dialog stays open.
        name.setText(" ");
        dialog.findViewById(R.id.btnok).performClick();
        assertEquals("Filename can not be empty", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // While the pdf_dir folder is missing, OK leaves the text in place. Once the folder is
        // made, OK closes the dialog, clears the text and writes notes.pdf with the app's Author
        // and Creator.
        name.setText("notes");
        dialog.findViewById(R.id.btnok).performClick();
        assertEquals("Hello PDF", ((TextView) result.findViewById(R.id.edittextid_result)).getText().toString());
        new File(dir).mkdirs();
        dialog.findViewById(R.id.btnok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("", ((TextView) result.findViewById(R.id.edittextid_result)).getText().toString());
        PdfReader reader = new PdfReader(dir + "notes.pdf");
        assertEquals("Hello PDF", new PdfTextExtractor(reader).getTextFromPage(1).trim());
        assertEquals("Photo To Text App", reader.getInfo().get("Author"));
        assertEquals("Photo To Text App", reader.getInfo().get("Creator"));

        // Cancel leaves the dialog closed.
        result.findViewById(R.id.save).performClick();
        dialog.findViewById(R.id.btncancel).performClick();
        assertFalse(dialog.isShowing());
    }
}
