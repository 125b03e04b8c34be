/*
 * Shows a web page named by the intent's "url" extra, titled by its "title" extra, and, when a
 * "documentId" extra is present, reports that document as read through DocumentsDao once the page
 * fully loads or its window closes. The DAO answers through setDocumentReadSuccess or
 * handlerError, which set readSuccess. onBackPressed turns that flag into RESULT_OK or
 * RESULT_CANCELED, with the id, for the caller. File inputs on the page open a system chooser,
 * whose answer returns through uploadMessage in onActivityResult. With no document id, leaving
 * first asks for confirmation through ConfirmLeftDialog.
 */
package com.pelnolin.bluerunner.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Patterns;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnolin.bluerunner.Dao.Documents.DocumentsDao;
import com.pelnolin.bluerunner.Dialogs.ConfirmLeftDialog;
import com.pelnolin.bluerunner.Listeners.Dialog.ConfirmLeftListener;
import com.pelnolin.bluerunner.Listeners.Documents.DocumentsDaoListener;
import com.pelnolin.bluerunner.Models.Documents.DocumentList;
import com.pelnolin.bluerunner.Models.Documents.SchoolDocuments;
import com.pelnolin.bluerunner.R;

import okhttp3.ResponseBody;

public class WebViewActivity extends BaseActivity implements ConfirmLeftListener, DocumentsDaoListener{

    WebView webView;
    String url = "";
    String title = "";
    /**
     * Set only by the DAO callbacks, so it stays false until the server confirms the read.
     */
    boolean readSuccess = false;
    /**
     * -1 means the page was opened without a document, which turns off read reporting and the
     * back-press result.
     */
    int documentId;

    DocumentsDao dao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // The activity is both context and listener, so submitDocumentRead results come back to
        // the callbacks at the end of this class.
        dao = new DocumentsDao(this, this);

        setToolbar();
        webView = findViewById(R.id.web_view);

        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        // Defaults to -1 when the extra is missing, which selects the confirm-dialog path in
        // onBackPressed.
        documentId = getIntent().getIntExtra("documentId", -1);

        ((TextView)getToolbar().findViewById(R.id.title)).setText(title);
        ((TextView)getToolbar().findViewById(R.id.title)).setTypeface(Typeface.DEFAULT_BOLD);

        webView.getSettings().setJavaScriptEnabled(true);
        // Passing true clears disk-cached files as well as the in-memory cache, so each opening
        // fetches the page afresh.
        webView.clearCache(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(false);
        // File and content access let the page reach local files and content URIs.
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
                stopDialog();
                // Closing the window before the load finishes still reports the read, unless a
                // success already arrived.
                if (documentId != -1) {
                    if (!readSuccess) {
                        setToRead();
                    }
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // 100 means the page has fully loaded. Because readSuccess only becomes true on
                // the DAO callback, each later load that reaches 100 sends the request again until
                // a success arrives.
                if (newProgress == 100) {
                    if (documentId != -1) {
                        if (!readSuccess) {
                            setToRead();
                        }
                    }
                }
            }

            // Legacy file chooser callback, not part of the public WebChromeClient API
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // Keeps the single-Uri callback and opens a chooser limited to images under the
                // same request code.
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                WebViewActivity.this.startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                // A callback still pending from an earlier request is answered with null so that
                // the page does not wait on it forever, then replaced.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                uploadMessage = filePathCallback;

                Intent intent = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The chooser intent is built from the page's parameters, but its type is then
                    // widened to any file, whatever the page asked to accept.
                    intent = fileChooserParams.createIntent();
                    intent.setType("*/*");
                }
                try {
                    // FILECHOOSER_RESULTCODE routes the picked file back to onActivityResult.
                    startActivityForResult(intent, FILECHOOSER_RESULTCODE);
                } catch (ActivityNotFoundException e) {
                    uploadMessage = null;
                    Toast.makeText(getApplicationContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    // Returning false tells WebView that no chooser was shown. The callback was
                    // cleared above so the next request starts fresh.
                    return false;
                }
                return true;
            }

        });

        // An address that fails Patterns.WEB_URL is only reported by a toast and the WebView stays
        // empty.
        if ( !Patterns.WEB_URL.matcher(url).matches() ) {
            Toast.makeText(this, "Url no is valid", Toast.LENGTH_SHORT).show();
        } else {
            webView.loadUrl(url);
        }


    }

    private final static int FILECHOOSER_RESULTCODE = 1;
    private ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> uploadMessage;
    public static final int REQUEST_SELECT_FILE = 100;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == uploadMessage)
                return;
            // parseResult gives null when the user cancels, or else the chosen URIs. Clearing the
            // callback afterwards lets onShowFileChooser take the next request without answering a
            // stale one.
            uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            uploadMessage = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // The caller gets the document id either way. RESULT_OK means the server confirmed the
        // read.
        if (documentId != -1) {
            if (readSuccess) {
                Intent intent = new Intent();
                intent.putExtra("documentId", documentId);
                setResult(RESULT_OK, intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra("documentId", documentId);
                setResult(RESULT_CANCELED, intent);
            }
            super.onBackPressed();
        } else {

            ConfirmLeftDialog confirmLeftDialog = new ConfirmLeftDialog();
            // The listener is set so the dialog's yes and no buttons call back into this activity.
            confirmLeftDialog.listener = this;
            confirmLeftDialog.show(getSupportFragmentManager(), "Confirm Left");
        }
    }

    private void setToRead() {
        // Sends the school identifier along with the document id. The outcome arrives later
        // through setDocumentReadSuccess or handlerError.
        dao.submitDocumentRead(SchoolIdentifier, documentId);
    }

    //--------------------------------------Confirm Left--------------------------------------------

    @Override
    public void yesActionPressed() {
        // Calls the superclass directly, skipping this class's onBackPressed, so the dialog is not
        // shown again.
        super.onBackPressed();
    }

    @Override
    public void noActionPressed() {

    }

    @Override
    public void handlerError(String message) {
        // Leaves the flag false so the next full load or window close tries again.
        readSuccess = false;
    }

    @Override
    public void handlerTimeoutError(String title, String message) {
        // A timeout logs the user out instead of retrying.
        logOut(true);
    }

    @Override
    public void setDocumentReadSuccess() {
        readSuccess = true;
    }

    @Override
    public void getDocumentsSchool(SchoolDocuments school) {

    }

    @Override
    public void onSelectedDocument(DocumentList document) {

    }

    @Override
    public void getPDF(ResponseBody body) {

    }
}
