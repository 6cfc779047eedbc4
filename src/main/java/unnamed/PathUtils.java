/*
 * Only reads preferences and never writes them, so both keys must be stored elsewhere for the path
 * to mean anything.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.ixviria.convertor.R;

public final class PathUtils {

    /**
     * The PDF last saved, as stored under "pathPDF", else the pdf_dir folder plus the stored
     * "title".
     */
    public static String getPdfPath(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String pdfDir = Environment.getExternalStorageDirectory().getAbsolutePath() + context.getString(R.string.pdf_dir);
        // With neither key stored, concatenation turns the null title into the text "null", giving
        // the folder path followed by null.
        return prefs.getString("pathPDF", pdfDir + prefs.getString("title", null));
    }
}
