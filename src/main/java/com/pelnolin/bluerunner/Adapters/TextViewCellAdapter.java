/*
 * Shows a list of strings, one TextView cell each. Every cell shares this adapter as its click
 * handler, which passes the clicked view to the listener. The position stored in the view's tag at
 * bind time lets the listener find which item was tapped.
 */
package com.pelnolin.bluerunner.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnolin.bluerunner.Listeners.RecyclerTextItemListener;
import com.pelnolin.bluerunner.R;

import java.util.ArrayList;

public class TextViewCellAdapter extends GenericAdapter implements View.OnClickListener{

    private RecyclerTextItemListener listener;

    public TextViewCellAdapter(Context context, ArrayList listItem,RecyclerTextItemListener listener) {
        super(context,listItem);
        this.listener = listener;
    }

    /**
     * Without a listener, clicks on cells are ignored.
     */
    public TextViewCellAdapter(Context context, ArrayList list) {
        super(context, list);
    }

    @Override
    public void onClick(View view) {
        if (listener != null){
             listener.onclik(view);
        }
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup viewGroup, int viewType) {
        TextView layout = (TextView) LayoutInflater.from(getContext())
                .inflate(R.layout.textview_recycler_item, viewGroup, false);
        // One handler serves all cells, so the tag set in onBindData is the only thing that tells
        // them apart.
        layout.setOnClickListener(this);
        return new PlaceHolder(layout);
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder viewHolder, Object object, int position) {
        // Every item must be a String, or this cast throws ClassCastException.
        String valueText = (String) object;
        PlaceHolder ph = (PlaceHolder)viewHolder;
        // The tag is refreshed on each bind, so a recycled cell reports its current position.
        ph.mTextView.setTag(position);
        ph.mTextView.setText(valueText);
    }

    public static class PlaceHolder extends RecyclerView.ViewHolder {

        public TextView mTextView;
        public PlaceHolder(TextView view) {
            super(view);
            mTextView = view;
        }

    }

}
