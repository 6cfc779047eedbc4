/*
 * One end-to-end Robolectric test from the launcher to each converter screen, printing the home
 * screen's texts along the way. It waits for the ad SDK to hand the splash its interstitial and
 * follows the started intent to MainActivity. It then checks that the PDF folder exists, opens
 * each entry's screen, and finally counts the no-fill log lines written under GGADS.
 */
package com.ixviria.pdfconverter.pdfconverter.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixviria.convertor.R;
import com.ixviria.pdfconverter.i_to_t.I_TO_T_MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/** The README's start command: the launcher, then the home screen and its three entries. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Walks the view tree depth-first and prints any TextView's text in brackets; buttons print
     * too, since Button is a TextView.
     */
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
    public void launcherOpensHomeScreenWhoseEntriesOpenTheTools() throws Exception {
        Splesh_screen splash = Robolectric.buildActivity(Splesh_screen.class).setup().get();
        // The ad SDK answers its init from a worker thread; the InitListener then loads the
        // interstitial on the main thread.
        for (int i = 0; i < 250 && Splesh_screen.interstitialAd == null; i++) {
            // Polls at most 250 times at 20 ms, about 5 s in all, and stops as soon as the field
            // is set.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(Splesh_screen.interstitialAd);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        System.out.println("Home screen shows:");
        print(main.findViewById(android.R.id.content));
        // MainActivity's onCreate has made the pdf_dir folder.
        assertTrue(new File(Environment.getExternalStorageDirectory() + main.getString(R.string.pdf_dir)).isDirectory());

        int[] entries = {R.id.image_to_text, R.id.text_to_pdf, R.id.file_to_pdf};
        Class<?>[] screens = {I_TO_T_MainActivity.class, CreateTextNew.class, File_MainActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            assertTrue(opened.hasExtra("isaddshow"));
            // Each screen is fully set up from the intent it was sent, so its own ad loads run
            // too.
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), opened).setup();
            System.out.println("Opened " + screens[i].getSimpleName());
        }
        // Each load is answered "no fill", and each listener hears it under whichever name it
        // uses: the splash's interstitial, both ads of I_TO_T_MainActivity and CreateTextNew, and
        // File_MainActivity's interstitial.
        int failed = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GGADS")) {
            failed += item.msg.equals("Ad Load Failed NO_FILL") ? 1 : 0;
        }
        // One for the splash, plus two, two and one for the three screens, makes 6 failed loads.
        assertEquals(6, failed);
    }
}
