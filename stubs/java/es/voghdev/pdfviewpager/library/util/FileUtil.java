// Stand-in for the pdfviewpager library (not served by any registry): file name helpers.
package es.voghdev.pdfviewpager.library.util;

import android.net.Uri;

public class FileUtil {

    /** The last path segment of the URL ("doc.pdf" for http://host/files/doc.pdf?x=1). */
    public static String extractFileNameFromURL(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return name == null ? "document.pdf" : name;
    }
}
