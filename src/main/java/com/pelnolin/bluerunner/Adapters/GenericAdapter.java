/*
 * Feeds RecyclerView from a stored item list. onCreateViewHolder hands off to the subclass's
 * setViewHolder, and onBindViewHolder passes the item at that position to onBindData. The list is
 * stored by reference, so the caller's later changes to it show up after a notify call.
 */
package com.pelnolin.bluerunner.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Base of every list adapter: keeps the context and the items, and leaves the cell layout
 * (setViewHolder) and the binding (onBindData) to the subclass.
 */
public abstract class GenericAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final ArrayList<?> items;

    public GenericAdapter(Context context, ArrayList<?> items) {
        this.context = context;
        this.items = items;
    }

    public Context getContext() {
        return context;
    }

    public ArrayList<?> getItems() {
        return items;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public abstract RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindData(RecyclerView.ViewHolder holder, Object item, int position) throws java.text.ParseException;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return setViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            onBindData(holder, items.get(position), position);
        } catch (java.text.ParseException e) {
            Log.e("GenericAdapter", "onBindData", e);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return items == null ? 0 : items.size();
    }
}
