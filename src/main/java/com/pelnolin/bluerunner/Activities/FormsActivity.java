/*
 * Switches one layout between a list section and a form section. The list section holds the
 * enabled server forms from FormsDao and the drafts kept on the device. Opening a form works on a
 * copy in currentForm, and FormsFieldsHelper builds its fields. Field changes come back through
 * the formsEvents callbacks as group, question and option indexes and are written into that copy,
 * while the date, time and signature dialogs report back through their listeners. Submitting
 * checks the required answers and the signature, sends a FormSubmit, and on success deletes the
 * stored draft. The submitting flag decides whether tryAgain repeats the submit or the list load.
 */
package com.pelnolin.bluerunner.Activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caverock.androidsvg.SVG;
import com.google.gson.Gson;
import com.pelnolin.bluerunner.Adapters.CellFormsAdapter;
import com.pelnolin.bluerunner.Adapters.DividerItemDecoration;
import com.pelnolin.bluerunner.Dao.Forms.FormsDao;
import com.pelnolin.bluerunner.Dialogs.DatePickerFormDialog;
import com.pelnolin.bluerunner.Dialogs.DiscardFormDialog;
import com.pelnolin.bluerunner.Dialogs.ErrorOpsDialog;
import com.pelnolin.bluerunner.Dialogs.SignatureDialog;
import com.pelnolin.bluerunner.Dialogs.SuccessOpsDialog;
import com.pelnolin.bluerunner.Dialogs.TimePickerFormDialog;
import com.pelnolin.bluerunner.Enums.TypeForms;
import com.pelnolin.bluerunner.Handlers.formsEvents;
import com.pelnolin.bluerunner.Helpers.FormsFieldsHelper;
import com.pelnolin.bluerunner.Helpers.FormsHelpers.DateControlHelper;
import com.pelnolin.bluerunner.Helpers.FormsHelpers.EditTextFormHelper;
import com.pelnolin.bluerunner.Helpers.FormsHelpers.controlsForm;
import com.pelnolin.bluerunner.Listeners.Dialog.DatePickerFormDialogListener;
import com.pelnolin.bluerunner.Listeners.Dialog.ErrorDialogListener;
import com.pelnolin.bluerunner.Listeners.Dialog.SignatureListener;
import com.pelnolin.bluerunner.Listeners.Dialog.SuccessDialogListener;
import com.pelnolin.bluerunner.Listeners.Forms.DiscardFormListener;
import com.pelnolin.bluerunner.Listeners.Forms.FormsDaoListener;
import com.pelnolin.bluerunner.Listeners.Forms.FormsListListener;
import com.pelnolin.bluerunner.Models.Forms.Answers;
import com.pelnolin.bluerunner.Models.Forms.Form;
import com.pelnolin.bluerunner.Models.Forms.FormSubmit;
import com.pelnolin.bluerunner.Models.Forms.Options;
import com.pelnolin.bluerunner.Models.Forms.QuestionGroups;
import com.pelnolin.bluerunner.Models.Forms.Questions;
import com.pelnolin.bluerunner.Models.Models;
import com.pelnolin.bluerunner.R;
import com.pelnolin.bluerunner.Utils.Utils;

import java.util.ArrayList;
import java.util.Date;

/**
 * Lists the server's forms and the saved drafts. Opening one builds its fields; the answers are
 * kept in the open form's questions until it is submitted or saved as a draft.
 */
