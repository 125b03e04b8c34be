/*
 * Lists document categories, one row each, showing the category name and, when some are unread, a
 * badge with the unread count. The subtitle is always hidden. The adapter listens for clicks on
 * each whole row. It finds the row's DocumentList through the position stored in the row's tag and
 * passes it to DocumentsDaoListener.onSelectedDocument.
 */
package com.pelnolin.bluerunner.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnolin.bluerunner.Listeners.Documents.DocumentsDaoListener;
import com.pelnolin.bluerunner.Models.Documents.DocumentList;
import com.pelnolin.bluerunner.R;

import java.util.ArrayList;

public class CellDocumentsAdapter extends GenericAdapter implements View.OnClickListener {

    /**
     * Null with the first constructor, in which case row clicks do nothing.
     */
    private DocumentsDaoListener listener;

    public CellDocumentsAdapter(Context context, ArrayList items) {
        super(context, items);
    }

    public CellDocumentsAdapter(Context context, ArrayList items, DocumentsDaoListener listener) {
        super(context, items);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        final ViewGroup view = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.form_recycler_cell, parent, false);
        // Set on the row's root view when it is created, so the whole row is the click target.
        // onClick finds the item from the tag set in onBindData.
        view.setOnClickListener(this);
        return new PlaceHolderDocuments(view);
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, Object object, int position) {
        DocumentList model = (DocumentList) object;
        PlaceHolderDocuments placeHolderDocuments = (PlaceHolderDocuments) holder;
        placeHolderDocuments.subTitleForm.setVisibility(View.GONE);
        // itemView is the same root that has the click listener, so its tag is what onClick reads.
        holder.itemView.setTag(position);

        placeHolderDocuments.titleForm.setText(model.getDocument().getCategory().getName());
        // The badge shows only for a positive count. Otherwise it is hidden, so a recycled row
        // never shows a stale number.
        if (model.getQuantityUnread() > 0) {
            placeHolderDocuments.viewGroup_quantity_documents.setVisibility(View.VISIBLE);
            // String.valueOf keeps the count from being read as a string resource id.
            placeHolderDocuments.quantity_unread_doc.setText(String.valueOf(model.getQuantityUnread()));
        } else {
            placeHolderDocuments.viewGroup_quantity_documents.setVisibility(View.GONE);
        }

    }

    public static class PlaceHolderDocuments extends RecyclerView.ViewHolder {

        public ViewGroup view;
        TextView titleForm;
        TextView subTitleForm;
        ViewGroup viewGroup_quantity_documents;
        TextView quantity_unread_doc;

        public PlaceHolderDocuments(ViewGroup view) {
            super(view);
            this.view = view;
            titleForm = view.findViewById(R.id.title_form);
            subTitleForm = this.view.findViewById(R.id.subtitle_form);
            viewGroup_quantity_documents = this.view.findViewById(R.id.view_group_quantity_documents_unread);
            quantity_unread_doc = this.view.findViewById(R.id.quantity_unread_doc);
        }
    }

    @Override
    public void onClick(View v) {
        // The item is looked up before the null check, so a click with no listener still reads the
        // list at the tagged position.
        DocumentList documentList = (DocumentList) getItems().get((int)v.getTag());
        if (listener != null) {
            listener.onSelectedDocument(documentList);
        }
    }
}
