/*
 * Two static UI helpers. openFile hands a file to whatever viewer the user chooses and reports on
 * the anchor view when no viewer exists. showKeyboard brings up the soft keyboard for one view.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.snackbar.Snackbar;
import com.ixviria.convertor.R;

import java.io.File;

public final class AppUtils {

    /**
     * Opens file in a viewer the user picks. Like DocumentFileHelper.openPdf, the VM policy is
     * reset so the file:// Uri can leave the app.
     */
    public static void openFile(Activity activity, File file, String mimeType, View anchor) {
        // The empty policy replaces the VM policy for the whole process and stays in force after
        // this call returns.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.open_file)));
        } catch (ActivityNotFoundException e) {
            Snackbar.make(anchor, R.string.snackbar_no_pdf_app, Snackbar.LENGTH_LONG).show();
        }
    }

    public static void showKeyboard(Activity activity, View view) {
        // Focus comes first because the input method only shows the keyboard for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
