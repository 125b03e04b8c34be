package com.pelnolin.bluerunner.Handlers;

import android.content.Context;
import android.view.View;

import com.pelnolin.bluerunner.Enums.TypeForms;
import com.pelnolin.bluerunner.Models.Forms.Questions;

// Se utiliza para poder implementar los métodos necesarios para poder ir construyendo los controles
// dependiendo el question y el tipo de option.
public interface formsInterface {
    /**
     * Tells whether this handler builds controls for the given question type.
     */
    boolean canHandlerType(TypeForms type);

    /**
     * Builds a detached view for one question, with listener events carrying these indexes.
     */
    View doHandler(Questions questions, Context context, formsEvents listener, int idxCurrentPage, int idxCurrentQuestion);
}
