/*
 * Turns text typed into the screen, or shared into it, into a one-page A4 PDF whose name the user
 * picks in a dialog. onCreate wires the views, the ad slots and the create button, and loads
 * default settings into the shared preferences that writePdf and exportPdf read. The create button
 * builds a time-stamped default name. The dialog's OK saves the "title" and "pathPDF" preferences,
 * then exportPdf reads them back and writePdf renders the text at that path. After that, a cache
 * file of the same name is copied onto that path and then removed.
 */
package com.ixviria.pdfconverter.pdfconverter.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixviria.convertor.R;
import com.google.android.material.snackbar.Snackbar;
import com.greedygame.core.adview.GGAdview;
import com.greedygame.core.interstitial.general.GGInterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;

import unnamed.AdError;
import unnamed.AppUtils;
import unnamed.BannerAdListener;
import com.lowagie.text.Document;
import unnamed.InterstitialAdListener;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import unnamed.PathUtils;
import com.lowagie.text.pdf.PdfWriter;
import unnamed.TextStore;

public class CreateTextNew extends Activity {
    public ImageView backIcon;

    public EditText editText;
    public TextView createButton;

    /**
     * Default shared preferences, assigned at the end of onCreate; writePdf reads "rotateString"
     * from it, and exportPdf reads "title" and "pathPDF".
     */
    public SharedPreferences prefs;

    /**
     * pdfTitle and pdfDir are rebuilt from preferences and external storage each time exportPdf or
     * the OK handler needs them, so a stale value is never carried between exports.
     */
    public String pdfTitle;
    public String pdfDir;
    /**
     * The file-name dialog, created anew on every create click; the OK and cancel handlers dismiss
     * it through this field.
     */
    public Dialog dialog;

    /**
     * Writes the trimmed editor text as one paragraph into a PDF at path and returns whether that
     * worked. Any exception, from creating the file, opening the stream or building the PDF, is
     * printed and becomes false, so callers see only the flag.
     */
    public final boolean writePdf(String path) {
        try {
            String text = editText.getText().toString().trim();
            File file = new File(path);
            // An existing file is not deleted here; the FileOutputStream below truncates it, so
            // old contents are replaced.
            if (!file.exists()) {
                file.createNewFile();
            }
            Document document;

                // Only the exact value "portrait", which is also the default when the key is
                // unset, gives upright A4; any other value gives A4 rotated to landscape.
                document = prefs.getString("rotateString", "portrait")
                        .equals("portrait")
                        ?  new Document(PageSize.A4)
                        :  new Document(PageSize.A4.rotate());

            // The writer is bound to the document before open so the paragraph added afterwards is
            // written out; close finishes the page and the file.
            PdfWriter.getInstance(document, new FileOutputStream(file));
            document.open();
            document.add(new Paragraph(text));
            document.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes the current text to the path saved in "pathPDF" and shows a long snackbar with the
     * outcome; only a successful write gets the open action. When "pathPDF" is unset, the path
     * falls back to the PDF folder under external storage plus the saved title.
     */
    public final void exportPdf() {
        // Retrieve user preferences
        pdfTitle = prefs.getString("title", null);
        pdfDir = Environment.getExternalStorageDirectory().getAbsolutePath() + getString(R.string.pdf_dir);

        boolean res = writePdf(prefs.getString("pathPDF", pdfDir + pdfTitle));
        Snackbar snackbar;

        if (res) {
            snackbar = Snackbar.make(editText,
                    getString(R.string.toast_successfully),
                    Snackbar.LENGTH_LONG);
            snackbar.setAction(getString(R.string.toast_open),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The open action asks PathUtils for the file to open rather than
                            // reusing the path just written, and passes editText along to
                            // AppUtils.openFile.
                            File file = new File(PathUtils.getPdfPath(CreateTextNew.this));
                            AppUtils.openFile(CreateTextNew.this, file, "application/pdf", editText);
                        }
                    });
        } else {
            snackbar = Snackbar.make(editText,
                    getString(R.string.toast_successfully_not),
                    Snackbar.LENGTH_LONG);
        }
        snackbar.show();
    }

