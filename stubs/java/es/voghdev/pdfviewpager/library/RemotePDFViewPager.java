// Stand-in for the pdfviewpager library (not served by any registry): a ViewPager that downloads the PDF at the URL into the app's cache dir when it is created.
package es.voghdev.pdfviewpager.library;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import java.io.File;

import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

public class RemotePDFViewPager extends ViewPager {

    public RemotePDFViewPager(Context context, String url, DownloadFile.Listener listener) {
        super(context);
        String destination = new File(context.getCacheDir(), FileUtil.extractFileNameFromURL(url)).getAbsolutePath();
        new DownloadFile(listener).download(url, destination);
    }
}
