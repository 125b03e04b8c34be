// Stand-in for the pdfviewpager library (not served by any registry): pages of a downloaded PDF; no PDF renderer here, so its one page names the file and its size.
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.io.File;
import java.io.FileNotFoundException;

public class PDFPagerAdapter extends PagerAdapter {

    private final Context context;
    private final File file;

    /** fileName is looked up in the app's cache dir, where RemotePDFViewPager saved it. */
    public PDFPagerAdapter(Context context, String fileName) throws FileNotFoundException {
        this.context = context;
        this.file = new File(context.getCacheDir(), fileName);
        if (!file.exists()) {
            throw new FileNotFoundException(file.getAbsolutePath());
        }
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView page = new TextView(context);
        page.setGravity(Gravity.CENTER);
        page.setText(file.getName() + " (" + file.length() + " bytes)");
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void close() {
    }
}