    /**
     * Copies a share intent's EXTRA_TEXT into the editor; a missing extra leaves the current text
     * untouched.
     */
    public final void loadSharedText(Intent intent) {
        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (sharedText != null) {
            editText.setText(sharedText);
        }
    }

    /**
     * setDefaultValues with readAgain false fills in only the keys the user has not set yet.
     */
    public void refreshSettings() {
        PreferenceManager.setDefaultValues(this, R.xml.user_settings, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_text);


        // The interstitial is requested only when the launching intent carries an "isaddshow"
        // extra; the extra's value is never read.
        if (getIntent().hasExtra("isaddshow"))
        {
            GGInterstitialAd ggInterstitialAd = new GGInterstitialAd(CreateTextNew.this, "float-5508");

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


        // The banner loads on every creation of the screen; its listener only logs events.
        GGAdview ggAdview = findViewById(R.id.ggAdView_banner);

        ggAdview.loadAd(new BannerAdListener() {
            @Override
            public void onAdLoadFailed(AdError error) {
                Log.d("GGADS", "Ad Load Failed " + error);
            }

            @Override
            public void onAdLoaded() {
                Log.d("GGADS", "Ad Loaded");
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

        });

        backIcon= findViewById(R.id.back_icon);
        // The back arrow behaves the same as the system back button.
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        editText = findViewById(R.id.editText);
        // The editor starts with the shared TextStore.text; a text share handled at the end of
        // onCreate replaces it.
        editText.setText(TextStore.text);
        Typeface typeface = Typeface.createFromAsset(this
                .getAssets(),
                "calibarib.TTF");
        editText.setTypeface(typeface);

        refreshSettings();


        createButton = findViewById(R.id.create);
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text made only of whitespace counts as empty, which matches the trim applied in
                // writePdf.
                if (editText.getText().toString().trim().isEmpty()) {
                    Toast.makeText(CreateTextNew.this, "Please enter Text", Toast.LENGTH_SHORT).show();
                } else {
                    pdfDir = Environment.getExternalStorageDirectory().getAbsolutePath() + getString(R.string.pdf_dir);
                    File docsFolder = new File(pdfDir);
                    // mkdir makes only the last folder of pdfDir and returns false on failure. In
                    // that case no toast shows and the dialog still opens.
                    if (!docsFolder.exists()) {
                        if (docsFolder.mkdir()) {
                            Toast.makeText(CreateTextNew.this, "Folder Created", Toast.LENGTH_SHORT).show();
                        }
                    }
                    Calendar currentTime = Calendar.getInstance();
                    currentTime.setTime(new Date());
                    // The default file name is the current time, zero-padded as HH_MM_SS_mmm, e.g.
                    // 09_05_07_042.
                    String hours = String.format("%02d", currentTime.get(Calendar.HOUR_OF_DAY));
                    String min = String.format("%02d", currentTime.get(Calendar.MINUTE));

                    String sec = String.format("%02d", currentTime.get(Calendar.SECOND));
                    String mili = String.format("%03d", currentTime.get(Calendar.MILLISECOND));
                    String fileName = hours + "_" + min + "_" + sec + "_" + mili;
                    // A new dialog is made for each click: no title, full width, centred, with a
                    // transparent background so the layout's own shape shows.
                    dialog = new Dialog(CreateTextNew.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.will_soft_custom_ratio_dialog);
                    dialog.setCancelable(true);
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setGravity(Gravity.CENTER);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    final EditText tv = dialog.findViewById(R.id.edit);
                    tv.setText(fileName);

                    TextView tvOk = dialog.findViewById(R.id.btnok);
                    TextView tvCancel = dialog.findViewById(R.id.btncancel);
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    tvOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // ".pdf" is appended before the blank check, but only a non-blank name
                            // is saved. For example, the name "report" gives title "report.pdf"
                            // and pathPDF pdfDir + "report.pdf".
                            pdfTitle = tv.getText().toString().trim() + ".pdf";
                            if (tv.getText().toString().trim().length() == 0) {
                                tv.setError("Plase enter file name");
                            } else if (tv.getText().toString().trim().length() > 0) {
                                // apply writes to disk in the background, but the in-memory
                                // preferences change at once, so the reads in exportPdf right
                                // after already see the new title and path.
                                prefs.edit()
                                        .putString("title", pdfTitle)
                                        .putString("pathPDF", pdfDir + pdfTitle)
                                        .apply();
                                exportPdf();

                                try {
                                    // Title and path are read back from preferences so they match
                                    // what exportPdf just used.
                                    pdfTitle = prefs.getString("title", null);
                                    pdfDir = Environment.getExternalStorageDirectory().getAbsolutePath() + getString(R.string.pdf_dir);

                                    String f = prefs.getString("pathPDF", pdfDir + pdfTitle);
                                    // The source is the app's cache file named pdfTitle, and the
                                    // target is the "pathPDF" file, which exportPdf has already
                                    // written. Bytes are copied in 1024-byte chunks until read
                                    // returns -1.
                                    InputStream inputStream = new FileInputStream(getCacheDir() + "/" + pdfTitle);
                                    OutputStream outputStream = new FileOutputStream(f);

                                    byte[] buffer = new byte[1024];
                                    int length;
                                    while ((length = inputStream.read(buffer)) != -1) {
                                        outputStream.write(buffer, 0, length);
                                    }
                                    inputStream.close();
                                    outputStream.flush();
                                    outputStream.close();
                                } catch (Exception e) {
                                    Log.e("tag", e.getMessage());
                                }
                                // The cache file named pdfTitle is deleted whether or not the copy
                                // succeeded.
                                File file = new File(getCacheDir() + "/" + pdfTitle);
                                if (file.exists())
                                    file.delete();

                                // The editor is cleared only after export, and refreshSettings
                                // then restores any missing defaults.
                                editText.setText("");

                                refreshSettings();

                                // Each confirmed export also tries an interstitial, and closing it
                                // starts MainActivity. If neither this ad nor the splash screen's
                                // ad is loaded, nothing is shown and the user stays on this
                                // screen.
                                GGInterstitialAd ggInterstitialAd = new GGInterstitialAd(CreateTextNew.this, "float-5508");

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
                                        // Return to the main screen once the ad is closed
                                        Log.d("GGADS", "Ad Closed");
                                        Intent intent = new Intent(CreateTextNew.this, MainActivity.class);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onAdLeftApplication() {
                                        Log.d("GGADS", "Ad Left Application");
                                    }


                                });
                                if (ggInterstitialAd.isAdLoaded()) {
                                    ggInterstitialAd.show();
                                }
                               else if (Splesh_screen.interstitialAd != null && Splesh_screen.interstitialAd.isAdLoaded())
                                    Splesh_screen.interstitialAd.show();

                                // The dialog is dismissed only after the export, copy and ad
                                // request have run.
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.show();
                    // The keyboard call waits 200 ms after show, so the dialog window is on screen
                    // when AppUtils.showKeyboard targets the name field.
                    final Handler handler2 = new Handler();
                    handler2.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.showKeyboard(CreateTextNew.this, tv);

                        }
                    }, 200);

                }
            }
        });


        // Setup preferences from XML
        PreferenceManager.setDefaultValues(this, R.xml.user_settings, false);
        // prefs is assigned after the listeners are set, but before any click can reach exportPdf
        // or writePdf.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // Only ACTION_SEND with a text MIME type, such as "text/plain", loads shared text; other
        // actions or types keep TextStore.text.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("text/")) {
                loadSharedText(intent);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen fills in any default preference that is missing again.
        refreshSettings();
    }
}
