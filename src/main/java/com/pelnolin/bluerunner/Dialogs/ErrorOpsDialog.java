/*
 * Error dialog that shows an optional message passed in the arguments and offers close or try
 * again. Only try again notifies the listener, after dismissing.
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
import android.widget.TextView;

import com.pelnolin.bluerunner.Listeners.Dialog.ErrorDialogListener;
import com.pelnolin.bluerunner.R;

public class ErrorOpsDialog extends BaseDialog {

    ImageButton close;
    Button tryAgain;
    TextView message;

    /**
     * Stays empty unless the "message" argument is present; while empty, the layout's own text is
     * shown.
     */
    private String _message = "";

    public ErrorDialogListener listener;

    public ErrorOpsDialog() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the report dialog, this one tolerates a missing arguments bundle.
        if(getArguments() != null){
            if(getArguments().containsKey("message")){
                _message = getArguments().getString("message");
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The title is removed before the superclass call, and the keyboard is kept hidden.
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
        View view = inflater.inflate(R.layout.dialog_error_ops, container, false);

        close       = view.findViewById(R.id.btnClose);
        tryAgain    = view.findViewById(R.id.btnTryAgain);
        message     = view.findViewById(R.id.message_dialog);

        close.setOnClickListener(closeOnClick);
        tryAgain.setOnClickListener(tryAgainOnClick);

        // matches("") is true only for the empty string, so a message of only spaces still
        // replaces the default text.
        if(!_message.matches("")){
            message.setText(_message);
        }
        return view;

    }

    private View.OnClickListener closeOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };


    private View.OnClickListener tryAgainOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Dismiss runs before tryAgain, so a listener that retries or shows a new dialog does
            // so while this one is closing; a null listener just closes.
            dismiss();
            if(listener!=null){
                listener.tryAgain();
            }
        }
    };

}
