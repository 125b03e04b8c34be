/*
 * Shows a fixed notes layout under a title taken from the optional "title" argument, with a close
 * button that dismisses it. The fragment itself is the close button's click listener, so onClick
 * serves only that button.
 */
package com.pelnolin.bluerunner.Dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelnolin.bluerunner.R;

public class NotesDialog extends BaseDialog implements View.OnClickListener {

    TextView title;
    ImageButton close;
    /**
     * Stays empty when there are no arguments or no "title" key, and onCreateView sets it
     * unconditionally, so the title view is then blank.
     */
    String titleToDialog = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments()!=null) {
            if (getArguments().containsKey("title"))
                titleToDialog = getArguments().getString("title");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Requested before super.onActivityCreated, because window features must be set before the
        // dialog gets its content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_notes, container, false);

        title = root.findViewById(R.id.title);
        close = root.findViewById(R.id.close);

        title.setText(titleToDialog);

        close.setOnClickListener(this);

        return root;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
