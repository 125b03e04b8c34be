/*
 * Callback that delivers the loaded forms list and a form-submission success, plus the inherited
 * error and session callbacks.
 */
package com.pelnolin.bluerunner.Listeners.Forms;

import com.pelnolin.bluerunner.Listeners.HandlerErrorListener;
import com.pelnolin.bluerunner.Models.Forms.Form;

import java.util.ArrayList;

public interface FormsDaoListener extends HandlerErrorListener {
    void getsListForms(ArrayList<Form> forms);
    void formsSubmitedSucces();

}
