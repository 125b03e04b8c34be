/*
 * Builds one RecyclerView row per child: initials, first and last name, last-update date and hour,
 * current balance, and three inputs for cash amount, cheque amount and cheque number. Each input
 * carries its row position as a tag and a TextWatcherHelper that calls back into this adapter.
 * beforeTextChanged saves the current amount, and afterTextChanged rewrites amount fields as "£
 * value", putting back the saved text when the digit check fails. It then passes the parsed value
 * and the row's Children to BankingCashListener. mPreviousValue is shared by all inputs, so it
 * relies on the before and after calls coming in pairs for the same field.
 */
package com.pelnolin.bluerunner.Adapters;

import android.content.Context;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnolin.bluerunner.Helpers.TextWatcherHelper;
import com.pelnolin.bluerunner.Listeners.BankingCash.BankingCashListener;
import com.pelnolin.bluerunner.Listeners.TextWatcherListener;
import com.pelnolin.bluerunner.Models.Meals.Children;
import com.pelnolin.bluerunner.R;
import com.pelnolin.bluerunner.Utils.Utils;

import java.util.ArrayList;

public class CellBankingCashAdapter extends GenericAdapter implements TextWatcherListener {

    /**
     * Stays null with the first constructor. Edits are then still reformatted but reported to no
     * one.
     */
    private BankingCashListener listener;

    /**
     * Stripped by getValue before an amount is checked or parsed.
     */
    private final String symbol = "£";
    /**
     * These limits are passed to Utils.validateQuantityDecimal as the allowed integer and decimal
     * digit counts.
     */
    private final int mDecimalDigits = 2;
    private final int mIntegerDigits = 3;
    /**
     * Holds the edited field's text without the symbol, taken just before the change, as the
     * fallback for validateDecimal.
     */
    private String mPreviousValue;

    public CellBankingCashAdapter(Context context, ArrayList items) {
        super(context, items);
    }

