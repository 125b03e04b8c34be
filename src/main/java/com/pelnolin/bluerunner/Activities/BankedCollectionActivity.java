/*
 * Runs the banked collection form, where the user enters counts of each coin and note, a cheque
 * amount and an amount left in the safe, and keeps row values, coin and note subtotals and a grand
 * total up to date while they type. Each watched field reports to this activity through
 * TextWatcherHelper. beforeTextChanged saves the old text first, so afterTextChanged can put back
 * an edit that fails the decimal check. Submitting checks the bag, receipt and pay-in book
 * numbers, builds a BankedCash from the fields and the shown totals, and hands it to
 * BankedCashDao. The result comes back through the listener callbacks at the end of the class.
 */
package com.pelnolin.bluerunner.Activities;

import android.animation.Animator;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.pelnolin.bluerunner.Dao.BankedCollection.BankedCashDao;
import com.pelnolin.bluerunner.Dialogs.ConfirmLeftDialog;
import com.pelnolin.bluerunner.Dialogs.ErrorOpsDialog;
import com.pelnolin.bluerunner.Dialogs.SuccessOpsDialog;
import com.pelnolin.bluerunner.Helpers.TextWatcherHelper;
import com.pelnolin.bluerunner.Listeners.BankedCollection.BankedCashListener;
import com.pelnolin.bluerunner.Listeners.Dialog.ConfirmLeftListener;
import com.pelnolin.bluerunner.Listeners.Dialog.ErrorDialogListener;
import com.pelnolin.bluerunner.Listeners.Dialog.SuccessDialogListener;
import com.pelnolin.bluerunner.Listeners.TextWatcherListener;
import com.pelnolin.bluerunner.Models.BankedCollection.BankedCash;
import com.pelnolin.bluerunner.R;
import com.pelnolin.bluerunner.Utils.Utils;

import java.math.BigDecimal;