public class FormsActivity extends BaseActivity implements FormsDaoListener, FormsListListener, formsEvents,
        DatePickerFormDialogListener, SignatureListener, DiscardFormListener, ErrorDialogListener, SuccessDialogListener {

    private FormsDao dao;
    /**
     * Non-null only while a form is open: onSelectForm sets it and closeForm clears it.
     * onBackPressed relies on this to tell the two sections apart.
     */
    private Form currentForm;
    /**
     * Set by DateTimeOnClick and read when the date or time dialog returns; the casts there expect
     * a DateControlHelper.
     */
    private controlsForm currentDateControl;
    /**
     * True from the start of a submit until the next list load, so an error dialog's try again
     * repeats the right request.
     */
    private boolean submitting = false;

    View listSection;
    View formSection;
    RecyclerView formsList;
    RecyclerView draftsList;
    TextView draftsTitle;
    TextView formName;
    TextView formDescription;
    FormsFieldsHelper formFields;
    View signatureArea;
    ImageView signatureImage;
    TextView signError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forms);
        setToolbar();
        ((TextView) getToolbar().findViewById(R.id.title)).setText(R.string.forms_title);

        listSection = findViewById(R.id.list_section);
        formSection = findViewById(R.id.form_section);
        formsList = findViewById(R.id.forms_list);
        draftsList = findViewById(R.id.drafts_list);
        draftsTitle = findViewById(R.id.drafts_title);
        formName = findViewById(R.id.form_name);
        formDescription = findViewById(R.id.form_description);
        formFields = findViewById(R.id.form_fields);
        signatureArea = findViewById(R.id.signature_area);
        signatureImage = findViewById(R.id.signature_image);
        signError = findViewById(R.id.sign_error);

        formsList.setLayoutManager(new LinearLayoutManager(this));
        formsList.addItemDecoration(new DividerItemDecoration(this));
        draftsList.setLayoutManager(new LinearLayoutManager(this));
        draftsList.addItemDecoration(new DividerItemDecoration(this));

        // The field events of the open form come back to this screen.
        formFields.listener = this;

        signatureArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignatureDialog dialog = new SignatureDialog();
                dialog.listener = FormsActivity.this;
                dialog.show(getSupportFragmentManager(), "Signature Dialog");
            }
        });
        findViewById(R.id.submit_form).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
        findViewById(R.id.save_draft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveDraftForm();
            }
        });

        // The dao gets the application context rather than the activity.
        dao = new FormsDao(getApplicationContext(), this);
        // Drafts come from local storage, so they show even when the list request fails.
        loadDrafts();
        callServices();
    }

    @Override
    public void callServices() {
        super.callServices();
        // Reset so that an error during the list load is retried as a list load, not as a submit.
        submitting = false;
        startDialog();
        dao.getFormsList();
    }

    private void loadDrafts() {
        // Reads every stored Form; an empty result hides the drafts heading.
        ArrayList<Models> drafts = new Form().returnObjects(this);
        draftsTitle.setVisibility(drafts.isEmpty() ? View.GONE : View.VISIBLE);
        draftsList.setAdapter(new CellFormsAdapter(this, true, drafts, this));
    }

    @Override
    public void getsListForms(ArrayList<Form> forms) {
        stopDialog();
        // Only forms flagged enabled are listed; for example, three forms with one disabled give
        // two rows.
        ArrayList<Form> enabled = new ArrayList<>();
        for (Form form : forms) {
            if (form.getIsEnabled())
                enabled.add(form);
        }
        formsList.setAdapter(new CellFormsAdapter(this, false, enabled, this));
    }

    @Override
    public void onSelectForm(Form form, int position) {
        // A copy is filled in, so the listed form stays blank (or the draft stays as saved).
        currentForm = new Gson().fromJson(new Gson().toJson(form), Form.class);
        formName.setText(currentForm.getName());
        formDescription.setText(currentForm.getDescription());
        // Clears any signature error left over from the previous form.
        signError.setVisibility(View.GONE);
        signatureArea.setBackgroundResource(R.drawable.shape_fields_forms);
        // A draft that already holds a signature shows it at once.
        showSignature();
        buildFields();
        listSection.setVisibility(View.GONE);
        formSection.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDeleteForm(Form form, int position) {
        // Removes the draft under its storage key, then rebuilds the drafts list so the row
        // disappears.
        form.deleteObject(this, form.getKeyStringStorage());
        loadDrafts();
    }

    private void buildFields() {
        // Without clearing first, the fields would be added again under the old ones on every
        // rebuild.
        formFields.removeAllViews();
        formFields.addElement(currentForm.getContent().getQuestionGroups());
    }

    private void showSignature() {
        if (currentForm.getSign() == null) {
            signatureImage.setImageDrawable(null);
            return;
        }
        try {
            SVG svg = SVG.getFromString(currentForm.getSign());
            // Before layout the view measures 0, so 600 by 200 is used instead.
            int width = signatureImage.getWidth() > 0 ? signatureImage.getWidth() : 600;
            int height = signatureImage.getHeight() > 0 ? signatureImage.getHeight() : 200;
            // The smaller ratio keeps the aspect. For example, a 600 by 200 area and a 300 by 50
            // document give min(2, 4) = 2. A document without a positive size is drawn at scale 1.
            float scale = svg.getDocumentWidth() > 0 && svg.getDocumentHeight() > 0
                    ? Math.min(width / svg.getDocumentWidth(), height / svg.getDocumentHeight()) : 1f;
            signatureImage.setImageBitmap(Utils.generateImage(svg, width, height, scale, scale));
        } catch (Exception e) {
            signatureImage.setImageDrawable(null);
        }
    }

    /**
     * Reloads the drafts so a draft just saved or submitted is shown or gone.
     */
    private void closeForm() {
        currentForm = null;
        formFields.removeAllViews();
        formSection.setVisibility(View.GONE);
        listSection.setVisibility(View.VISIBLE);
        loadDrafts();
    }

    /**
     * The answer sent for a question; an empty string when it has none.
     */
    private String getResponse(Questions question) {
        StringBuilder sb = new StringBuilder();
        // Option types join the selected texts with commas, so options A and C give "A,C". A
        // switch always gives "true" or "false" and so is never empty. Other types are trimmed, so
        // whitespace alone counts as no answer.
        switch (question.getType()) {
            case CHECK_BOX:
            case RADIO:
            case SELECT:
                for (Options option : question.getOptions()) {
                    if (option.isSelected())
                        sb.append(sb.length() > 0 ? "," : "").append(option.getText());
                }
                return sb.toString();
            case SWITCH:
                return String.valueOf(question.isValueBool());
            default:
                return question.getValue() == null ? "" : question.getValue().trim();
        }
    }

    private void submitForm() {
        boolean valid = true;
        for (QuestionGroups group : currentForm.getContent().getQuestionGroups()) {
            for (Questions question : group.getQuestions()) {
                // Sets or clears the flag on every question, so errors from an earlier attempt go
                // away once they are answered.
                question.setWithError(question.isRequired() && getResponse(question).isEmpty());
                if (question.isWithError())
                    valid = false;
            }
        }
        // A signature is missing only when the form requires one and none has been drawn.
        boolean signMissing = currentForm.isSignIsMandatory() && currentForm.getSign() == null;
        signError.setVisibility(signMissing ? View.VISIBLE : View.GONE);
        signatureArea.setBackgroundResource(signMissing ? R.drawable.shape_fields_error_forms : R.drawable.shape_fields_forms);
        // The fields are built again so each one shows its error state.
        buildFields();
        // The errors are already on screen, so nothing is sent.
        if (!valid || signMissing)
            return;

        FormSubmit formSubmit = new FormSubmit();
        formSubmit.setFormId(currentForm.getId());
        formSubmit.setSchoolId(SchoolIdentifier);
        formSubmit.setSign(currentForm.getSign());
        for (QuestionGroups group : currentForm.getContent().getQuestionGroups()) {
            for (Questions question : group.getQuestions()) {
                String response = getResponse(question);
                // Questions with no answer are left out of the request rather than sent empty.
                if (!response.isEmpty()) {
                    Answers answer = new Answers();
                    answer.setQuestionId(question.getId());
                    answer.setResponse(response);
                    formSubmit.getAnswers().add(answer);
                }
            }
        }
        // Set before the request so that an error's try again calls submitForm, which validates
        // again and resends.
        submitting = true;
        startDialog();
        dao.submitForms(formSubmit);
    }

    @Override
    public void formsSubmitedSucces() {
        stopDialog();
        // A submitted draft is not kept.
        currentForm.deleteObject(this, currentForm.getKeyStringStorage());
        // closeForm nulls currentForm, so the draft must be deleted before it runs. The list is
        // back in view before the success dialog appears.
        closeForm();
        SuccessOpsDialog dialog = new SuccessOpsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("message", getString(R.string.form_submitted));
        dialog.setArguments(bundle);
        dialog.listener = this;
        dialog.show(getSupportFragmentManager(), "Success Dialog");
    }

    @Override
    public void onSaveDraftForm() {
        // Stamps the save time, then persists the whole copy, including its answers and signature;
        // closeForm then lists it.
        currentForm.setDateSaved(new Date());
        currentForm.persistObject(this);
        closeForm();
    }

    @Override
    public void onDiscardForm() {
        // Only the copy is dropped, so a stored draft stays as it was last saved.
        closeForm();
    }

    @Override
    public void onBackPressed() {
        // Leaving an open form asks whether to discard it or keep it as a draft.
        if (currentForm != null) {
            DiscardFormDialog dialog = new DiscardFormDialog();
            dialog.listener = this;
            dialog.show(getSupportFragmentManager(), "Discard Dialog");
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void goDashboardPressed() {
        // Closes this screen from the success dialog.
        finish();
    }

    @Override
    public void tryAgain() {
        // Repeats whichever request failed last: the submit or the list load.
        if (submitting)
            submitForm();
        else
            callServices();
    }

    @Override
    void handlerError(String message) {
        stopDialog();
        // The dialog's listener is this activity, so its try again reaches tryAgain.
        ErrorOpsDialog dialog = new ErrorOpsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        dialog.setArguments(bundle);
        dialog.listener = this;
        dialog.show(getSupportFragmentManager(), "Error Dialog");
    }

    @Override
    public void handlerTimeoutError(String title, String message) {
        // A timeout ends the session.
        logOut(true);
    }

    /**
     * The callbacks call the group index idxCurrentPage; both indexes come from the field that
     * raised the event.
     */
    private Questions getQuestion(int idxGroup, int idxQuestion) {
        return currentForm.getContent().getQuestionGroups().get(idxGroup).getQuestions().get(idxQuestion);
    }

    @Override
    public void CheckedChanged(boolean checked, int idxCurrentPage, int idxCurrentQuestion, int idxCurrentOption) {
        // Check boxes are independent, so only the touched option changes.
        getQuestion(idxCurrentPage, idxCurrentQuestion).getOptions().get(idxCurrentOption).setSelected(checked);
    }

    @Override
    public void SwitchChanged(boolean checked, String questionId, int idxCurrentPage, int idxCurrentQuestion) {
        getQuestion(idxCurrentPage, idxCurrentQuestion).setValueBool(checked);
    }

    @Override
    public void RadioChanged(boolean checked, int idxCurrentPage, int idxCurrentQuestion, int idxCurrentOption) {
        // Keeps at most one option selected. With four options and option 2 checked, only option 2
        // is true; an unchecked event clears all four.
        ArrayList<Options> options = getQuestion(idxCurrentPage, idxCurrentQuestion).getOptions();
        for (int i = 0; i < options.size(); i++)
            options.get(i).setSelected(i == idxCurrentOption && checked);
    }

    @Override
    public void SelectedChange(String selectedText, int idxCurrentPage, int idxCurrentQuestion, int idxCurrentOption) {
        // Marks the chosen option alone and also keeps the text, although getResponse builds a
        // select's answer from the options.
        Questions question = getQuestion(idxCurrentPage, idxCurrentQuestion);
        for (int i = 0; i < question.getOptions().size(); i++)
            question.getOptions().get(i).setSelected(i == idxCurrentOption);
        question.setValueString(selectedText);
    }

    /**
     * The field must be an EditTextFormHelper; its full current text replaces the question's
     * value.
     */
    @Override
    public void ChangeEditText(EditText editText) {
        ((EditTextFormHelper) editText).getQuestion().setValueString(editText.getText().toString());
    }

    @Override
    public void DateTimeOnClick(controlsForm date_time_form, int idxCurrentQuestion, TypeForms type) {
        // Remembered so the dialog result can be written back to this field.
        currentDateControl = date_time_form;
        // Any type other than DATE opens the time picker.
        if (type == TypeForms.DATE) {
            DatePickerFormDialog dialog = new DatePickerFormDialog();
            dialog.listener = this;
            dialog.show(getSupportFragmentManager(), "Date Dialog");
        } else {
            TimePickerFormDialog dialog = new TimePickerFormDialog();
            dialog.listener = this;
            dialog.show(getSupportFragmentManager(), "Time Dialog");
        }
    }

    @Override
    public void onEditorActionDone(TextView v, int actionId, KeyEvent event) {
        hideSoftKeyboard();
    }

    @Override
    public void dateSelected(Date startDate, String strStartDate) {
        // A null date is ignored, and the field keeps its previous value.
        if (startDate == null)
            return;
        DateControlHelper control = (DateControlHelper) currentDateControl;
        control.getQuestion().setDateValue(startDate);
        control.getQuestion().setValueString(strStartDate);
        ((TextView) control.findViewById(R.id.date_time_form)).setText(strStartDate);
    }

    @Override
    public void timeSelected(String time) {
        // Only the text is stored for a time; the question's date value is not touched.
        DateControlHelper control = (DateControlHelper) currentDateControl;
        control.getQuestion().setValueString(time);
        ((TextView) control.findViewById(R.id.date_time_form)).setText(time);
    }

    @Override
    public void getSignatureSvg(String svg) {
        // A new signature clears the missing-signature error and redraws the preview.
        currentForm.setSign(svg);
        signError.setVisibility(View.GONE);
        signatureArea.setBackgroundResource(R.drawable.shape_fields_forms);
        showSignature();
    }
}
