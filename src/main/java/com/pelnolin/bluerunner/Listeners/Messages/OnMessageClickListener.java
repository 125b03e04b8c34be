/*
 * Click callback giving the clicked View and its list position.
 */
package com.pelnolin.bluerunner.Listeners.Messages;

import android.view.View;

public interface OnMessageClickListener {

    void onMessageClick(View v, int position);

}
