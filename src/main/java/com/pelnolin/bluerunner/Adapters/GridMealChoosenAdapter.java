/*
 * Shows menu categories as columns, each holding a vertical list of its products in a nested
 * ProductsMealChoosenAdapter. Each bind gives the inner adapter this adapter and that column's
 * layout manager. onSelectedProduct takes such an inner adapter and layout manager. It refreshes
 * that list, smooth-scrolls it so the chosen position snaps to the top, and then passes the same
 * arguments on to this adapter's own listener, if one was given.
 */
package com.pelnolin.bluerunner.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnolin.bluerunner.Listeners.Menu.ProductsMealChoosenListener;
import com.pelnolin.bluerunner.Models.Menu.SelectMenuCategory;
import com.pelnolin.bluerunner.Models.Menu.SelectMenuProduct;
import com.pelnolin.bluerunner.R;

import java.util.ArrayList;

public class GridMealChoosenAdapter extends GenericAdapter implements ProductsMealChoosenListener {

    /**
     * One scroller instance is shared by all columns. SNAP_TO_START puts the target item at the
     * top of the list instead of scrolling the shortest distance.
     */
    RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getContext()){

        @Override protected int getVerticalSnapPreference() {
            return LinearSmoothScroller.SNAP_TO_START;
        }
    };

    /**
     * Optional outer listener; it stays null with the two-argument constructor, and then
     * selections are only refreshed and scrolled here.
     */
    private ProductsMealChoosenListener listener;

    public GridMealChoosenAdapter(Context context, ArrayList<?> items) {
        super(context, items);
    }

    public GridMealChoosenAdapter(Context context, ArrayList<?> items, ProductsMealChoosenListener listener) {
        super(context, items);
        this.listener = listener;
    }

    @Override
    public void onSelectedProduct(int pos, SelectMenuProduct product, int categoryId, GenericAdapter adapter, LinearLayoutManager layoutManager) {
        // Rebinds every row of the given inner list before the scroll starts.
        adapter.notifyDataSetChanged();

        // The target is set again on the shared scroller before each start, so it always points at
        // this selection's position.
        smoothScroller.setTargetPosition(pos);
        layoutManager.startSmoothScroll(smoothScroller);

        if(listener!=null){
            listener.onSelectedProduct(pos, product, categoryId, adapter, layoutManager);
        }

    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup container, int viewType) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.column_meal_choosen, container, false);
        return new PlaceHolderGridMealChoosen(v);
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, Object o, int pos) {
        SelectMenuCategory category = (SelectMenuCategory) o;

        // A new layout manager and inner adapter are created on every bind, because a layout
        // manager can be attached to only one RecyclerView, and each column also hands its own
        // manager to the selection callback.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        PlaceHolderGridMealChoosen ph = (PlaceHolderGridMealChoosen) holder;

        ph.title_meal.setText(category.getCategoryName());
        ph.list_products.setLayoutManager(layoutManager);

        ph.list_products.setAdapter(new ProductsMealChoosenAdapter(getContext(), category.getDisplayProducts(), category.getCategoryID(), this, layoutManager));
    }

    public static class PlaceHolderGridMealChoosen extends RecyclerView.ViewHolder {

        public ViewGroup view;
        private TextView title_meal;
        public RecyclerView list_products;

        public PlaceHolderGridMealChoosen(ViewGroup v) {
            super(v);
            this.view = v;
            this.title_meal = view.findViewById(R.id.title_meal);
            this.list_products = this.view.findViewById(R.id.list_meal);
        }
    }
}
