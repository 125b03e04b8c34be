/*
 * Confirmation dialog about discarding changes; its two buttons, close and confirm, both only
 * dismiss it. It has no listener, so the code that shows it gets no signal about which button was
 * pressed.
 */
package com.pelnolin.bluerunner.Dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.pelnolin.bluerunner.R;

public class DiscardOpsDialog extends BaseDialog {

    ImageButton close;
    Button discardConfirm;

    /**
     * Public no-argument constructor that Android uses to recreate the fragment; no arguments are
     * read.
     */
    public DiscardOpsDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The title is removed before the superclass call, and the keyboard stays hidden while the
        // dialog is up.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates dialog_discard_changes, which must contain btnClose and btnDiscardConfirm.
        View view = inflater.inflate(R.layout.dialog_discard_changes, container, false);

        close       = view.findViewById(R.id.btnClose);
        discardConfirm   = view.findViewById(R.id.btnDiscardConfirm);

        close.setOnClickListener(close_Onclick);
        discardConfirm.setOnClickListener(discard_OnClick);

        return view;
    }


    private View.OnClickListener close_Onclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Close dialog
            dismiss();
        }
    };

    /**
     * Identical to close_Onclick; confirming has no effect beyond closing.
     */
    private View.OnClickListener discard_OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Close dialog
            dismiss();
        }
    };


}
