/*
 * Shows recognized text in an editable field and lets the user share it as plain text or save it
 * as a PDF. onCreate fills resultText from the "myresult" extra and builds the save dialog once,
 * up front; the save button only shows that same dialog again. The dialog's OK button checks the
 * file name, calls createPdf, clears the text on success, and then tries an interstitial whose
 * close opens MainActivity. With the "isaddshow" extra it also tries an interstitial at start, and
 * it loads a banner on every launch.
 */
package com.ixviria.pdfconverter.i_to_t;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixviria.convertor.R;
import com.ixviria.pdfconverter.pdfconverter.activity.MainActivity;
import com.ixviria.pdfconverter.pdfconverter.activity.Splesh_screen;
import com.greedygame.core.adview.GGAdview;
import com.greedygame.core.interstitial.general.GGInterstitialAd;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

import unnamed.AdError;
import unnamed.BannerAdListener;
import com.lowagie.text.Document;
import unnamed.InterstitialAdListener;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

public class I_TO_T_ResultActivity extends Activity implements View.OnClickListener {

    public LinearLayout shareButton, saveButton;
    public TextView cancelButton, okButton;
    /**
     * filenameInput is found inside saveDialog, not in the activity layout, so it exists only
     * after showSaveDialog has run.
     */
    public EditText resultText, filenameInput;

    /**
     * Created once in showSaveDialog and reused on every save click, so the name field keeps the
     * text from its last use.
     */
    public Dialog saveDialog;
    /**
     * Reassigned on each createPdf call from the current input, so they hold the last attempted
     * name and path even when the write failed.
     */
    public String filePath, fileName;

    public ImageView backButton;
    /**
     * Set to this at the start of onCreate. The OK listener reaches it through getActivityContext
     * for its empty-name toast.
     */
    public Context context;
    /**
     * These static accessors let the anonymous dialog listeners reach this activity's dialog,
     * context and PDF writer through an explicit instance.
     */
    public static Dialog getSaveDialog(I_TO_T_ResultActivity activity){
        return activity.saveDialog;
    }

    public static Context getActivityContext(I_TO_T_ResultActivity activity){
        return activity.context;
    }

    public static boolean savePdfDocument(I_TO_T_ResultActivity activity){return activity.createPdf();}

