/*
 * Lists single documents, each row showing the document name, its due date without the hour, and a
 * bubble that is green when read and gray when not. The adapter is the click listener for every
 * row's read button. The button's tag holds the row position, which onClick uses to fetch the
 * DocumentList and pass it to DocumentsDaoListener.onSelectedDocument.
 */
package com.pelnolin.bluerunner.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnolin.bluerunner.Listeners.Documents.DocumentsDaoListener;
import com.pelnolin.bluerunner.Models.Documents.DocumentList;
import com.pelnolin.bluerunner.R;

import java.util.ArrayList;

public class CellDocumentDetailAdapter extends GenericAdapter implements View.OnClickListener {

    /**
     * Null with the first constructor, in which case button taps are ignored.
     */
    private DocumentsDaoListener listener;

    public CellDocumentDetailAdapter(Context context, ArrayList items) {
        super(context, items);
    }

    public CellDocumentDetailAdapter(Context context, ArrayList items, DocumentsDaoListener listener) {
        super(context, items);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        final ViewGroup view = (ViewGroup)LayoutInflater.from(getContext()).inflate(R.layout.document_detail_recycler_cell, parent, false);
        // The adapter is handed to the holder as the read button's click listener.
        return new PlaceHolderDocumentDetail(view, this);
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, Object object, int position) {
        DocumentList model = (DocumentList) object;
        final PlaceHolderDocumentDetail placeHolderDocumentDetail = (PlaceHolderDocumentDetail)holder;

        // The tag is reset on every bind because holders are reused for other positions.
        placeHolderDocumentDetail.readButton.setTag(position);

        placeHolderDocumentDetail.nameDoc.setText(model.getDocument().getName());
        placeHolderDocumentDetail.dueDate.setText(model.getDocument().getdueDateWithoutHour());

        // Both branches set the background, so a recycled row never shows the previous item's read
        // state.
        if (model.isRead()) {
            placeHolderDocumentDetail.checkmark_bubble.setBackground(getContext().getDrawable(R.drawable.shape_checkmark_green));
        } else {
            placeHolderDocumentDetail.checkmark_bubble.setBackground(getContext().getDrawable(R.drawable.shape_checkmark_gray));
        }

    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The tag set in onBindData gives the position of the tapped row's item.
            DocumentList model = (DocumentList) getItem((int)v.getTag());
            listener.onSelectedDocument(model);
        }
    }

    public static class PlaceHolderDocumentDetail extends RecyclerView.ViewHolder {

        public ViewGroup view;
        ViewGroup checkmark_bubble;
        TextView nameDoc;
        TextView dueDate;
        Button readButton;
        ImageView checkmark_icon;
        ViewGroup point_read;

        /**
         * The click listener is attached once here, not on every bind.
         */
        public PlaceHolderDocumentDetail(ViewGroup view, View.OnClickListener listener) {
            super(view);
            this.view = view;
            nameDoc = view.findViewById(R.id.name);
            dueDate = this.view.findViewById(R.id.due_date);
            checkmark_bubble = this.view.findViewById(R.id.checkmark_bubble);
            point_read = this.view.findViewById(R.id.point_read);
            checkmark_icon = this.view.findViewById(R.id.checkmark_icon);
            readButton = this.view.findViewById(R.id.read_button);

            readButton.setOnClickListener(listener);

        }
    }


}
