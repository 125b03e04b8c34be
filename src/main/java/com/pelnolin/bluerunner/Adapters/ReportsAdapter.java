/*
 * Draws report rows, where each row holds its own horizontal RecyclerView of column strings. The
 * row's type (header, row or footer) sets a text color and weight. These are passed to a new
 * ReportsItemAdapter that renders that row's cells.
 */
package com.pelnolin.bluerunner.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnolin.bluerunner.Models.Reports.ProductionSummary;
import com.pelnolin.bluerunner.R;

import java.util.ArrayList;

public class ReportsAdapter extends GenericAdapter{

    public ReportsAdapter(Context context, ArrayList list) {
        super( context, list);
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup viewGroup, int viewType) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.reports_recycler_cell, viewGroup, false);
            return new PlaceHolderReportsCell(v);
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder viewHolder, Object object, int position) {
        int typeface = Typeface.NORMAL;
        int color = 0;
        // A LayoutManager can be attached to only one RecyclerView, so each bind creates a fresh
        // one for the nested list.
        LinearLayoutManager lManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        PlaceHolderReportsCell placeHolder = (PlaceHolderReportsCell) viewHolder;
        placeHolder.columns.setLayoutManager(lManager);
        ProductionSummary.ProductionSummaryadapted model = (ProductionSummary.ProductionSummaryadapted)object;

        // Header text is gray, while rows and footers are black, and only footers are bold.
        // Unlisted types keep color 0, which is transparent.
        switch (model.getType()){
            case ROW:
                color = ContextCompat.getColor(getContext(),R.color.black);
                break;
            case FOOTER:
                color = ContextCompat.getColor(getContext(), R.color.black);
                typeface = Typeface.BOLD;
                break;
            case HEADER:
                color = ContextCompat.getColor(getContext(),R.color.gray);
                break;
        }

        // A new nested adapter replaces the old one on every bind. It treats each element of
        // getRow() as a String.
        placeHolder.columns.setAdapter(new ReportsItemAdapter(this.getContext(),model.getRow(),color,typeface));

    }

    /**
     * This is a non-static inner class, so each holder keeps a reference to its enclosing adapter.
     */
    public class PlaceHolderReportsCell extends RecyclerView.ViewHolder {
        public ViewGroup view;
        public RecyclerView columns;
        public PlaceHolderReportsCell(ViewGroup view) {
            super(view);
            this.view = view;
            columns = view.findViewById(R.id.columns);
        }
    }
}
