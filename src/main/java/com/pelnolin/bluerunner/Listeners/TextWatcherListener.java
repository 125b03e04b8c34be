package com.pelnolin.bluerunner.Listeners;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.pelnolin.bluerunner.Helpers.TextWatcherHelper;

/**
 * Relays EditText events with the positions and tag that identify which field in a list raised
 * them.
 */
public interface TextWatcherListener {

    /**
     * start, before and count keep the order of TextWatcher.onTextChanged.
     */
    void onTextChanged(EditText editText, int parentPosition, int childPosition, String tag, CharSequence charSequence, int start, int before, int count);

    /**
     * start, count and after keep the order of TextWatcher.beforeTextChanged.
     */
    void beforeTextChanged(EditText editText, int parentPosition, int childPosition, String tag, CharSequence charSequence, int start, int count, int after);

    void afterTextChanged(EditText editText, int parentPosition, int childPosition, String tag, Editable editable, TextWatcherHelper textWatcherHelper);

    /**
     * view and hasFocus mirror View.OnFocusChangeListener: the view and whether it now has focus.
     */
    void onFocusChange(EditText editText, int parentPosition, int childPosition, String tag, View view, boolean hasFocus);
}
