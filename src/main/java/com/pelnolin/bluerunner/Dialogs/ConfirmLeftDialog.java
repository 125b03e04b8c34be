/*
 * A yes/no confirmation dialog takes its title and message from the "title" and "message"
 * arguments and reports the choice to a ConfirmLeftListener. onCreate copies the arguments into
 * fields, and onCreateView then inflates the layout, wires both buttons and replaces the layout
 * text only with non-empty strings. Either button notifies the listener and then dismisses.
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
import android.widget.TextView;

import com.pelnolin.bluerunner.Listeners.Dialog.ConfirmLeftListener;
import com.pelnolin.bluerunner.R;

public class ConfirmLeftDialog extends BaseDialog {

    Button button_no;
    Button button_yes;

    TextView message_dialog;
    TextView title_dialog;
    /**
     * The caller assigns this field; if it is left null, both buttons still close the dialog but
     * report nothing.
     */
    public ConfirmLeftListener listener;

    /**
     * An empty string means keep the text already in the layout, which is what onCreateView checks
     * for.
     */
    private String _message = "";
    private String _title = "";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read in onCreate, which runs before onCreateView, so the fields are filled
        // by the time the text is applied; each key is optional, and a missing key keeps the empty
        // default.
        Bundle bundle = getArguments();
        if (getArguments() != null){
            if (bundle.containsKey("message")){
                _message = bundle.getString("message");
            }
            if (bundle.containsKey("title")){
                _title = bundle.getString("title");
            }
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onActivityCreated(savedInstanceState);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View root = inflater.inflate(R.layout.dialog_confirm_left, container, false);

        button_no = root.findViewById(R.id.no_action);
        button_yes = root.findViewById(R.id.yes_action);

        button_no.setOnClickListener(no_action_pressed);
        button_yes.setOnClickListener(yes_action_pressed);

        message_dialog = root.findViewById(R.id.message_dialog);
        title_dialog = root.findViewById(R.id.title_dialog);

        // matches("") is a regular-expression match that succeeds only on the empty string, so any
        // non-empty message replaces the layout text.
        if(!_message.matches("")){
            message_dialog.setText(_message);
        }

        if(!_title.matches("")){
            title_dialog.setText(_title);
        }

        return root;

    }

    View.OnClickListener yes_action_pressed = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (listener != null){
                listener.yesActionPressed();
            }

            // The dialog closes after the callback whether or not a listener was set.
            dismiss();
        }
    };

    View.OnClickListener no_action_pressed = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (listener != null){
                listener.noActionPressed();
            }

            dismiss();
        }
    };

}
