/*
 * Asks whether to abandon a form and offers three buttons, whose handlers are wired in
 * onCreateView; the listener field is the only link back to the form.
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

import com.pelnolin.bluerunner.Listeners.Forms.DiscardFormListener;
import com.pelnolin.bluerunner.R;

/**
 * Close only dismisses; discard and save-draft dismiss and tell the listener.
 */
public class DiscardFormDialog extends BaseDialog {

    ImageButton close;
    Button btnYesDiscard;
    Button saveDraft;

    /**
     * Set by the caller before the dialog is shown; when it is null, discard and save-draft still
     * close the dialog but nothing else happens.
     */
    public DiscardFormListener listener;

    /**
     * Kept as a public no-argument constructor because Android recreates fragments through it, for
     * example after a configuration change.
     */
    public DiscardFormDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // No title bar, requested before the superclass call so it applies before the content is
        // set, and the soft keyboard stays hidden.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_discard_form, container, false);

        close       = view.findViewById(R.id.btnClose);
        btnYesDiscard = view.findViewById(R.id.btnYesDiscard);
        // The three view IDs must exist in dialog_discard_form, or findViewById returns null and
        // the listener wiring below fails.
        saveDraft   = view.findViewById(R.id.saveDraft);

        close.setOnClickListener(close_Onclick);
        btnYesDiscard.setOnClickListener(discard_OnClick);
        saveDraft.setOnClickListener(save_Onclick);

        return view;
    }

    private View.OnClickListener close_Onclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Close dialog
            dismiss();
        }
    };

    private View.OnClickListener save_Onclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Close dialog
            dismiss();
            // Dismiss comes first, so the listener runs after the dismissal has been requested;
            // both handlers skip the callback when no listener is set.
            if (listener != null)
                listener.onSaveDraftForm();
        }
    };

    private View.OnClickListener discard_OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Close dialog
            dismiss();
            if (listener != null)
                listener.onDiscardForm();
        }
    };


}
