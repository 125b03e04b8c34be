/*
 * Shows special-diet orders as plain rows of first name, last name, class and year. setViewHolder
 * inflates the row layout and keeps its four text views in PlaceHolderSpecialSummary. onBindData
 * casts each item to SpecialDietOrders and writes its fields into those views. Rows take no clicks
 * and the adapter has no listener.
 */
package com.pelnolin.bluerunner.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnolin.bluerunner.Models.Reports.SpecialDietOrders;
import com.pelnolin.bluerunner.R;

import java.util.ArrayList;

public class CellSpecialSummaryAdapter extends GenericAdapter {

    public CellSpecialSummaryAdapter(Context context, ArrayList<?> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup container, int viewType) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.special_summary_recycler_cell, container, false);
        return new PlaceHolderSpecialSummary(v);
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, Object o, int pos) {
        // Every item must be a SpecialDietOrders; any other type fails this cast.
        SpecialDietOrders order = (SpecialDietOrders) o;

        PlaceHolderSpecialSummary ph = (PlaceHolderSpecialSummary) holder;

        // The text color is reset to black on every bind, so each recycled row shows the same
        // color no matter what an earlier bind or the layout set.
        ph.firstName.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        ph.lastName.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        ph.childClass.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        ph.childYear.setTextColor(ContextCompat.getColor(getContext(), R.color.black));

        ph.firstName.setText(order.getFirstName());
        ph.lastName.setText(order.getLastName());
        ph.childClass.setText(order.getClassName());
        ph.childYear.setText(order.getYearName());
    }

    /**
     * Static holder that finds its four text views once, so binding only sets text and color.
     */
    public static class PlaceHolderSpecialSummary extends RecyclerView.ViewHolder {
        ViewGroup view;
        TextView firstName, lastName, childClass, childYear;

        public PlaceHolderSpecialSummary(ViewGroup v) {
            super(v);
            this.view = v;
            this.firstName = this.view.findViewById(R.id.first_name);
            this.lastName = this.view.findViewById(R.id.last_name);
            this.childClass = this.view.findViewById(R.id.child_class);
            this.childYear = this.view.findViewById(R.id.child_year);
        }
    }
}
