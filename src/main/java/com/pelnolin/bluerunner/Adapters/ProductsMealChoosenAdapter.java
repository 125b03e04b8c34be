/*
 * Shows menu products as selectable text chips on top of GenericAdapter. Each bind stores the
 * item's position as the view's tag. The shared click handler reads the tag back, fetches the
 * item, drops the click if the item is not selectable, and then passes the listener the position,
 * item, category id, this adapter and the layout manager.
 */
package com.pelnolin.bluerunner.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnolin.bluerunner.Listeners.Menu.ProductsMealChoosenListener;
import com.pelnolin.bluerunner.Models.Menu.SelectMenuProduct;
import com.pelnolin.bluerunner.R;

import java.util.ArrayList;

/**
 * Shows SelectMenuProduct items as text cells whose background reflects isSelected(). Clicks go to
 * the listener together with categoryId.
 */
public class ProductsMealChoosenAdapter extends GenericAdapter implements View.OnClickListener {

    private ProductsMealChoosenListener listener;
    private LinearLayoutManager lManager;
    private int categoryId;

    /**
     * With this constructor the listener and layout manager stay null, so clicks do nothing.
     */
    public ProductsMealChoosenAdapter(Context context, ArrayList list , int categoryId) {
        super(context, list);
        this.categoryId = categoryId;
    }

    public ProductsMealChoosenAdapter(Context context, ArrayList list, int categoryId, ProductsMealChoosenListener listener,LinearLayoutManager lManager) {
        super( context, list);
        this.listener = listener;
        this.categoryId = categoryId;
        this.lManager = lManager;
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup viewGroup, int viewType) {
        TextView layout = (TextView) LayoutInflater.from(getContext())
                .inflate(R.layout.products_meal_choosen, viewGroup, false);
        // The adapter itself is the click handler for every cell, and it tells cells apart only by
        // their tag.
        layout.setOnClickListener(this);
        return new PlaceHolderProductsMeal(layout);
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder viewHolder, Object object, int position) {
        SelectMenuProduct model = (SelectMenuProduct)object;
        final PlaceHolderProductsMeal ph = (PlaceHolderProductsMeal)viewHolder;
        ph.view.setText(model.getProductDescription());
        // The tag is reset on every bind, so a recycled view reports the position it now shows.
        ph.view.setTag(position);
        if(model.isSelected()){
            ph.view.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.shape_product_yes_selected));
        }else{
            ph.view.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.shape_product_no_selected));
        }
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // The cast relies on onBindData having stored an Integer tag on this view.
            int position = (Integer) view.getTag();
            SelectMenuProduct selected = (SelectMenuProduct) getItems().get(position);
            // Products that are not selectable are ignored here, so the listener never sees them.
            if(!selected.getSelectable()){
                return;
            }
            listener.onSelectedProduct(position, selected,categoryId,this,lManager);
        }
    }

    public static class PlaceHolderProductsMeal extends RecyclerView.ViewHolder {

        public TextView view;

        public PlaceHolderProductsMeal(TextView view) {
            super(view);
            this.view = view;
        }
    }
}
