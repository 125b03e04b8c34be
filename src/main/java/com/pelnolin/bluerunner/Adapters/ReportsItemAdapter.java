/*
 * Renders the cells of one report row as text. The first cell is a wide, left-aligned label
 * column, and the other cells are narrow and centered. Color and typeface are fixed for the whole
 * adapter when it is created, so every cell in a row shares the style its parent row chose.
 */
package com.pelnolin.bluerunner.Adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnolin.bluerunner.R;

import java.util.ArrayList;

public class ReportsItemAdapter extends GenericAdapter{

    /**
     * FIRST is used both as the first position and as the view type returned for that position.
     */
    private static final int FIRST = 0;
    private int color;
    private int typeface;


    public ReportsItemAdapter(Context context, ArrayList list, int color, int typeface) {
        super( context, list);
        this.color  = color;
        this.typeface = typeface;
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup viewGroup, int viewType) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.item_cell_report, viewGroup, false);
        return new PlaceHolderReportsCellItems(v);
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder viewHolder, Object object, int position) {
        String model = (String) object;
        PlaceHolderReportsCellItems placeHolder = (PlaceHolderReportsCellItems)viewHolder;
        placeHolder.value.setText(model);
        placeHolder.value.setTextColor(color);
        // Passing null keeps the view's current font family and applies only the style, normal or
        // bold.
        placeHolder.value.setTypeface(null, (typeface));
        if(position == FIRST ){
            // These widths are raw pixels, not dp, and are written straight into the existing
            // layout params before the next layout pass.
            placeHolder.view.getLayoutParams().width = 400;
            placeHolder.value.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            placeHolder.value.setPadding(20, 0, 0, 0);
        }else{
            placeHolder.view.getLayoutParams().width = 160;
            placeHolder.value.setGravity(Gravity.CENTER );
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets view type FIRST, and other positions take whatever type GenericAdapter
        // reports.
        return (position == 0 ) ? FIRST : super.getItemViewType(position);
    }

    public class PlaceHolderReportsCellItems extends RecyclerView.ViewHolder {
        public ViewGroup view;
        public TextView value;
        public PlaceHolderReportsCellItems(ViewGroup view) {
            super(view);
            this.view = view;
            this.value = view.findViewById(R.id.item_cell_report);
        }
    }
}
