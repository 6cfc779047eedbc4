package com.ixviria.pdfconverter.pdfconverter.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixviria.convertor.R;
import com.ixviria.pdfconverter.i_to_t.I_TO_T_MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The README's start command: the launcher, then the home screen and its three entries. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static void print(View view) {
        if (view instanceof TextView) {
            System.out.println("[" + ((TextView) view).getText() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void launcherOpensHomeScreenWhoseEntriesOpenTheTools() {
        Splesh_screen splash = Robolectric.buildActivity(Splesh_screen.class).setup().get();
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        System.out.println("Home screen shows:");
        print(main.findViewById(android.R.id.content));
        assertTrue(new File(Environment.getExternalStorageDirectory() + main.getString(R.string.pdf_dir)).isDirectory());

        int[] entries = {R.id.image_to_text, R.id.text_to_pdf, R.id.file_to_pdf};
        Class<?>[] screens = {I_TO_T_MainActivity.class, CreateTextNew.class, File_MainActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            assertTrue(opened.hasExtra("isaddshow"));
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), opened).setup();
            System.out.println("Opened " + screens[i].getSimpleName());
        }
    }
}
