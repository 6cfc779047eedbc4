/*
 * Turns Android content, file and document URIs into file system paths, and also formats a file's
 * date and size and opens a PDF in another app. getFilePath is the entry: a fixed messaging
 * provider gets null, KitKat and later go through getDocumentPath, and older versions read the
 * media DATA column directly. getDocumentPath branches first on the URI kind and then on the
 * provider authority, and each branch that queries ends in getDataColumn, so a path that cannot be
 * found comes back as the empty string rather than null. The activity supplies both the content
 * resolver and the context for the document URI check.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import com.ixviria.convertor.R;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.Date;
import java.util.Objects;

public  class DocumentFileHelper {
    public final Activity activity ;
    /**
     * Taken from the activity at construction; the media and downloads branches query through it,
     * while plain content URIs ask the activity for a resolver again.
     */
    public ContentResolver contentResolver;
    public  DocumentFileHelper(Activity activity)
    {
        this.activity = activity;
        contentResolver =  activity.getContentResolver();
    }
     public static String formatLastModified(File f)
     {
         // Date.toString uses the default time zone and gives space-separated fields: day name,
         // month, day of month, HH:mm:ss time, zone and year.
         Date date = new Date(f.lastModified());
         String[] date_c = date.toString().split(" ");
         String[] time = date_c[3].split(":");
         // Only hours and minutes of date_c[3] are kept, so the result has the shape "EEE, MMM dd
         // at HH:mm".
         String updated = time[0]+":"+time[1];
         String lastModified = date_c[0] + ", " + date_c[1]+" "+date_c[2]+" at "+updated;

         return lastModified;
     }
     public static String formatFileSize(File f)
     {
         // Dividing by 1048576, which is 1024 times 1024, turns bytes into mebibytes: 3145728
         // bytes prints as "3.00 MB", and a missing file has length 0 and prints "0.00 MB".
         // String.format uses the default locale, so the decimal mark may be a comma.
         double length = f.length() / 1048576.0;
         return String.format("%.2f MB",length);
     }

    /**
     * Reads the DATA column of the first row only. Returns "" when the cursor is null or empty,
     * or has no DATA column.
     */
    public final String getDataColumn(final ContentResolver contentResolver, final Uri uri, final String selection) {
        // A null projection asks for every column, and the DATA column is then found by name.
        final Cursor cursor = contentResolver.query(uri, null, selection, null, null);
        String path = "";
        // getColumnIndex gives -1 for an absent column, and checking it before getString leaves
        // the path empty instead of throwing.
        if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(MediaStore.MediaColumns.DATA) >= 0) {
            path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
        }
        if (cursor != null)
            cursor.close();

        return path;
    }

    public String getFilePath(final Uri contentUri) {

        // Media from this provider resolves to null, unlike the empty string the other failures
        // return, so callers must handle both.
        if (isWhatsAppAuthority(contentUri.getAuthority()))
            return null;
        else if (isKitKatOrLater())
            return getDocumentPath(contentUri);
        else {
            // Before KitKat there are no document URIs, so the URI is queried for its DATA column
            // as it stands.
            return getDataColumn(contentResolver, contentUri, null);

        }
    }

    public final String getDocumentPath(Uri contentUri) {
        // With nothing to resolve against, the result is the empty string rather than null.
        if (activity == null || contentUri == null)
            return "";

        String path = "";
        // Document URIs are content URIs too, so they are told apart first.
        if (isContentUri(contentUri) && !isDocumentUri(contentUri)) {
            if (isGooglePhotosAuthority(contentUri.getAuthority())) {
                // URIs from this photos provider carry the path in their last segment, which is
                // taken as the result without a query.
                path = contentUri.getLastPathSegment();
            } else {
                path =  getDataColumn(activity.getContentResolver(),contentUri,null);
            }
        } else if (isFileUri(contentUri)) {
            path = contentUri.getPath();
        } else if (isDocumentUri(contentUri)) {
            final String documentId = DocumentsContract.getDocumentId(contentUri);
            final String authority = contentUri.getAuthority();
            if (isMediaDocumentAuthority(authority)) {
                // Media document ids have the form type:number; ids that do not split into exactly
                // two parts leave the path empty.
                final String[] split = documentId.split(":");
                if (split.length == 2) {
                    final String type = split[0];
                    final String id = split[1];

                    // Images is the default, so a type other than image, video or audio still
                    // queries the image table.
                    Uri mediaContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    if ("image".equals(type)) {
                        mediaContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        mediaContentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        mediaContentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }

                    // For the id "video:42" this queries the video table with the selection "_id =
                    // 42" and returns that row's DATA value.
                    final String selection = "_id = " + id;
                    path = getDataColumn(contentResolver, mediaContentUri, selection);
                }
            } else if (isDownloadsAuthority(authority)) {
                // A "raw:" document id holds the path itself. Other ids that are not numeric
                // leave the path "".
                if (documentId.startsWith("raw:")) {
                    path = documentId.substring(4);
                } else if (documentId.matches("\\d+")) {
                    // A numeric id such as "17" becomes the row id appended to the public
                    // downloads URI; a digit string beyond the long range makes Long.valueOf throw
                    // NumberFormatException.
                    contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId));
                    path = getDataColumn(contentResolver, contentUri, null);
                }
            } else if (isExternalStorageAuthority(authority)) {
                final String[] split = documentId.split(":");
                if (split.length == 2) {
                    final String type = split[0];
                    final String id = split[1];

                    // "primary:Download/a.pdf" becomes the external storage directory plus
                    // "/Download/a.pdf"; any other volume leaves the path empty.
                    if ("primary".equalsIgnoreCase(type))
                        path = Environment.getExternalStorageDirectory() + "/" + id;
                }
            }
        }

        return path;
    }

    public final boolean isWhatsAppAuthority(final String authority) {
        return "com.whatsapp.provider.media".equals(authority);
    }

    public final boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public final boolean isContentUri(final Uri uri) {
        return uri != null && "content".equalsIgnoreCase(uri.getScheme());

    }

    public final boolean isDocumentUri(final Uri uri) {
        // DocumentsContract needs the activity as context, so a missing activity or URI yields
        // false.
        return activity != null && uri != null && DocumentsContract.isDocumentUri(activity, uri);
    }

    public final boolean isGooglePhotosAuthority(final String authority) {
        return "com.google.android.apps.photos.content".equals(authority);
    }

    public final boolean isMediaDocumentAuthority(final String authority) {
        return "com.android.providers.media.documents".equals(authority);
    }

    public final boolean isDownloadsAuthority(final String authority) {
        return "com.android.providers.downloads.documents".equals(authority);
    }

    public final boolean isExternalStorageAuthority(final String authority) {
        return "com.android.externalstorage.documents".equals(authority);
    }
    public final boolean isFileUri(final Uri uri) {
        return uri != null && "file".equalsIgnoreCase(uri.getScheme());
    }

    public void openPdf(String path) {

        // Installing a default VmPolicy replaces any VM policy set earlier, so passing a file
        // scheme URI in the intent does not raise FileUriExposedException on Android 7 and later.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        File file = new File(path);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NO_HISTORY keeps the viewer out of the activity stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        Log.e("filepath", path);
        Uri uri = Uri.fromFile(file);
        Log.e("fileuri", "  =" + uri);


        // The MIME type comes from a string resource so only apps that accept that type are
        // offered.
        intent.setDataAndType(uri, this.activity.getString(R.string.pdf_type));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // The chooser lets the user pick among the apps that can view the file.
        Intent intent2 = Intent.createChooser(intent, this.activity.getString(R.string.open_file));
        try {
            this.activity.startActivity(intent2);
        } catch (ActivityNotFoundException e) {
            // With no app able to handle the intent, a long snackbar on the activity's content
            // view reports it instead of the exception escaping.
            Snackbar.make(Objects.requireNonNull(this.activity).findViewById(android.R.id.content), R.string.snackbar_no_pdf_app, Snackbar.LENGTH_LONG).show();
        }
    }
}
