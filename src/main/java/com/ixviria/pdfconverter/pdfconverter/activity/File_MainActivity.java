/*
 * Converts one picked file, read as an image, into a single-page PDF written beside it. The choose
 * button checks storage read permission, requesting it under code 2 if needed, and otherwise opens
 * a content picker under code 1. onActivityResult then resolves the pick to a device path in
 * filePath and previews it as a bitmap. The convert button stops while filePath is null; otherwise
 * it runs convertToPdf, whose background task scales the image onto the page and whose snackbar
 * offers to open the result. download is a separate timed progress dialog that takes no part in
 * this flow.
 */
package com.ixviria.pdfconverter.pdfconverter.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixviria.convertor.R;
import com.google.android.material.snackbar.Snackbar;
import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.PdfWriter;
import com.greedygame.core.interstitial.general.GGInterstitialAd;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.AdError;
import unnamed.DocumentFileHelper;
import unnamed.InterstitialAdListener;
import unnamed.PermissionChecker;
import unnamed.PermissionRequester;

    public class File_MainActivity extends Activity {

        /**
         * Created in convertToPdf just before the task starts; the task's callbacks show and
         * dismiss it.
         */
        public ProgressDialog progressDialog;
        public final Context context = this;
        public ImageView pictureView;
        public TextView chooseButton;
        public EditText filePathInput;
        public Uri selectedUri;
        public String filePath;
        /**
         * Created on the first successful pick, then every pick is appended, duplicates included.
         */
        public List<Uri> selectedUris;
        public ProgressDialog downloadDialog;

        public File_MainActivity() {
            selectedUris = null;
        }

        /**
         * Runs the conversion on an AsyncTask. onPreExecute shows a spinner the user cannot
         * cancel, doInBackground writes the PDF, and onPostExecute hides the spinner and shows the
         * snackbar. It relies on filePath being non-null, which the convert button checks.
         */
        public void convertToPdf() {
            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                @Override
                public void onPreExecute() {
                    progressDialog.setTitle("Loading...");
                    progressDialog.setMessage("Please wait.");
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }

                @Override
                public Void doInBackground(Void... arg0) {

                    String path = filePath;
                    // The PDF goes beside the file, with ".pdf" in place of its extension, if any.
                    String pdfPath = path.replaceFirst("\\.[^./]*$", "") + ".pdf";

                    // The picked image becomes one page showing it, scaled to fit the margins.
                    Document document = new Document();
                    try {
                        PdfWriter.getInstance(document, new FileOutputStream(pdfPath));
                        document.open();
                        Image image = Image.getInstance(path);
                        // The space available is the page width and height minus the margins;
                        // scaleToFit keeps the image's aspect ratio while fitting inside both
                        // limits.
                        image.scaleToFit(document.getPageSize().getWidth() - document.leftMargin() - document.rightMargin(),
                                document.getPageSize().getHeight() - document.topMargin() - document.bottomMargin());
                        document.add(image);
                        document.close();
                    } catch (Exception exception) {
                        Log.e("convertToPdf", exception.getMessage(), exception);
                    }
                    return null;
                }

                @Override
                public void onCancelled() {
                    progressDialog.dismiss();
                    super.onCancelled();
                }

                @Override
                public void onPostExecute(Void result) {

                    // The snackbar's view action opens the converted PDF through DocumentFileHelper.
                    final String path = filePath;
                    // pdfPath is rebuilt with the same regex, so it names the file that
                    // doInBackground tried to write.
                    final String pdfPath = path.replaceFirst("\\.[^./]*$", "") + ".pdf";
                    progressDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(File_MainActivity.this.findViewById(android.R.id.content), R.string.open_file, Snackbar.LENGTH_LONG);
                    snackbar.setAction(R.string.snackbar_viewAction, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new DocumentFileHelper(File_MainActivity.this).openPdf(pdfPath);
                        }
                    });
                    snackbar.show();
                }
            };

            // The dialog must exist before execute, because execute calls onPreExecute on this
            // thread straight away and that method uses progressDialog.
            progressDialog = new ProgressDialog(this);

            task.execute((Void[]) null);
        }

        public final void openFilePicker() {
            Intent fileintent = new Intent();
            fileintent.setType("*/*");
            fileintent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(fileintent, 1);
        }

        /**
         * A background thread adds 5 to the progress every 200 ms, so it reaches 100 after 20
         * steps, about 4 seconds, and then closes the dialog.
         */
        public void download(View v) {
            downloadDialog = new ProgressDialog(File_MainActivity.this);
            downloadDialog.setMessage("Downloading Music");
            downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            downloadDialog.setIndeterminate(false);
            downloadDialog.setProgress(0);
            downloadDialog.show();

            new Thread(new Runnable() {
                public void run() {
                    int i = 0;
                    while (i < 100) {
                        try {
                            Thread.sleep(200);
                            // If sleep is interrupted, i is not increased, so the loop simply
                            // repeats that step.
                            i = i + 5;
                            //Update the progress bar
                            downloadDialog.setProgress(i);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    downloadDialog.dismiss();

                }
            }).start();
        }

        @SuppressLint("MissingSuperCall")
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {

                // Only a successful result for request 1 is handled; a cancelled pick leaves
                // filePath and the preview as they were.
                if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                    selectedUri = data.getData();
                    Log.e("file avi", selectedUri.toString());
                    if (selectedUris == null) {
                        selectedUris = new ArrayList<>();
                    }

                    selectedUris.add(selectedUri);
                    // The picked file's path on the device, or "" when its provider tells none.
                    // filePath is then null, so conversion asks for a file again.
                    String value = new DocumentFileHelper(File_MainActivity.this).getDocumentPath(selectedUri);

                    filePath = value.isEmpty() ? null : value;
                    // The last path segment becomes the button label; for example,
                    // "/storage/emulated/0/Download/cat.png" shows "cat.png". An empty value
                    // splits into one empty string, so the label becomes blank.
                    String[] para = value.split("/");
                    String fileName = para[para.length - 1];

                    chooseButton.setText(fileName);
                    ContentResolver resolver = getContentResolver();
                    try {
                        InputStream stream = resolver.openInputStream(selectedUri);
                        // decodeStream returns null for data it cannot decode as an image, and
                        // setImageBitmap(null) then clears the preview.
                        Bitmap bitmap = BitmapFactory.decodeStream(stream);
                        pictureView.setImageBitmap(bitmap);
                        stream.close();
                    } catch (FileNotFoundException exception) {
                        Log.e("BROWSE_PICTURE", exception.getMessage(), exception);
                    } catch (IOException exception) {
                        Log.e("BROWSE_PICTURE", exception.getMessage(), exception);
                    }
                }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);
            setContentView(R.layout.file_activity_main);



            pictureView = findViewById(R.id.selected_picture_imageview);

            // The interstitial is tried only when the launching intent has an "isaddshow" extra;
            // otherwise the screen opens without one.
            if (getIntent().hasExtra("isaddshow"))
            {
                GGInterstitialAd ggInterstitialAd = new GGInterstitialAd(this, "float-5508");

                ggInterstitialAd.loadAd(new InterstitialAdListener() {
                    @Override
                    public void onAdLoadFailed(AdError error) {
                        Log.d("GGADS", "Ad Load Failed " + error);
                    }

                    @Override
                    public void onAdLoaded() {
                        Log.d("GGADS", "Ad Loaded");
                    }

                    @Override
                    public void onAdOpened() {
                        Log.d("GGADS", "Ad Opened");
                    }


                    @Override
                    public void onAdClosed() {
                        Log.d("GGADS", "Ad Closed");
                    }

                    @Override
                    public void onAdLeftApplication() {
                        Log.d("GGADS", "Ad Left Application");
                    }


                });
                // Fall back to the splash screen's interstitial when this one is not ready
                if (ggInterstitialAd.isAdLoaded())
                {
                    ggInterstitialAd.show();
                }
                else if (Splesh_screen.interstitialAd != null && Splesh_screen.interstitialAd.isAdLoaded())
                    Splesh_screen.interstitialAd.show();
            }



            filePathInput = findViewById(R.id.editTextFilePath);
            chooseButton = findViewById(R.id.choose_picture_button);
            chooseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without storage read permission, the picker waits: request code 2 is
                    // answered in onRequestPermissionsResult, which opens the picker once
                    // permission is granted.
                    if (PermissionChecker.checkPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // We don't have permission so prompt the user
                        String[] PERMISSIONS_STORAGE = {
                                android.Manifest.permission.READ_EXTERNAL_STORAGE
                        };
                        PermissionRequester.requestPermissions(File_MainActivity.this, PERMISSIONS_STORAGE, 2);
                    } else {
                        openFilePicker();
                    }
                }
            });

            // Button that starts the conversion once a file has been chosen
            LinearLayout convertButton = findViewById(R.id.buttonConvert);
            convertButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // filePath is null before any pick and after a pick whose path could not be
                    // resolved; the alert's OK only closes the alert.
                    if (filePath == null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                File_MainActivity.this);
                        builder.setMessage("Please enter path");
                        builder.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                });
                        builder.show();
                    } else {
                        convertToPdf();
                    }
                }
            });
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Only the first grant result is read, since one permission is requested under code 2;
            // an empty result array is ignored.
            if (requestCode == 2 && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openFilePicker();
                } else {
                    Toast.makeText(getApplicationContext(), "You denied read external storage permission.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
