/*
 * Confirmation dialog for deleting a message: cancel only dismisses, while delete notifies the
 * listener, if one is set, and then dismisses.
 */
package com.pelnolin.bluerunner.Dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.pelnolin.bluerunner.Listeners.Messages.DeleteMessageListener;
import com.pelnolin.bluerunner.R;

public class DeleteMessageDialog extends BaseDialog {

    Button cancelDelete,delete;

    /**
     * Set by the caller; when it is null, confirming the deletion just closes the dialog.
     */
    public DeleteMessageListener listener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        // The title feature is requested before the superclass call so it is in place before the
        // dialog content exists; the keyboard is kept hidden.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_message_delete, container, false);
        cancelDelete = view.findViewById(R.id.cancel_delete_message);
        delete = view.findViewById(R.id.delete_message);
        cancelDelete.setOnClickListener(cancel_delete_pressed);
        delete.setOnClickListener(confirm_delete_pressed);

        return view;
    }


   View.OnClickListener cancel_delete_pressed = view -> {
       dismiss();
   };

    View.OnClickListener confirm_delete_pressed = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The listener runs before dismiss, while the fragment is still attached.
            if(listener != null){
                listener.onDeleteMessageClick();
            }
            dismiss();
        }
    };

}
