package com.pelnolin.bluerunner.Listeners;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.pelnolin.bluerunner.Helpers.TextWatcherHelper;

/**
 * Relays EditText events with the positions and tag2 that identify which field in a list raised
 * them.
 */
public interface TextWatcherListener {

    /**
     * i, i1 and i2 keep the order of TextWatcher.onTextChanged: start, before, count.
     */
    void onTextChanged(EditText editText, int parentPosition, int childPosition, String tag2, CharSequence charSequence, int i, int i1, int i2);

    /**
     * i, i1 and i2 keep the order of TextWatcher.beforeTextChanged: start, count, after.
     */
    void beforeTextChanged(EditText editText, int parentPosition, int childPosition, String tag2, CharSequence charSequence, int i, int i1, int i2);

    void afterTextChanged(EditText editText, int parentPosition, int childPosition, String tag2, Editable editable, TextWatcherHelper textWatcherHelper);

    /**
     * view and b mirror View.OnFocusChangeListener: the view and whether it now has focus.
     */
    void onFocusChange(EditText editText, int parentPosition, int childPosition, String tag2, View view, boolean b);
}
