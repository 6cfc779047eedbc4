/*
 * Robolectric tests of the file-to-PDF screen and DocumentFileHelper. They cover the
 * read-permission prompt, picking with preview, converting a picked image to a one-page PDF beside
 * it, path resolution for several Uri kinds, date and size formatting, and the progress dialog of
 * the download button. setUp writes a 40x30 PNG named my photo.png under Pictures in external
 * storage. pick fakes a content answer for a file, so the screen's resolver sees both a path
 * column and the file's bytes.
 */
package com.ixviria.pdfconverter.pdfconverter.activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixviria.convertor.R;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.TimeZone;

import unnamed.DocumentFileHelper;

@RunWith(RobolectricTestRunner.class)
public class FileToPdfTest {
    File_MainActivity screen;
    ShadowActivity shadow;
    File png;

    @Before
    public void setUp() throws Exception {
        screen = Robolectric.buildActivity(File_MainActivity.class).setup().get();
        shadow = shadowOf(screen);
        png = new File(Environment.getExternalStorageDirectory(), "Pictures/my photo.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Picks a content URI whose row holds the given file's path under the given column. */
    void pick(ShadowActivity.IntentForResult picker, File content, String column) throws Exception {
        // The URI ends in the file's length, so files of different sizes get different URIs and
        // picking the same file twice reuses one.
        Uri uri = Uri.parse("content://picked/" + content.length());
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Arrays.asList(column));
        row.setResults(new Object[][]{{content.getPath()}});
        // The row's single column carries the path; the column name chosen decides whether the
        // screen can find that path.
        shadowOf(screen.getContentResolver()).setCursor(uri, row);
        shadowOf(screen.getContentResolver()).registerInputStream(uri, new FileInputStream(content));
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void pickAsksForReadPermissionAndPreviewsEachPickedImage() throws Exception {
        shadowOf(screen.getApplication()).denyPermissions(READ_EXTERNAL_STORAGE);
        screen.chooseButton.performClick();
        // With read storage denied, the tap requests permission under code 2. A denial shows a
        // toast, and a grant opens the ACTION_GET_CONTENT picker under code 1.
        assertEquals(2, shadow.getNextStartedActivityForResult().requestCode);
        screen.onRequestPermissionsResult(2, new String[]{READ_EXTERNAL_STORAGE}, new int[]{PERMISSION_DENIED});
        assertEquals("You denied read external storage permission.", ShadowToast.getTextOfLatestToast());
        screen.onRequestPermissionsResult(2, new String[]{READ_EXTERNAL_STORAGE}, new int[]{PERMISSION_GRANTED});
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(1, picker.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());

        pick(picker, png, MediaStore.MediaColumns.DATA);
        // The button shows the picked file's name, and the preview decodes the image at its
        // 40-pixel width.
        assertEquals("my photo.png", screen.chooseButton.getText().toString());
        assertEquals(40, screen.pictureView.getDrawable().getIntrinsicWidth());
        File text = new File(screen.getCacheDir(), "a.txt");
        new FileOutputStream(text).close();
        pick(picker, text, MediaStore.MediaColumns.DATA);
        assertEquals("a.txt", screen.chooseButton.getText().toString());
        // An empty text file can't be decoded, so the preview holds a drawable with no bitmap.
        assertNull(((BitmapDrawable) screen.pictureView.getDrawable()).getBitmap());
        // Each pick is appended: the PNG and the zero-length text file have different URIs, giving
        // two entries.
        assertEquals(2, screen.selectedUris.size());
        pick(picker, png, MediaStore.MediaColumns.DISPLAY_NAME);
        // With only a display-name column the path is not found, and filePath is null.
        assertNull(screen.filePath);
    }

    @Test
    public void convertWritesThePickedImageAsAOnePagePdfAndOffersToViewIt() throws Exception {
        screen.findViewById(R.id.buttonConvert).performClick();
        // Convert with nothing picked shows an alert instead of starting work.
        assertEquals("Please enter path", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        shadowOf(screen.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        // AsyncTask runs inline on the caller, and idling the main looper lets its finishing steps
        // run before the next pick.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File scan = new File(png.getParent(), "scan");
        Files.copy(png.toPath(), scan.toPath());
        // scan has no extension and my photo.png has one. The first gives scan.pdf and the second
        // my photo.pdf, so an existing extension is replaced and .pdf is appended otherwise.
        for (File picked : new File[]{scan, png}) {
            screen.chooseButton.performClick();
            pick(shadow.getNextStartedActivityForResult(), picked, MediaStore.MediaColumns.DATA);
            screen.findViewById(R.id.buttonConvert).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, new PdfReader(scan + ".pdf").getNumberOfPages());
        // The progress dialog is gone once conversion finishes.
        assertFalse(screen.progressDialog.isShowing());

        File pdf = new File(png.getParent(), "my photo.pdf");
        PdfReader reader = new PdfReader(pdf.getPath());
        assertEquals(1, reader.getNumberOfPages());
        // Page 1's resources hold exactly one image XObject, the PNG at its 40-pixel width.
        PdfDictionary images = reader.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
        assertEquals(1, images.size());
        PdfDictionary image = (PdfDictionary) PdfReader.getPdfObject(images.get(images.getKeys().iterator().next()));
        assertEquals(40, image.getAsNumber(PdfName.WIDTH).intValue());

        ViewGroup content = screen.findViewById(android.R.id.content);
        ViewGroup snackbar = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        // The snackbar offers open_file, and its action (child 1) opens a chooser around a view
        // intent for the PDF as application/pdf.
        assertEquals(screen.getString(R.string.open_file), ((TextView) snackbar.getChildAt(0)).getText().toString());
        snackbar.getChildAt(1).performClick();
        Intent view = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(pdf), view.getData());
        assertEquals("application/pdf", view.getType());
    }

    /** Answers every query with one row whose data column tells the URI and selection asked for. */
    public static class Rows extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Projection, args and sort order are ignored; only the Uri and the selection reach the
         * row.
         */
        public Cursor query(Uri uri, String[] p, String selection, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{uri + " " + selection});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void documentFileHelperFindsPathsAndFormatsFileFacts() throws Exception {
        // Registered under media and downloads, the authorities of the content URIs the helper
        // queries.
        Robolectric.setupContentProvider(Rows.class, "media");
        Robolectric.setupContentProvider(Rows.class, "downloads");
        String[] authorities = {"com.android.providers.media.documents", "com.android.providers.downloads.documents",
                "com.android.externalstorage.documents"};
        // Listing each authority as a documents provider lets DocumentsContract treat the built
        // Uris as document Uris.
        for (String authority : authorities) {
            ResolveInfo info = new ResolveInfo();
            info.providerInfo = new ProviderInfo();
            info.providerInfo.authority = authority;
            shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), info);
        }
        DocumentFileHelper helper = new DocumentFileHelper(screen);
        // A file Uri maps straight to its path.
        assertEquals(png.getPath(), helper.getFilePath(Uri.fromFile(png)));
        // A plain content Uri is queried as it is, with no selection.
        assertEquals("content://media/external/images/media/5 null", helper.getFilePath(Uri.parse("content://media/external/images/media/5")));
        // The media document id image:12 becomes the images collection queried with _id = 12.
        assertEquals("content://media/external/images/media _id = 12",
                helper.getFilePath(DocumentsContract.buildDocumentUri(authorities[0], "image:12")));
        // The downloads document id 7 becomes public_downloads/7.
        assertEquals("content://downloads/public_downloads/7 null", helper.getFilePath(DocumentsContract.buildDocumentUri(authorities[1], "7")));
        // On external storage, a primary: id maps to the external storage root plus the rest of
        // the id.
        assertEquals(Environment.getExternalStorageDirectory() + "/Download/a.pdf",
                helper.getFilePath(DocumentsContract.buildDocumentUri(authorities[2], "primary:Download/a.pdf")));
        // A raw: id is the path itself, msf:8 gives an empty string, and an unknown authority
        // gives null.
        assertEquals("/sdcard/Download/a.pdf", helper.getFilePath(DocumentsContract.buildDocumentUri(authorities[1], "raw:/sdcard/Download/a.pdf")));
        assertEquals("", helper.getFilePath(DocumentsContract.buildDocumentUri(authorities[1], "msf:8")));
        assertNull(helper.getFilePath(Uri.parse("content://com.whatsapp.provider.media/item/1")));

        // The default zone is set to UTC so the formatted time doesn't depend on the machine.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        png.setLastModified(1797374280000L);
        assertEquals("Tue, Dec 15 at 22:38", DocumentFileHelper.formatLastModified(png));
        try (RandomAccessFile file = new RandomAccessFile(png, "rw")) {
            // 1572864 bytes is 1.5 times 1048576, shown with two decimals as 1.50 MB.
            file.setLength(1572864);
        }
        assertEquals("1.50 MB", DocumentFileHelper.formatFileSize(png));
    }

    @Test
    public void downloadFillsTheProgressDialogBy5To100() throws Exception {
        // Download shows a ProgressDialog with the Downloading Music message.
        screen.findViewById(R.id.download).performClick();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Downloading Music", shadowOf(dialog).getMessage().toString());
        // Progress is read after 4.5 s of real time without idling the main looper; 100 means the
        // last 5-point step has been applied.
        Thread.sleep(4500);
        assertEquals(100, dialog.getProgress());
    }
}
