/*
 * Shows pre-ordered items as grid cells, each with the meal course name plus a colon as the title
 * and the product description as the content. CellMealAdapter creates one of these for each
 * pre-order row, sorting the items by course id first. The adapter only displays data and takes no
 * clicks.
 */
package com.pelnolin.bluerunner.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnolin.bluerunner.Models.DailyOrders.OrderItem;
import com.pelnolin.bluerunner.R;

import java.util.ArrayList;

public class GridViewMealAdapter extends GenericAdapter {

    public GridViewMealAdapter(Context context, ArrayList<?> items) {
        super(context, items);

    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup container, int viewType) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.item_gridview_meal, container, false);
        return new PlaceHolderGridViewMeal(v);
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, Object o, int pos) {
        // Every item must be an OrderItem, and both its meal course and its product must be
        // non-null for the two lines below.
        OrderItem item = (OrderItem) o;

        PlaceHolderGridViewMeal ph = (PlaceHolderGridViewMeal) holder;

        // A colon is appended to the course name, so a course named Main shows as "Main:".
        ph.title.setText(item.getMealCourse().getName()+":");
        ph.content.setText(item.getProduct().getDescription());


    }

    public static class PlaceHolderGridViewMeal extends RecyclerView.ViewHolder {

        View view;
        TextView title, content;

        public PlaceHolderGridViewMeal(ViewGroup v) {
            super(v);
            this.view = v;

            this.title = this.view.findViewById(R.id.title_meal);
            this.content = this.view.findViewById(R.id.content_meal);

        }
    }
}
