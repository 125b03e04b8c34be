package com.pelnolin.bluerunner.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnolin.bluerunner.Adapters.CellDocumentDetailAdapter;
import com.pelnolin.bluerunner.Adapters.CellDocumentsAdapter;
import com.pelnolin.bluerunner.Dao.Documents.DocumentsDao;
import com.pelnolin.bluerunner.Listeners.Documents.DocumentsDaoListener;
import com.pelnolin.bluerunner.Models.Documents.DocumentList;
import com.pelnolin.bluerunner.Models.Documents.SchoolDocuments;
import com.pelnolin.bluerunner.R;

import java.util.ArrayList;

import okhttp3.ResponseBody;

/**
 * The virtual filing cabinet: the school's document categories with their unread counts, and the
 * documents of the chosen category. A document opens in PdfActivity or WebViewActivity, and the
 * id they return marks it read here.
 */
public class DocumentDetailActivity extends BaseActivity implements DocumentsDaoListener {

    private static final int OPEN_DOCUMENT = 1;

    DocumentsDao dao;
    RecyclerView listCategories;
    RecyclerView listDocuments;
    TextView categoryTitle;

    ArrayList<DocumentList> documents = new ArrayList<>();
    // One row per category; each row is its own object, so a tap on it can be told apart from a
    // tap on a document.
    ArrayList<DocumentList> categories = new ArrayList<>();
    ArrayList<DocumentList> categoryDocuments = new ArrayList<>();
    String selectedCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_detail);
        setToolbar();
        ((TextView) getToolbar().findViewById(R.id.title)).setText(getString(R.string.msgdocs_documents));

        listCategories = findViewById(R.id.list_categories);
        listDocuments = findViewById(R.id.list_documents);
        categoryTitle = findViewById(R.id.category_title);
        listCategories.setLayoutManager(new LinearLayoutManager(this));
        listDocuments.setLayoutManager(new LinearLayoutManager(this));
        listCategories.setAdapter(new CellDocumentsAdapter(this, categories, this));
        listDocuments.setAdapter(new CellDocumentDetailAdapter(this, categoryDocuments, this));

        dao = new DocumentsDao(this, this);
        callServices();
    }

    @Override
    public void callServices() {
        super.callServices();
        startDialog();
        dao.getDocumentsForSchool(SchoolIdentifier);
    }

    /**
     * Rebuilds the category rows with their unread counts and the documents of the selected
     * category (the first one when none is selected yet).
     */
    private void updateLists() {
        categories.clear();
        categoryDocuments.clear();
        for (DocumentList document : documents) {
            String name = document.getDocument().getCategory().getName();
            DocumentList category = null;
            for (DocumentList c : categories) {
                if (c.getDocument().getCategory().getName().equals(name))
                    category = c;
            }
            if (category == null) {
                category = new DocumentList();
                category.setDocument(document.getDocument());
                categories.add(category);
            }
            if (!document.isRead())
                category.setQuantityUnread(category.getQuantityUnread() + 1);
        }
        if (selectedCategory == null && categories.size() > 0)
            selectedCategory = categories.get(0).getDocument().getCategory().getName();
        for (DocumentList document : documents) {
            if (document.getDocument().getCategory().getName().equals(selectedCategory))
                categoryDocuments.add(document);
        }
        categoryTitle.setText(selectedCategory);
        listCategories.getAdapter().notifyDataSetChanged();
        listDocuments.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void getDocumentsSchool(SchoolDocuments schoolDocuments) {
        stopDialog();
        documents = schoolDocuments.getDocuments();
        updateLists();
    }

    @Override
    public void onSelectedDocument(DocumentList document) {
        if (categories.contains(document)) {
            selectedCategory = document.getDocument().getCategory().getName();
            updateLists();
            return;
        }
        Intent intent = new Intent(this, "PDF".equalsIgnoreCase(document.getDocument().getType()) ? PdfActivity.class : WebViewActivity.class);
        intent.putExtra("url", document.getDocument().getUrl());
        intent.putExtra("title", document.getDocument().getName());
        intent.putExtra("documentId", document.getDocumentId());
        startActivityForResult(intent, OPEN_DOCUMENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both viewers (PDF and web) return RESULT_OK with the id only once the server has
        // recorded the read; a failed download or read comes back as RESULT_CANCELED.
        if (requestCode == OPEN_DOCUMENT && resultCode == RESULT_OK && data != null) {
            int documentId = data.getIntExtra("documentId", -1);
            for (DocumentList document : documents) {
                if (document.getDocumentId() == documentId)
                    document.setRead(true);
            }
            updateLists();
        }
    }

    @Override
    void handlerError(String message) {
        stopDialog();
        generateDialog(getString(R.string.consult_error), message);
    }

    @Override
    public void handlerTimeoutError(String title, String message) {
        stopDialog();
        logOut(true);
    }

    @Override
    public void getPDF(ResponseBody pdf) {

    }

    @Override
    public void setDocumentReadSuccess() {

    }
}
