/*
 * Tests the filing cabinet screen: its unread badge per category, and how opening a document marks
 * it read on the server and lowers the badge on return. Each viewer is built from the intent the
 * cabinet starts for a result. The viewer's result is then handed back through the shadow, because
 * separately built activities do not pass results to each other here. One test expires the
 * server's tokens and checks that the screen ends the session.
 */
package com.pelnolin.bluerunner;

import static com.pelnolin.bluerunner.ApiTestSupport.idleFrame;
import static com.pelnolin.bluerunner.ApiTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelnolin.bluerunner.Activities.DocumentDetailActivity;
import com.pelnolin.bluerunner.Activities.PdfActivity;
import com.pelnolin.bluerunner.Activities.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    /**
     * reset expires every token, so it must run before signIn issues a new one.
     */
    @Before
    public void setUp() {
        ApiTestSupport.reset();
        ApiTestSupport.signIn();
    }

    /** Opens the filing cabinet from the dashboard tile and waits for the categories. */
    private static DocumentDetailActivity open() {
        DocumentDetailActivity a = ApiTestSupport.fromTile(R.id.tile_documents, DocumentDetailActivity.class);
        RecyclerView categories = a.findViewById(R.id.list_categories);
        // Waits for child views rather than the adapter's item count, because the badges are read
        // from laid-out rows. idleFrame then finishes their layout.
        ApiTestSupport.waitUntil(() -> categories.getChildCount() > 0);
        idleFrame();
        return a;
    }

    /** Category name -> the unread badge ("" when hidden). */
    private static Map<String, String> badges(DocumentDetailActivity a) {
        idleFrame();
        RecyclerView list = a.findViewById(R.id.list_categories);
        Map<String, String> shown = new LinkedHashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A hidden badge maps to "", so a category with nothing unread shows as empty rather
            // than "0".
            boolean badge = row.findViewById(R.id.view_group_quantity_documents_unread).getVisibility() == View.VISIBLE;
            shown.put(((TextView) row.findViewById(R.id.title_form)).getText().toString(),
                    badge ? ((TextView) row.findViewById(R.id.quantity_unread_doc)).getText().toString() : "");
        }
        return shown;
    }

    /** Taps a document's read button and returns the viewer intent it starts. */
    private static Intent openDocument(DocumentDetailActivity a, String category, String document) {
        // Tapping the category fills the documents list. idleFrame lays it out before the document
        // row is looked up.
        row(a, R.id.list_categories, R.id.title_form, category).performClick();
        idleFrame();
        row(a, R.id.list_documents, R.id.name, document).findViewById(R.id.read_button).performClick();
        // The viewer is started for a result, which is what lets returnTo answer that same request
        // later.
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    private static boolean readOnServer(int documentId) {
        // The read flag lives on this school's schoolDocuments row for the document, not on the
        // document itself.
        JsonObject copy = ApiTestSupport.server().store().first("schoolDocuments",
                "schoolId eq " + ApiTestSupport.SCHOOL + " and documentId eq " + documentId);
        return copy.get("read").getAsBoolean();
    }

    /** Hands the viewer's result back to the filing cabinet, as Back does on a device. */
    private static void returnTo(DocumentDetailActivity a, Intent viewer, Activity finished) {
        ShadowActivity shadow = shadowOf(finished);
        // Passes the finished viewer's result code and data to the cabinet as the answer to the
        // original intent.
        shadowOf(a).receiveResult(viewer, shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void categoriesShowTheirUnreadCounts() {
        DocumentDetailActivity a = open();

        Map<String, String> expected = new LinkedHashMap<>();
        // Menus has two unread documents, Spring menu (id 1) and Summer menu (id 4). Food safety
        // has one, Allergen guide (id 2).
        expected.put("Menus", "2");
        expected.put("Food safety", "1");
        assertEquals(expected, badges(a));
        // The due date is shown as dd/MM/yyyy.
        assertEquals("30/04/2025", ((TextView) row(a, R.id.list_documents, R.id.name, "Spring menu")
                .findViewById(R.id.due_date)).getText().toString());
    }

    @Test
    public void openingAPdfDownloadsItAndMarksItRead() {
        DocumentDetailActivity a = open();
        Intent viewer = openDocument(a, "Menus", "Spring menu");
        assertEquals(PdfActivity.class.getName(), viewer.getComponent().getClassName());

        PdfActivity pdf = Robolectric.buildActivity(PdfActivity.class, viewer).setup().get();
        ViewGroup pages = pdf.findViewById(R.id.pdf_page_container);
        // Waits until a page has been rendered and the viewer's private readSuccess field, read by
        // reflection, is true.
        ApiTestSupport.waitUntil(() -> pages.getChildCount() > 0 && ReflectionHelpers.<Boolean>getField(pdf, "readSuccess"));
        assertTrue(readOnServer(1));
        assertEquals("Spring menu", ((TextView) pdf.findViewById(R.id.title)).getText().toString());
        // The download is saved in the viewer's cache directory. A non-zero length shows that
        // bytes were written.
        File saved = new File(pdf.getCacheDir(), "documents-menu.pdf");
        assertTrue(saved.length() > 0);

        pdf.onBackPressed();
        returnTo(a, viewer, pdf);
        // After the read, the Menus badge drops from 2 to 1.
        assertEquals("1", badges(a).get("Menus"));
    }

    @Test
    public void aPdfThatFailsToDownloadIsNotCountedAsRead() {
        // the server has no file for the Summer menu
        ApiTestSupport.server().store().first("documents", "id eq 4").addProperty("file", "missing.pdf");
        DocumentDetailActivity a = open();
        Intent viewer = openDocument(a, "Menus", "Summer menu");

        PdfActivity pdf = Robolectric.buildActivity(PdfActivity.class, viewer).setup().get();
        // The only sign of the failure the test can wait on is the toast text.
        ApiTestSupport.waitUntil(() -> "Unable to load PDF, please contact your Admin".equals(ShadowToast.getTextOfLatestToast()));

        pdf.onBackPressed();
        returnTo(a, viewer, pdf);
        // The badge stays at 2 and the server's flag stays false, so a failed download is never
        // counted as read.
        assertEquals("2", badges(a).get("Menus"));
        assertFalse(readOnServer(4));
    }

    @Test
    public void aWebDocumentOpensInTheWebViewAndIsMarkedRead() {
        DocumentDetailActivity a = open();
        Intent viewer = openDocument(a, "Food safety", "Allergen guide");
        assertEquals(WebViewActivity.class.getName(), viewer.getComponent().getClassName());

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, viewer).setup().get();
        WebView page = web.findViewById(R.id.web_view);
        // The WebView loads exactly the url extra carried by the intent.
        assertEquals(viewer.getStringExtra("url"), shadowOf(page).getLastLoadedUrl());
        assertEquals("Allergen guide", ((TextView) web.findViewById(R.id.title)).getText().toString());
        // the page has loaded
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        // the app has heard that the server recorded the read
        ApiTestSupport.waitUntil(() -> ReflectionHelpers.<Boolean>getField(web, "readSuccess"));
        assertTrue(readOnServer(2));

        web.onBackPressed();
        returnTo(a, viewer, web);
        // Food safety had one unread document, so its badge is now hidden.
        assertEquals("", badges(a).get("Food safety"));
    }

    @Test
    public void unauthorisedAnswerLogsOut() {
        // The tokens are expired before the screen is built, so its first request is answered as
        // unauthorised.
        ApiTestSupport.server().expireTokens();
        DocumentDetailActivity a = Robolectric.buildActivity(DocumentDetailActivity.class).setup().get();

        ApiTestSupport.waitUntil(a::isFinishing);
        // The screen that the cabinet starts as it finishes carries sessionExpired set to true.
        assertTrue(shadowOf(a).getNextStartedActivity().getBooleanExtra("sessionExpired", false));
    }
}
