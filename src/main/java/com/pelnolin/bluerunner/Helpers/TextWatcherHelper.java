/*
 * Adapts one EditText's text, focus and editor-action callbacks into a TextWatcherListener, adding
 * the position, day and dayString values given at construction to each forwarded call.
 */
package com.pelnolin.bluerunner.Helpers;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnolin.bluerunner.Listeners.TextWatcherListener;

public class TextWatcherHelper implements TextWatcher, View.OnFocusChangeListener, TextView.OnEditorActionListener {
    private EditText mEditText;
    private TextWatcherListener listener;
    private  int position;
    private int day;
    private String dayString;

    /**
     * Registers only the focus listener; the caller must still add this object as a text watcher
     * or editor-action listener for those callbacks to arrive.
     */
    public TextWatcherHelper(EditText editText,TextWatcherListener listener, int position, int day,String dayString) {
        mEditText = editText;
        this.listener = listener;
        this.position= position;
        this.day= day;
        this.dayString = dayString;
        editText.setOnFocusChangeListener(this);

    }

    /**
     * Registers nothing, and leaves position and day at 0 and dayString null in every forwarded
     * call.
     */
    public TextWatcherHelper(EditText editText, TextWatcherListener listener) {
        this.listener=listener;
        mEditText= editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        listener.beforeTextChanged(mEditText,position,day, dayString,s,start,count,after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        listener.onTextChanged(mEditText,position,day, dayString,s,start,before,count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        listener.afterTextChanged(mEditText,position,day, dayString,s,this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        listener.onFocusChange(mEditText,position,day, dayString,v, hasFocus);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        ((EditTextHelper)mEditText).setTouchEditorAction(true);
        // mEditText must be an EditTextHelper or the cast above throws ClassCastException.
        // Returning false leaves the action unconsumed, so the platform's default handling still
        // runs.
        return false;
    }
}
