package com.pelnolin.bluerunner.Listeners;

import android.os.SystemClock;
import android.view.View;

/**
 * Forwards a click to onSingleClick, dropping any further click that comes within
 * MIN_CLICK_INTERVAL of the last one forwarded, so a double tap acts once.
 */
public abstract class DoubleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 1000;
    /**
     * Starts one interval back, so the first click is always forwarded.
     */
    private long mLastClickTime = -MIN_CLICK_INTERVAL;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - mLastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        mLastClickTime = now;
        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