    /**
     * Reads the file name from filenameInput and the body from resultText, so it must run before
     * resultText is cleared. The name "notes" gives the external storage root + R.string.pdf_dir +
     * "notes.pdf". Returns whether the PDF was written.
     */
    public final boolean createPdf(){
        Document document = new Document();
        // Only trimmed here. The OK handler has already rejected an empty trimmed name, but any
        // other characters reach the path as typed.
        fileName = filenameInput.getText().toString().trim();
        filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + getString(R.string.pdf_dir) + fileName + ".pdf";
        // FileOutputStream does not create parent directories, so the pdf_dir folder must already
        // exist. Any exception, including a missing folder, ends as a toast with its message and
        // false.
        try {PdfWriter.getInstance(document, new FileOutputStream(filePath));
            // The writer must be bound before open, add works only between open and close, and
            // close finishes writing the document to the stream.
            document.open();
            document.add(new Paragraph(resultText.getText().toString()));

            document.addAuthor("Photo To Text App");
            document.addCreator("Photo To Text App");
            document.addCreationDate();

            document.close();
            return true;
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Builds the dialog but does not show it. onCreate calls this once, and the save button shows
     * that same instance later.
     */
    public void showSaveDialog() {
        saveDialog = new Dialog(this);
        saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        saveDialog.setContentView(R.layout.will_soft_custom_ratio_dialog);
        saveDialog.setCancelable(true);
        saveDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // Full screen width, height fitted to the layout, and a transparent window background, so
        // only the layout's own drawable is visible.
        saveDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        saveDialog.getWindow().setGravity(Gravity.CENTER);
        saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        filenameInput= saveDialog.findViewById(R.id.edit);
        okButton= saveDialog.findViewById(R.id.btnok);
        cancelButton= saveDialog.findViewById(R.id.btncancel);

        // The pattern puts a space and underscores into the proposed file name. append adds the
        // timestamp to whatever the field already holds.
        String timeStamp = new SimpleDateFormat("yyyy_MMdd HH_mm_ss", Locale.getDefault()).format(System.currentTimeMillis());
        filenameInput.append(timeStamp);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name made only of spaces counts as empty because this check trims, the same
                // way createPdf does.
                if (filenameInput.getText().toString().trim().equals("")) {
                    Toast.makeText(getActivityContext(I_TO_T_ResultActivity.this), "Filename can not be empty", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog closes before the save runs, so a failed save shows its toast
                    // with the dialog already gone.
                    getSaveDialog(I_TO_T_ResultActivity.this).dismiss();
                    // Must come before the next line, which clears the text that createPdf writes.
                    // A failed save keeps the text.
                    if (savePdfDocument(I_TO_T_ResultActivity.this))
                        resultText.setText("");

                    // This interstitial is separate from the one in onCreate, and whether it shows
                    // does not depend on whether the save succeeded.
                    final GGInterstitialAd ggInterstitialAd = new GGInterstitialAd(I_TO_T_ResultActivity.this, "YOUR_GG_UNIT_ID");
                    ggInterstitialAd.loadAd(new InterstitialAdListener() {
                        @Override
                        public void onAdLoadFailed(AdError error) {
                            Log.d("GGADS", "Ad Load Failed " + error);
                        }

                        @Override
                        public void onAdClosed() {
                            Log.d("GGADS", "Ad Closed");
                            // Navigation to MainActivity happens only in this callback. If no ad
                            // shows, the screen stays here after saving.
                            Intent intent = new Intent(I_TO_T_ResultActivity.this, MainActivity.class);
                            startActivity(intent);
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
                        if (Splesh_screen.interstitialAd != null && Splesh_screen.interstitialAd.isAdLoaded()) {
                            Splesh_screen.interstitialAd.show();
                        }
                    }
                }

            }
        });
        // Dismisses without saving. The typed name stays in filenameInput because the dialog is
        // reused.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSaveDialog(I_TO_T_ResultActivity.this).dismiss();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sends the current field text, edits included, as text/plain through a titled chooser.
     */
    public final void shareText() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, resultText.getText().toString());
        intent.setType("text/plain");
        intent = Intent.createChooser(intent, "Share via");
        startActivity(intent);
    }

    /**
     * The field is cleared after the default back handling. The back icon's listener calls this
     * same method.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        resultText.setText("");

    }

    /**
     * Only shareButton is registered with this listener; the save button and the back icon have
     * their own.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.share_btn_result:
                shareText();

        }
    }

    /**
     * context must be set before any dialog click reads it. showSaveDialog runs before resultText
     * is bound, which works because its listeners read resultText only when clicked.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i_to_t_result_actvity);
        context = this;

        // The send button in I_TO_T_MainActivity always adds this extra, so opening from there
        // tries an interstitial here.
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
                // Same fallback as in the OK handler: the static Splesh_screen ad is shown when
                // the fresh one is not loaded yet.
                if (Splesh_screen.interstitialAd != null && Splesh_screen.interstitialAd.isAdLoaded()) {
                    Splesh_screen.interstitialAd.show();
                }
            }
            



        }
        // The banner is loaded on every launch, and its callbacks only log.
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
        showSaveDialog();
        backButton = findViewById(R.id.back_icon);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        resultText = findViewById(R.id.edittextid_result);
        shareButton = findViewById(R.id.share_btn_result);
        shareButton.setOnClickListener(this);
        resultText.setText("");

        saveButton = findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSaveDialog(I_TO_T_ResultActivity.this).show();

            }
        });

        // getStringExtra gives null when "myresult" is absent, and setText(null) leaves the field
        // empty.
        resultText.setText(getIntent().getStringExtra("myresult"));
    }
}
