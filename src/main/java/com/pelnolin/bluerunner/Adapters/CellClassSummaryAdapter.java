/*
 * Fills RecyclerView rows with a class summary: class name, year name, total requested and total
 * served. setViewHolder inflates the cell and builds the holder that finds its four TextViews
 * once. onBindData then casts each item to ClassSummary and writes its values, with the item list
 * itself kept by GenericAdapter.
 */
package com.pelnolin.bluerunner.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnolin.bluerunner.Models.Reports.ClassSummary;
import com.pelnolin.bluerunner.R;

import java.util.ArrayList;

public class CellClassSummaryAdapter extends GenericAdapter{

    public CellClassSummaryAdapter(Context context, ArrayList items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        final ViewGroup view = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.class_summary_recycler_cell, parent, false);
        return new PlaceHolderClassSummary(view);
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, Object object, int position) {
        ClassSummary model = (ClassSummary) object;
        PlaceHolderClassSummary placeHolderClassSummary = (PlaceHolderClassSummary) holder;

        // All four texts are set to black on every bind, so a recycled holder never keeps a colour
        // set earlier.
        placeHolderClassSummary.classTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        placeHolderClassSummary.yearTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        placeHolderClassSummary.totalRequestedTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        placeHolderClassSummary.totalServedTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));

        placeHolderClassSummary.classTextView.setText(model.getClassName());
        placeHolderClassSummary.yearTextView.setText(model.getYearName());
        // String.valueOf is needed because setText with an int would treat it as a string resource
        // id.
        placeHolderClassSummary.totalRequestedTextView.setText(String.valueOf(model.getTotalRequested()));
        placeHolderClassSummary.totalServedTextView.setText(String.valueOf(model.getTotalServed()));

    }

    /**
     * Finds the four TextViews once per inflated cell so that binding does not repeat
     * findViewById.
     */
    public static class PlaceHolderClassSummary extends RecyclerView.ViewHolder {

        ViewGroup view;
        TextView classTextView;
        TextView yearTextView;
        TextView totalRequestedTextView;
        TextView totalServedTextView;

        public PlaceHolderClassSummary(ViewGroup view) {
            super(view);
            this.view = view;
            classTextView = view.findViewById(R.id.class_text);
            yearTextView = this.view.findViewById(R.id.year_text);
            totalRequestedTextView = this.view.findViewById(R.id.totalRequested_text);
            totalServedTextView = this.view.findViewById(R.id.totalServed_text);
        }
    }

}
