/*
 * Shows the home layout, makes sure the PDF folder exists, then wires three buttons so each opens
 * its converter screen. setContentView has to run before any bindEntry call, because findViewById
 * finds nothing until the layout is inflated.
 */
package com.ixviria.pdfconverter.pdfconverter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.ixviria.convertor.R;
import com.ixviria.pdfconverter.i_to_t.I_TO_T_MainActivity;

import java.io.File;

/**
 * Home screen: one entry to each converter. The save flows write into the pdf_dir folder, which is
 * made here.
 */
public class MainActivity extends Activity {

    /**
     * Each click builds a fresh explicit Intent that carries the isaddshow extra; StartTest checks
     * only that the extra is present.
     */
    public void bindEntry(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, screen);
                intent.putExtra("isaddshow", "isaddshow");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The mkdirs result is ignored: a folder that already exists returns false and is left as
        // it is.
        new File(Environment.getExternalStorageDirectory().getAbsolutePath() + getString(R.string.pdf_dir)).mkdirs();

        bindEntry(R.id.image_to_text, I_TO_T_MainActivity.class);
        bindEntry(R.id.text_to_pdf, CreateTextNew.class);
        bindEntry(R.id.file_to_pdf, File_MainActivity.class);
    }
}
