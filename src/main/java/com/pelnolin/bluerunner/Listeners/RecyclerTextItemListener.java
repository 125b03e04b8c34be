/*
 * Single click callback for a recycler text item, which receives the clicked view.
 */
package com.pelnolin.bluerunner.Listeners;

import android.view.View;

public interface RecyclerTextItemListener {

    void onclik(View view);
}
