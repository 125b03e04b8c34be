/*
 * Click listener that forwards only the first click to onOneClick and ignores later clicks until
 * reset() is called.
 */
package com.pelnolin.bluerunner.Listeners;

import android.view.View;

public abstract class OnOneOffClickListener implements View.OnClickListener {
    /**
     * Starts true, so the first click goes through; only onClick clears it and only reset sets it
     * back.
     */
    private boolean clickable = true;
    @Override public void onClick(View v) {
        if ( clickable ) {
            // The flag is cleared before onOneClick runs, so clicks that arrive during the handler
            // are dropped, and the flag stays cleared even if the handler throws.
            clickable = false;
            onOneClick(v);
        }
    }
    public abstract void onOneClick(View v);
    /**
     * Call this once the action finishes to accept clicks again; without it the listener ignores
     * every further click.
     */
    public void reset() { clickable = true; }


}
