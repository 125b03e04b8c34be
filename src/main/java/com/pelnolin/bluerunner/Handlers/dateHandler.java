/*
 * Builds the view for a date or time question: a tappable field, an icon picked by type, the saved
 * value and an error state. The field holds its question and its page and question indices.
 * Tapping it finds the question index on the nearest tagged view and passes the field, that index
 * and the question's own type to the formsEvents listener, which does the picking. The listener
 * used is the one stored by the latest doHandler call.
 */
package com.pelnolin.bluerunner.Handlers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnolin.bluerunner.Enums.TypeForms;
import com.pelnolin.bluerunner.Helpers.FormsHelpers.DateControlHelper;
import com.pelnolin.bluerunner.Helpers.FormsHelpers.controlsForm;
import com.pelnolin.bluerunner.Models.Forms.Questions;
import com.pelnolin.bluerunner.R;

public class dateHandler implements formsInterface {
    formsEvents listener;
    /**
     * Holds the type of the last question built; clicks read the type from the clicked field's own
     * question instead, so one instance can serve date and time fields together.
     */
    TypeForms type;

    @Override
    public boolean canHandlerType(TypeForms type) {
        return type == TypeForms.DATE || type == TypeForms.TIME;
    }

    @Override
    public View doHandler(Questions questions, Context context, formsEvents listener, int idxCurrentPage, int idxCurrentQuestion) {
        type = questions.getType();
        this.listener = listener;

        // Inflated without a parent; the caller attaches the returned view.
        View group = LayoutInflater.from(context).inflate(R.layout.datetime_field_forms, null);

        ((DateControlHelper)group.findViewById(R.id.field_form)).setQuestion(questions);
        ((DateControlHelper)group.findViewById(R.id.field_form)).setPositionX(idxCurrentPage);
        ((DateControlHelper)group.findViewById(R.id.field_form)).setPositionY(idxCurrentQuestion);

        // Events
        group.findViewById(R.id.field_form).setOnClickListener(date_time_onclick);


        ((TextView) group.findViewById(R.id.title_form)).setText(questions.getText());

        // Required
        if (!questions.isRequired())
            group.findViewById(R.id.error_required).setVisibility(View.GONE);

        // DATE gets ic_event and TIME gets ic_access_time; canHandlerType admits no other type.
        if (type == TypeForms.DATE)
            ((ImageView) group.findViewById(R.id.icon_time)).setImageResource(R.mipmap.ic_event);
        else if (type == TypeForms.TIME)
            ((ImageView) group.findViewById(R.id.icon_time)).setImageResource(R.mipmap.ic_access_time);

        // Error
        if (questions.isWithError()) {
            // In the error state the field gets the error shape and the message shows; otherwise
            // the normal shape is set and the message hidden.
            group.findViewById(R.id.field_form).setBackground(context.getDrawable(R.drawable.shape_fields_error_forms));
            group.findViewById(R.id.error_message).setVisibility(View.VISIBLE);
        } else {
            group.findViewById(R.id.field_form).setBackground(context.getDrawable(R.drawable.shape_fields_forms));
            group.findViewById(R.id.error_message).setVisibility(View.GONE);
        }

        // Value
        if (questions.getValue() != null)
            ((TextView) group.findViewById(R.id.date_time_form)).setText(questions.getValue());


        return group;
    }

    /**
     * Shared by every field this handler builds; the clicked view must be a DateControlHelper,
     * since it is cast to one below.
     */
    View.OnClickListener date_time_onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The search starts at the clicked view itself, so a tag on the field wins over one on
            // a parent; the tag must be an Integer, because it is unboxed to int and passed on as
            // the question index.
            View current = v;
            int tag = -1;

            // Walk up the parents until a view carrying a tag is found
            while (true) {
                // The loop has no other exit, so some view in the parent chain must carry a tag.
                if (current.getTag() != null) {
                    tag = (int) current.getTag();
                    break;
                }
                current = (View) current.getParent();
            }

            // Call the listener with the type of the clicked field's own question
            listener.DateTimeOnClick((controlsForm) v, tag, ((DateControlHelper) v).getQuestion().getType());
        }
    };
}
