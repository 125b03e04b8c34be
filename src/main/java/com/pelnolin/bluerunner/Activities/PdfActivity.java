/*
 * Shows a remote PDF whose url, title and documentId come from the launching intent, and tells the
 * server once the document has been read. RemotePDFViewPager downloads the file and calls
 * onSuccess or onFailure. onSuccess attaches the pager and submits the read through DocumentsDao.
 * The reply to that read sets readSuccess through setDocumentReadSuccess or clears it in
 * handlerError. onBackPressed then hands the caller documentId with a result chosen from that
 * flag.
 */
package com.pelnolin.bluerunner.Activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnolin.bluerunner.Dao.Documents.DocumentsDao;
import com.pelnolin.bluerunner.Listeners.Documents.DocumentsDaoListener;
import com.pelnolin.bluerunner.Models.Documents.DocumentList;
import com.pelnolin.bluerunner.Models.Documents.SchoolDocuments;
import com.pelnolin.bluerunner.R;

import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

import okhttp3.ResponseBody;

public class PdfActivity extends BaseActivity implements DownloadFile.Listener, DocumentsDaoListener {

    /**
     * documentId is 0 when the extra is absent, and -1 means no read is recorded and no result is
     * returned.
     */
    int documentId;
    boolean readSuccess = false;
    String url;
    PDFPagerAdapter adapter;
    String title;

    DocumentsDao dao;

    RemotePDFViewPager pdf;
    LinearLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        dao = new DocumentsDao(this,this);
        setToolbar();
        title = getIntent().getStringExtra("title");
        documentId = getIntent().getIntExtra("documentId", 0);
        url = getIntent().getStringExtra("url");
        TextView actionBarTitle = getToolbar().findViewById(R.id.title);
        actionBarTitle.setText(title);
        actionBarTitle.setTypeface(Typeface.DEFAULT_BOLD);
        root = findViewById(R.id.pdf_page_container);
        // Building the pager starts the download, and with this activity as listener the outcome
        // arrives in onSuccess or onFailure.
        pdf = new RemotePDFViewPager(PdfActivity.this, url, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ops, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The info item is consumed without any action; other items go to the base class.
            case R.id.info:
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void loadComp(int position) {
        setToRead();
    }

    private void setToRead() {
        // Posts the read for the school id from the base activity; the reply lands in
        // setDocumentReadSuccess or handlerError.
        dao.submitDocumentRead(SchoolIdentifier, documentId);
    }

    @Override
    public void onSuccess(String url, String destinationPath) {
        try {
            // The adapter opens the file by the name taken from the URL; any failure in this block
            // shows a toast and skips the read.
            adapter = new PDFPagerAdapter(this, FileUtil.extractFileNameFromURL(url));
            pdf.setAdapter(adapter);
            root.addView(pdf, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Skipped for -1 and once the read has already been recorded.
            if (documentId!=-1 && !readSuccess) setToRead();
        } catch (Exception e) {
            Toast.makeText(this, "An error has occurred loading the document, please contact your Admin", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adapter stays null when the download never succeeded, so there is nothing to close.
        if (adapter!=null) {
            adapter.close();
        }
    }

    @Override
    public void onProgressUpdate(int progress, int max) {

    }

    @Override
    public void onFailure(Exception e) {
        Toast.makeText(this, "Unable to load PDF, please contact your Admin", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void handlerError(String message) {
        // A failed read submission leaves the back result cancelled.
        readSuccess = false;
    }

    @Override
    public void handlerTimeoutError(String title, String message) {
        logOut(true);
    }

    @Override
    public void getDocumentsSchool(SchoolDocuments documents) {

    }

    @Override
    public void onSelectedDocument(DocumentList document) {

    }

    @Override
    public void getPDF(ResponseBody bytes) {

    }

    @Override
    public void setDocumentReadSuccess() {
        readSuccess = true;
    }

    @Override
    public void onBackPressed() {
        // Returns documentId to the caller: RESULT_OK once the server recorded the read, else
        // RESULT_CANCELED. For -1 no result is set, so the caller gets the default cancelled result.
        if (documentId!= -1) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("documentId", documentId);
            setResult(readSuccess ? RESULT_OK : RESULT_CANCELED, returnIntent);
        }
        super.onBackPressed();
    }
}
