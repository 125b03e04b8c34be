/*
 * Callback for a cash-banking screen: it receives the children list, then per-row cash, cheque and
 * cheque-number edits tagged with the row position and Children model, and a submit success.
 */
package com.pelnolin.bluerunner.Listeners.BankingCash;

import com.pelnolin.bluerunner.Listeners.HandlerErrorListener;
import com.pelnolin.bluerunner.Models.Meals.Children;

import java.util.ArrayList;

public interface BankingCashListener extends HandlerErrorListener {
    void getChildrens(ArrayList<Children> childrensList);
    void onChangeCash(int position, Children children, float cash);
    void onChangeCheque(int position, Children children, float cheque);
    /**
     * chequeNumber is a long, so cheque numbers beyond the int range still fit.
     */
    void onChangeChequeNumber(int position, Children children, long chequeNumber);
    void submitCashSuccess();
}
