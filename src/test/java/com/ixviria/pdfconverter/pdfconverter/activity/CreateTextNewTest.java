/*
 * Robolectric tests of the typed-text-to-PDF screen. They cover saving trimmed text under a chosen
 * name into pdf_dir, the rotation preference, refusals for blank text, blank names and failed
 * writes, and text shared in by another app. open builds and stores the screen. save plays one
 * full create-and-name round and returns the last child added to the content view, where the
 * snackbar lands. text reads that view's first child as the message.
 */
package com.ixviria.pdfconverter.pdfconverter.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixviria.convertor.R;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class CreateTextNewTest {
    CreateTextNew screen;

    CreateTextNew open(Intent intent) {
        return screen = Robolectric.buildActivity(CreateTextNew.class, intent).setup().get();
    }

    /** Types text, taps create and OK with the given name; returns the snackbar shown. */
    ViewGroup save(String text, String name) {
        screen.editText.setText(text);
        screen.createButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText(name);
        dialog.findViewById(R.id.btnok).performClick();
        ViewGroup content = screen.findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    static String text(ViewGroup snackbar) {
        return ((TextView) snackbar.getChildAt(0)).getText().toString();
    }

    @Test
    public void createWritesTheTrimmedTextAsANamedPdfAndOffersToOpenIt() throws Exception {
        open(new Intent());
        String pdf = Environment.getExternalStorageDirectory() + screen.getString(R.string.pdf_dir) + "notes.pdf";
        // A notes.pdf in the storage root holding mine shows that output goes to pdf_dir, not to
        // the root.
        Path mine = Files.write(Environment.getExternalStorageDirectory().toPath().resolve("notes.pdf"), "mine".getBytes());
        ViewGroup snackbar = save("  Hello PDF  ", "notes");
        assertEquals("mine", new String(Files.readAllBytes(mine)));
        // pdf_dir doesn't exist yet in this test, so the screen makes it and toasts Folder
        // Created.
        assertEquals("Folder Created", ShadowToast.getTextOfLatestToast());
        assertEquals(screen.getString(R.string.toast_successfully), text(snackbar));
        assertEquals("", screen.editText.getText().toString());
        PdfReader reader = new PdfReader(pdf);
        // Leading and trailing spaces are trimmed before writing.
        assertEquals("Hello PDF", new PdfTextExtractor(reader).getTextFromPage(1));
        // The default orientation gives rotation 0; setting rotateString to landscape gives 90
        // below.
        assertEquals(0, reader.getPageRotation(1));
        // The snackbar action (child 1) opens a chooser that wraps a view intent for the file Uri
        // as application/pdf.
        snackbar.getChildAt(1).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(pdf)), view.getData());
        assertEquals("application/pdf", view.getType());

        PreferenceManager.getDefaultSharedPreferences(screen).edit().putString("rotateString", "landscape").commit();
        save("Wide", "wide");
        assertEquals(90, new PdfReader(pdf.replace("notes", "wide")).getPageRotation(1));
    }

    @Test
    public void blankTextBlankNameAndFailedWriteAreRefused() {
        open(new Intent());
        screen.editText.setText("  ");
        screen.createButton.performClick();
        assertEquals("Please enter Text", ShadowToast.getTextOfLatestToast());
        // Blank text stops the flow before the name dialog.
        assertNull(ShadowDialog.getLatestDialog());

        save("Hello", " ");
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.edit);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A blank name sets an error on the field and keeps the dialog open.
        assertEquals("Plase enter file name", name.getError().toString());

        // A directory named taken.pdf blocks the write, which gives the failure snackbar.
        new File(Environment.getExternalStorageDirectory() + screen.getString(R.string.pdf_dir) + "taken.pdf").mkdirs();
        assertEquals(screen.getString(R.string.toast_successfully_not), text(save("Hello", "taken")));
    }

    @Test
    public void nameDialogProposesTheTimeAndSharedTextFillsTheEditor() {
        open(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "shared words"));
        assertEquals("shared words", screen.editText.getText().toString());
        screen.createButton.performClick();
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.edit);
        // The proposed name is three two-digit groups then three digits, joined by underscores.
        assertTrue(name.getText().toString().matches("\\d\\d_\\d\\d_\\d\\d_\\d{3}"));
    }
}
