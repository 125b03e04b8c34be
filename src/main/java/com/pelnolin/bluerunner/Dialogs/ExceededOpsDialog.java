/*
 * Asks for a required comment about an exceeded entry, identified by the detail, day and position
 * arguments, which go back to the listener unchanged. Back press and outside touches cannot cancel
 * the dialog. It ends only through cancel, which reports the cancellation, or through submit,
 * which reports the comment once it passes validation.
 */
package com.pelnolin.bluerunner.Dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.pelnolin.bluerunner.Listeners.Dialog.ExceededDialogListener;
import com.pelnolin.bluerunner.R;

public class ExceededOpsDialog extends BaseDialog {

    ImageButton cancel;
    Button submit;
    EditText comment;

    String detailExceeded = "";
    int position = 0;
    int day = 0;

    /**
     * Must be set before the dialog is shown, because both buttons call it without a null check.
     */
    public ExceededDialogListener listener;

    public ExceededOpsDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects an arguments bundle; a missing int key reads as 0 and a missing detail reads as
        // null.
        detailExceeded = getArguments().getString("detail");
        position = getArguments().getInt("position");
        day = getArguments().getInt("day");

        setCancelable(false);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The keyboard is forced visible for the comment field, and onViewCreated anchors the
        // window to the top centre.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        getDialog().getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        getDialog().getWindow().setAttributes(params);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ops_exceeded, container, false);

        cancel  = view.findViewById(R.id.closeButton);
        submit  = view.findViewById(R.id.btn_submit);
        comment = view.findViewById(R.id.comment);

        cancel.setOnClickListener(cancelOnClick);
        submit.setOnClickListener(submitOnClick);

        return view;
    }

    private View.OnClickListener cancelOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
            listener.handleExceededDialogCancel(detailExceeded, day, position);
        }
    };

    private View.OnClickListener submitOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // An invalid comment leaves the dialog open with an error on the field; the listener
            // receives the untrimmed text.
            if(validateComment(comment.getText().toString()) == true){
                dismiss();
                listener.handleExceededDialogSuccess(detailExceeded,day, comment.getText().toString(), position);
            }else{
                comment.setError("The comment is required.");
            }
        }
    };

    /**
     * Rejects text that is empty after trimming, so "  " fails while " a " passes.
     */
    private boolean validateComment(String val){
        if(val.trim().matches("")){
            return false;
        }else{
            return true;
        }
    }


}
