package com.pelnolin.bluerunner.Dialogs;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Base class for dialogs, allows the user to overwrite the show and onSaveInstanceState methods
 * to adjust the dialog logic to our needs.
 */

public class BaseDialog extends DialogFragment {

    /**
     * Commits allowing state loss, so showing after onSaveInstanceState does not throw, though
     * such a dialog may not come back after recreation. Any other IllegalStateException is only
     * logged and the dialog is not shown.
     */
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.add(this, tag);
            fragmentTransaction.commitAllowingStateLoss();
        }
        catch(IllegalStateException exception)
        {
            Log.d("Fragment","Exception",exception);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outstate){
        super.onSaveInstanceState(outstate);
    }
}