public class BankedCollectionActivity extends BaseActivity implements TextWatcherListener, ConfirmLeftListener,
        Animator.AnimatorListener, BankedCashListener, SuccessDialogListener, ErrorDialogListener{

    /**
     * Each coin and note field holds a whole count, and the layout must tag it with its unit value
     * as a number string, which searchandSetvalueinCurrent parses.
     */
    EditText oneP, twoP, fiveP, tenP, twentyP, fiftyP, poundOneP, poundTwoP, poundFiveP, poundTenP, poundTwentyP, poundFiftyP,
    chequesAmount, bagNro, receiptNro, bookNumber, leftSafe;
    Button cancel;
    LottieAnimationView submit;
    BankedCashDao dao;

    /**
     * These are written as the symbol followed by an amount, and calculateTotal and buildObject
     * strip the symbol and parse them back, so their text is where the totals live.
     */
    TextView totalCoins,totalNotes,totalCheques,grandTotal;

    /**
     * Text of the field being edited as it was just before the current edit; all watched fields
     * share this one value.
     */
    private String mPreviousValue;
    /**
     * Limits passed to Utils.validateQuantityDecimal: 2 digits after the point and 4 before.
     */
    private final int mDigitsAfterPoint = 2;
    private final int mDigitsBeforePoint = 4;
    final String symbol = "£";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banked_collection);
        setToolbar();
        dao = new BankedCashDao(this,this);
        ((TextView)getToolbar().findViewById(R.id.title)).setText("Banked collection");
        ((TextView)getToolbar().findViewById(R.id.title)).setAllCaps(true);
        ((TextView)getToolbar().findViewById(R.id.title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, 18);
        ((TextView)getToolbar().findViewById(R.id.title)).setTypeface(Typeface.DEFAULT_BOLD);
        // root is inherited and must be found before keyboardLayoutListener(root) runs at the end
        // of onCreate.
        root = findViewById(R.id.root);

        oneP = findViewById(R.id.one_p);
        twoP = findViewById(R.id.two_p);
        fiveP = findViewById(R.id.five_p);
        tenP = findViewById(R.id.ten_p);
        twentyP = findViewById(R.id.twenty_p);
        fiftyP = findViewById(R.id.fifty_p);
        poundOneP = findViewById(R.id.pound_one_p);
        poundTwoP = findViewById(R.id.pound_two_p);
        totalCoins = findViewById(R.id.total_loose_coin);
        poundFiveP = findViewById(R.id.pound_five_p);
        poundTenP = findViewById(R.id.pound_ten_p);
        poundTwentyP = findViewById(R.id.pound_twenty_p);
        poundFiftyP = findViewById(R.id.pound_fifty_p);
        totalNotes = findViewById(R.id.total_notes);
        chequesAmount = findViewById(R.id.cheque_amount);
        totalCheques = findViewById(R.id.total_cheques);
        grandTotal  = findViewById(R.id.grand_total);
        bagNro = findViewById(R.id.bag_nro);
        receiptNro = findViewById(R.id.receipt_nro);
        bookNumber = findViewById(R.id.book_number);
        leftSafe = findViewById(R.id.left_in_safe);
        cancel = findViewById(R.id.cancel_button);
        submit = findViewById(R.id.submit_animation_view);

        cancel.setOnClickListener(cancel_pressed);
        submit.setOnClickListener(submit_pressed);
        submit.addAnimatorListener(this);

        // Fourteen fields get a watcher with this activity as listener; the bag, receipt and book
        // number fields get none and are only checked on submit.
        oneP.addTextChangedListener(new TextWatcherHelper(oneP,this));
        twoP.addTextChangedListener(new TextWatcherHelper(twoP,this));
        fiveP.addTextChangedListener(new TextWatcherHelper(fiveP,this));
        tenP.addTextChangedListener(new TextWatcherHelper(tenP,this));
        twentyP.addTextChangedListener(new TextWatcherHelper(twentyP,this));
        fiftyP.addTextChangedListener(new TextWatcherHelper(fiftyP,this));
        poundOneP.addTextChangedListener(new TextWatcherHelper(poundOneP,this));
        poundTwoP.addTextChangedListener(new TextWatcherHelper(poundTwoP,this));
        poundFiveP.addTextChangedListener(new TextWatcherHelper(poundFiveP,this));
        poundTenP.addTextChangedListener(new TextWatcherHelper(poundTenP,this));
        poundTwentyP.addTextChangedListener(new TextWatcherHelper(poundTwentyP,this));
        poundFiftyP.addTextChangedListener(new TextWatcherHelper(poundFiftyP,this));
        chequesAmount.addTextChangedListener(new TextWatcherHelper(chequesAmount,this));
        leftSafe.addTextChangedListener(new TextWatcherHelper(leftSafe,this));

        keyboardLayoutListener(root);
    }

    View.OnClickListener cancel_pressed = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // isShowKeyboard is inherited state, so with the keyboard up the first tap only hides
            // it and a second tap starts the leave confirmation.
            if(isShowKeyboard){
                hideSoftKeyboard();
            }else {
                onBackPressed();
            }
        }
    };

    View.OnClickListener submit_pressed = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submit();
        }
    };

    /**
     * Back does not leave at once: the dialog has this activity as listener, and only
     * yesActionPressed really leaves.
     */
    @Override
    public void onBackPressed() {
        ConfirmLeftDialog dialog = new ConfirmLeftDialog();
        dialog.listener = this;
        dialog.show(getSupportFragmentManager(),"Confirm Left");

    }


    @Override
    public void onFocusChange(EditText editText, int index, int sectionIndex, String group, View v, boolean hasFocus) {

    }

    /**
     * Runs before each change, so mPreviousValue holds the text from just before the edit that
     * afterTextChanged then checks.
     */
    @Override
    public void beforeTextChanged(EditText editText, int index, int sectionIndex, String group, CharSequence charSequence, int start, int count, int after) {
        mPreviousValue = editText.getText().toString();
    }

    @Override
    public void onTextChanged(EditText editText, int index, int sectionIndex, String group, CharSequence charSequence, int start, int before, int count) {

    }

    /**
     * Routes by field: the cheque amount updates the cheque total, left in safe is only kept
     * within the limits, and every other watched field updates its row value and its table
     * subtotal; the grand total is then recalculated in every case.
     */
    @Override
    public void afterTextChanged(EditText editText, int index, int sectionIndex, String group, Editable editable, TextWatcherHelper textWatcherHelper) {

        if(editText.getId()==R.id.cheque_amount){
            String value = editable.toString().trim();
            // If Utils.validateQuantityDecimal rejects a new text such as "12.345", value becomes
            // the saved "12.34" and the field is set back to it below.
            value = validateDecimal(value);
            // A lone "." passes validateDecimal but is no number yet, so it counts as 0.
            if(!value.matches("") && !value.equals(".")){
                totalCheques.setText(symbol+Utils.round(Float.valueOf(value),2,BigDecimal.ROUND_HALF_UP));
                // The watcher is removed so that setText does not run this method again on its own
                // rewrite, and a fresh TextWatcherHelper is attached afterwards; the text is
                // rewritten even when unchanged, so the cursor is moved to the end.
                editText.removeTextChangedListener(textWatcherHelper);
                editText.setText(value);
                editText.setSelection(editText.getText().length());
                editText.addTextChangedListener(new TextWatcherHelper(editText,this));
            }else {
                totalCheques.setText(symbol+"0.00");
            }

        }else if(editText.getId()==R.id.left_in_safe){
            String value = editable.toString().trim();
            value = validateDecimal(value);
            // Left in safe feeds no total; its text is only read later by buildObject.
            if(!value.matches("")){
                editText.removeTextChangedListener(textWatcherHelper);
                editText.setText(value);
                editText.setSelection(editText.getText().length());
                editText.addTextChangedListener(new TextWatcherHelper(editText,this));
            }

        }else {

        // The row value is written first, because the subtotal below is summed from those row
        // value cells.
        searchandSetvalueinCurrent(editText,textWatcherHelper);
        searchandSetvalueinTotal(editText);
        }
        calculateTotal();
    }

    /**
     * Writes count times unit value into the first "quantity" child of the field's TableRow,
     * rounded half-up to 2 places; for example a tag of "0.2" and a count of "3" give the symbol
     * plus the rounded 0.6. The tag is parsed before the parent check, so a field without a
     * numeric tag fails even outside a row.
     */
    private void searchandSetvalueinCurrent(EditText editText,TextWatcherHelper textWatcherHelper){

        ViewParent viewRow = editText.getParent();
        float unitQuantity = Float.parseFloat((String) editText.getTag());
        if(viewRow instanceof TableRow){
            for (int i = 0; i < ((TableRow) viewRow).getChildCount(); i++) {
                if(((TableRow) viewRow).getChildAt(i).getTag()!=null &&
                        ((TableRow) viewRow).getChildAt(i).getTag().equals("quantity")){
                    String value = editText.getText().toString().trim();
                    value = validateDecimal(value);
                    if(!value.matches("")){
                        // Coin and note counts are parsed as whole numbers.
                        int generatedTotal = Integer.valueOf(value);
                        ((TextView)((TableRow) viewRow).getChildAt(i)).setText(symbol+Utils.round(generatedTotal*unitQuantity,2,BigDecimal.ROUND_HALF_UP));
                        editText.removeTextChangedListener(textWatcherHelper);
                        editText.setText(value);
                        editText.setSelection(editText.getText().length());
                        editText.addTextChangedListener(new TextWatcherHelper(editText,this));
                    }else {
                        ((TextView)((TableRow) viewRow).getChildAt(i)).setText(symbol+"0.00");
                    }

                    // Only the first "quantity" cell in the row is updated.
                    return;
                }
            }
        }

    }

    /**
     * Sums the first "quantity" cell of each row in the field's grandparent TableLayout, so every
     * child of that table must be a TableRow for the cast to work. Cells whose text doesn't parse
     * are logged and skipped. For example, cells "£0.60" and "£1.50" give 2.1, which goes to
     * totalCoins when the table id is lose_coins; a table with another id updates no subtotal.
     */
    private void searchandSetvalueinTotal(EditText editText){

        ViewParent viewRow = editText.getParent().getParent();
        float total=0;
        if(viewRow instanceof TableLayout){
            for (int i = 0; i < ((TableLayout) viewRow).getChildCount(); i++) {
                for (int j = 0; j < ((TableRow) ((TableLayout) viewRow).getChildAt(i)).getChildCount(); j++) {
                    View child = ((TableRow) ((TableLayout) viewRow).getChildAt(i)).getChildAt(j);
                    if(child.getTag()!=null && child.getTag().equals("quantity")){
                        String currentValue = ((TextView)child).getText().toString().replace(symbol,"").trim();
                        try {
                            total= total+Float.valueOf(currentValue);
                        }catch (Exception e){
                            Log.d("Error",e.getMessage());
                        }
                        break;
                    }
                }
            }

            if(((TableLayout) viewRow).getId()== R.id.lose_coins){

                // A zero or negative sum is shown as the fixed "0.00" rather than a rounded value.
                if(total>0) {
                    totalCoins.setText(symbol +Utils.round(total,2,BigDecimal.ROUND_HALF_UP));
                }else {
                    totalCoins.setText(symbol +"0.00");
                }
            }else if(((TableLayout) viewRow).getId()==R.id.notes){

                if(total>0) {
                    totalNotes.setText(symbol +Utils.round(total,2,BigDecimal.ROUND_HALF_UP));
                }else {
                    totalNotes.setText(symbol +"0.00");
                }
            }
        }
    }

    /**
     * Adds the three displayed subtotals, so "£1.50", "£20.00" and "£0.00" give 21.5 before
     * rounding. If any of them fails to parse, the error is logged and grandTotal keeps its
     * previous text.
     */
    private void calculateTotal(){

        String coins = totalCoins.getText().toString().replace(symbol,"").trim();
        String notes = totalNotes.getText().toString().replace(symbol,"").trim();
        String cheques = totalCheques.getText().toString().replace(symbol,"").trim();

        try {
            float grandTotalValue = Float.valueOf(coins)+Float.valueOf(notes)+Float.valueOf(cheques);
            if(grandTotalValue>0) {

                grandTotal.setText(symbol + Utils.round(grandTotalValue,2,BigDecimal.ROUND_HALF_UP));
            }else {
                grandTotal.setText(symbol + "0.00");
            }

        }catch (Exception e){
            Log.d("Error",e.getMessage());
        }
    }

    /**
     * Returns the input when it passes the 4 and 2 limits, otherwise the text saved by
     * beforeTextChanged, which undoes the edit.
     */
    private String validateDecimal(String input) {
        if (Utils.validateQuantityDecimal(input, mDigitsBeforePoint, mDigitsAfterPoint)) {
            return input;
        }
        return mPreviousValue;
    }

    /**
     * Calls the superclass method directly, because this class's onBackPressed would only open the
     * dialog again.
     */
    @Override
    public void yesActionPressed() {
        super.onBackPressed();
    }

    @Override
    public void noActionPressed() {

    }
    private void submit(){
        // Disabled so the request cannot be sent twice. It is re-enabled when validation fails,
        // when the submission succeeds or when the server answers with an error.
        submit.setClickable(false);
        // startDialog shows progress before the request; submitCashSuccess and handlerError stop
        // it. SchoolIdentifier is inherited state.
        if(validateData()){
            startDialog();
            dao.submitBanked(SchoolIdentifier,buildObject());
        }else {
            submit.setClickable(true);
        }
    }

    /**
     * Checks all three fields instead of stopping at the first, so each empty one shows its error
     * at once; the text is trimmed, so a field holding only spaces counts as empty.
     */
    private boolean validateData(){
        boolean valid = true;
        String bagnumber = bagNro.getText().toString().trim();
        String receiptNumber = receiptNro.getText().toString().trim();
        String bookNumber = this.bookNumber.getText().toString().trim();

        if(bagnumber.matches("")){
            bagNro.setError("The field is required");
            valid = false;
        }
        if(receiptNumber.matches("")){
            receiptNro.setError("The field is required");
            valid = false;
        }
        if(bookNumber.matches("")){
            this.bookNumber.setError("The field is required");
            valid = false;
        }
        return valid;
    }

    /**
     * Counts are read with readCount, while the totals are parsed back from the displayed
     * TextViews, so those must hold an amount after the symbol. The bag, receipt and book numbers
     * are sent as typed, untrimmed.
     */
    private BankedCash buildObject(){

        BankedCash bankedCash = new BankedCash();
        bankedCash.setOnePenny(readCount(oneP));
        bankedCash.setTwoPence(readCount(twoP));
        bankedCash.setFivePence(readCount(fiveP));
        bankedCash.setTenPence(readCount(tenP));
        bankedCash.setTwentyPence(readCount(twentyP));
        bankedCash.setFiftyPence(readCount(fiftyP));
        bankedCash.setOnePound(readCount(poundOneP));
        bankedCash.setTwoPounds(readCount(poundTwoP));
        bankedCash.setTotalCoins(Float.valueOf(totalCoins.getText().toString().replace(symbol,"").trim()));
        bankedCash.setFivePounds(readCount(poundFiveP));
        bankedCash.setTenPounds(readCount(poundTenP));
        bankedCash.setTwentyPounds(readCount(poundTwentyP));
        bankedCash.setFiftyPounds(readCount(poundFiftyP));
        bankedCash.setTotalNotes(Float.valueOf(totalNotes.getText().toString().replace(symbol,"").trim()));
        bankedCash.setTotalCheques(Float.valueOf(totalCheques.getText().toString().replace(symbol,"").trim()));
        bankedCash.setTotal(Float.valueOf(grandTotal.getText().toString().replace(symbol,"").trim()));
        bankedCash.setBagNumber(bagNro.getText().toString());
        bankedCash.setReceiptNumber(receiptNro.getText().toString());
        bankedCash.setPayInBookNumber(bookNumber.getText().toString());
        String leftSafe = this.leftSafe.getText().toString();
        // An empty left-in-safe field, or a lone ".", is sent as 0.
        if(leftSafe.matches("") || leftSafe.equals(".")){
            bankedCash.setLeftInSafe(0);
        }else {
            bankedCash.setLeftInSafe(Float.valueOf(leftSafe));
        }
        return  bankedCash;
    }

    /**
     * An empty field counts as 0; any other text is parsed as an int.
     */
    private int readCount(EditText editText){
        String value = editText.getText().toString().trim();
        if(value.matches("")){
            return 0;
        }else {
            return Integer.valueOf(value);
        }
    }

    /**
     * The animation is played in submitCashSuccess, and resetting progress here shows its first
     * frame again for the next submit.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
            submit.setProgress(0);
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * Re-enables the submit view and plays its animation. The success dialog's listener is this
     * activity, so goDashboardPressed leaves through super.onBackPressed without the leave
     * confirmation.
     */
    @Override
    public void submitCashSuccess() {
        stopDialog();
        submit.setClickable(true);
        submit.playAnimation();
        SuccessOpsDialog dialog = new SuccessOpsDialog();
        Bundle message = new Bundle();
        message.putString("message","Thank you!\nYour banked cash data has been submitted");
        dialog.setArguments(message);
        dialog.listener = this;
        dialog.show(getSupportFragmentManager(),"Success Dialog");
    }

    /**
     * Shows the error text in a dialog whose tryAgain runs submit again, so validation is repeated
     * before the resend.
     */
    @Override
    public void handlerError(String errorMessage) {
        stopDialog();
        submit.setClickable(true);
        ErrorOpsDialog errorOpsDialog = new ErrorOpsDialog();
        Bundle message = new Bundle();
        message.putString("message",errorMessage);
        errorOpsDialog.listener = this;
        errorOpsDialog.setArguments(message);
        errorOpsDialog.show(getSupportFragmentManager(),"Error Dialog");
    }

    @Override
    public void goDashboardPressed() {
        super.onBackPressed();
    }

    @Override
    public void tryAgain() {
        submit();
    }

    /**
     * The title and message are not used; the session is ended through the inherited logOut(true).
     */
    @Override
    public void handlerTimeoutError(String title, String message) {
        logOut(true);
    }
}