    public CellBankingCashAdapter(Context context, ArrayList items, BankingCashListener listener) {
        super(context, items);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        final ViewGroup view = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.banking_cash_recycler_cell, parent, false);
        // The adapter is passed as the TextWatcherListener, so every input in every row reports to
        // afterTextChanged here.
        return new PlaceHolderBankingCash(view, this);
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, Object object, int position) {
        Children children = (Children) object;
        PlaceHolderBankingCash placeHolderBankingCash = (PlaceHolderBankingCash) holder;

        // The tags let afterTextChanged find the bound Children through getItem, even after the
        // holder is recycled for another row.
        placeHolderBankingCash.inputCash.setTag(position);
        placeHolderBankingCash.inputCheque.setTag(position);
        placeHolderBankingCash.inputChequeNumber.setTag(position);

        placeHolderBankingCash.lastUpdate.setText(children.getDateLastUpdate() + "\n" + children.getHourLastUpdate());
        placeHolderBankingCash.nameChildren.setText(children.getFirstName());
        placeHolderBankingCash.surnameChildren.setText(children.getLastName());
        if (children.getFirstName() != null && children.getFirstName().length() > 0 && children.getLastName() != null && children.getLastName().length() > 0) {
            // Takes the first letter of each name, e.g. "Anna" and "Brown" give "AB". If either
            // name is null or empty, the field is left as it was.
            placeHolderBankingCash.initialName.setText(String.valueOf(children.getFirstName().charAt(0)) + String.valueOf(children.getLastName().charAt(0)));
        }
        // Two decimals with the symbol, e.g. a balance of 12.5 shows as "£ 12.50".
        placeHolderBankingCash.currentBalance.setText("£ " +String.format("%.02f", children.getBalance()));


        // Cash
        if (children.getCashAmount() > 0.0f) {
            placeHolderBankingCash.inputCash.setText(String.format("%.02f", children.getCashAmount()));
        } else {
            placeHolderBankingCash.inputCash.setText("");
        }

        // Cheque Amount
        if (children.getCashCheque() > 0.0f) {
            placeHolderBankingCash.inputCheque.setText(String.format("%.02f", children.getCashCheque()));
        } else {
            placeHolderBankingCash.inputCheque.setText("");
        }

        // Cheque Number
        if (children.getNumberCheque() > 0) {
            placeHolderBankingCash.inputChequeNumber.setText(String.valueOf(children.getNumberCheque()));
        } else {
            placeHolderBankingCash.inputChequeNumber.setText("");
        }
    }

    @Override
    public void beforeTextChanged(EditText inputView, int position, int day, String dayString, CharSequence charSequence, int start, int count, int after) {
        // Saves the current amount without "£" in case the coming edit is rejected.
        mPreviousValue = getValue(inputView.getText().toString());
    }

    @Override
    public void onTextChanged(EditText inputView, int position, int day, String dayString, CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(EditText inputView, int position, int day, String dayString, Editable editable, TextWatcherHelper watcher) {
        // The cheque number is a plain integer, so it skips the currency formatting. An empty
        // field is reported as 0.
        if (inputView.getId() == R.id.input_cheque_number) {
            if (listener != null) {
                long value = 0;
                if (!editable.toString().matches("")) {
                    value = Long.valueOf(editable.toString().trim());
                }
                listener.onChangeChequeNumber(position, (Children)getItem((int)inputView.getTag()), value);
            }
        } else {
            // When only the symbol is left after the digits are deleted, the field is emptied and
            // the amount reported as 0.
            if (editable.toString().trim().equals("£")) {
                // Removing the watcher first stops the setText below from calling afterTextChanged
                // again. A new TextWatcherHelper is added afterwards, which is why the current one
                // arrives as a parameter for removal.
                inputView.removeTextChangedListener(watcher);
                inputView.setText("");
                if (inputView.getId() == R.id.input_cash && listener != null) {
                    listener.onChangeCash(position, (Children)getItem((int)inputView.getTag()), 0);
                } else if (inputView.getId() == R.id.input_cheque_amount && listener != null) {
                    listener.onChangeCheque(position, (Children)getItem((int)inputView.getTag()), 0);
                }
                inputView.addTextChangedListener(new TextWatcherHelper(inputView, CellBankingCashAdapter.this));
            } else {
                inputView.removeTextChangedListener(watcher);
                // For example, if the check rejects "12.345", the field goes back to the "12.34"
                // saved in beforeTextChanged and shows "£ 12.34".
                String value = validateDecimal(getValue(editable.toString()));
                inputView.setText("£ " + value);
                // setText puts the cursor at the start, so it is moved to the end for continued
                // typing.
                inputView.setSelection(inputView.getText().length());
                if (inputView.getId() == R.id.input_cash && listener != null) {
                    // The validated string is parsed to a float, e.g. "12.34" gives 12.34 and ""
                    // gives 0.
                    listener.onChangeCash(position, (Children)getItem((int)inputView.getTag()), getFloatValue(value));
                } else if (inputView.getId() == R.id.input_cheque_amount && listener != null) {
                    listener.onChangeCheque(position, (Children)getItem((int)inputView.getTag()), getFloatValue(value));
                }
                inputView.addTextChangedListener(new TextWatcherHelper(inputView, CellBankingCashAdapter.this));
            }
        }
    }

    private String validateDecimal(String value) {
        String result;
        // Strips the symbol again before the check. If the check fails, the text saved before the
        // keystroke is returned.
        if (Utils.validateQuantityDecimal(getValue(value), mIntegerDigits, mDecimalDigits)) {
            result = value;
        } else {
            result = mPreviousValue;
        }
        return result;
    }

    /**
     * Any parse failure, such as an empty string or a lone ".", gives 0 instead of an exception.
     */
    private float getFloatValue(String result) {
        float response = 0;
        try {
            response = Float.valueOf(result);
        } catch (Throwable t) {

        }
        return response;
    }

    /**
     * Removes every "£" and trims, e.g. "£ 5.00" becomes "5.00".
     */
    private String getValue(String value) {
        return value.replace(symbol, "").trim();
    }

    @Override
    public void onFocusChange(EditText inputView, int position, int day, String dayString, View view, boolean hasFocus) {

    }

    /**
     * Looks up the row's views once per inflated cell and attaches one watcher to each input
     * there, so binding never adds more.
     */
    public static class PlaceHolderBankingCash extends RecyclerView.ViewHolder {

        public ViewGroup view;

        TextView initialName;
        TextView nameChildren;
        TextView surnameChildren;
        TextView lastUpdate;
        TextView currentBalance;
        EditText inputCash;
        EditText inputCheque;
        EditText inputChequeNumber;

        public PlaceHolderBankingCash(ViewGroup view, TextWatcherListener listener) {
            super(view);
            this.view = view;
            initialName = view.findViewById(R.id.initialsName);
            nameChildren = this.view.findViewById(R.id.nameChildren);
            surnameChildren = this.view.findViewById(R.id.surnameChildren);
            lastUpdate = this.view.findViewById(R.id.last_updated);
            currentBalance = this.view.findViewById(R.id.current_balance);
            inputCash = this.view.findViewById(R.id.input_cash);
            inputCheque = this.view.findViewById(R.id.input_cheque_amount);
            inputChequeNumber = this.view.findViewById(R.id.input_cheque_number);
            inputCash.addTextChangedListener(new TextWatcherHelper(inputCash, listener));
            inputCheque.addTextChangedListener(new TextWatcherHelper(inputCheque, listener));
            inputChequeNumber.addTextChangedListener(new TextWatcherHelper(inputChequeNumber, listener));
        }

    }

}
