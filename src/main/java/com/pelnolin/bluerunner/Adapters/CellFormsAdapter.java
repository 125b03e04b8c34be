/*
 * Shows a list of Form items as rows, each with a title and an optional saved date, and passes row
 * taps and trash-button taps to a FormsListListener. onBindData stores the item's position as the
 * tag of both the row and its trash button. onClick reads that tag back to find the form in the
 * item list. The trash button is made visible only when the adapter is built with saveDraft set;
 * otherwise it keeps the visibility from the layout.
 */
package com.pelnolin.bluerunner.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnolin.bluerunner.Listeners.Forms.FormsListListener;
import com.pelnolin.bluerunner.Models.Forms.Form;
import com.pelnolin.bluerunner.R;
import com.pelnolin.bluerunner.Utils.Utils;

import java.util.ArrayList;

public class CellFormsAdapter extends GenericAdapter implements View.OnClickListener {

    /**
     * Gets the select and delete callbacks. It stays null with the two-argument constructor, and
     * then clicks do nothing.
     */
    FormsListListener listener;

    boolean saveDraft;

    /**
     * Leaves listener null and saveDraft false, so rows show but taps are ignored.
     */
    public CellFormsAdapter(Context context, ArrayList<?> items) {
        super(context, items);
    }

    public CellFormsAdapter(Context context, boolean saveDraft, ArrayList<?> items, FormsListListener listener) {
        super(context, items);
        this.listener = listener;
        this.saveDraft = saveDraft;
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup container, int viewType) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.form_recycler_cell, container, false);
        // One adapter instance handles clicks for every row, and the clicked view's tag tells the
        // rows apart.
        v.setOnClickListener(this);
        PlaceHolderForms ph = new PlaceHolderForms(v);
        ph.trashBtn.setOnClickListener(this);
        // Visibility is set once per holder rather than on each bind, because saveDraft is only
        // set in the constructor.
        if(saveDraft) {
            ph.trashBtn.setVisibility(View.VISIBLE);
        }
        return ph;
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, Object o, int pos) {
        Form form = (Form)o;
        // The tag is the position at bind time. onClick casts it to int, so both tags must be set
        // here before any click can arrive.
        holder.itemView.setTag(pos);
        PlaceHolderForms ph = (PlaceHolderForms) holder;
        ph.trashBtn.setTag(pos);

        ph.titleForm.setText(form.getName());

        // Without a saved date the subtitle is hidden, so a reused row does not keep showing
        // another form's date.
        if(form.getDateSaved() != null) {
            ph.subTitleForm.setVisibility(View.VISIBLE);
            String date = Utils.getFormatDate(form.getDateSaved(), "EEE, dd MMMM yyyy");
            ph.subTitleForm.setText(date);
        }else{
            ph.subTitleForm.setVisibility(View.GONE);
        }


    }

    @Override
    public void onClick(View view) {

        int pos = (int) view.getTag();

        Form form = (Form) getItems().get(pos);

        if(listener!=null){
            // Only the trash button is matched by id. Any other tagged view, which here means the
            // row itself, counts as a selection.
            if(view.getId() == R.id.trash_button){
                listener.onDeleteForm(form, pos);
            }else {
                listener.onSelectForm(form, pos);
            }

        }

    }

    public static class PlaceHolderForms extends RecyclerView.ViewHolder {

        public ViewGroup view;

        TextView titleForm, subTitleForm;

        ImageButton trashBtn;

        public PlaceHolderForms(ViewGroup v) {
            super(v);
            this.view = v;

            titleForm = view.findViewById(R.id.title_form);
            subTitleForm = this.view.findViewById(R.id.subtitle_form);

            trashBtn = this.view.findViewById(R.id.trash_button);

        }
    }
}
