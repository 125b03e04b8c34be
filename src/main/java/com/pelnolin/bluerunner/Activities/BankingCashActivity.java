/*
 * Lets a user enter cash and cheque amounts collected for each child of a school and send them in
 * one request. onCreate wires the views and calls callServices, which asks BankingCashDao for the
 * children; the result arrives in SetListChildren and is shown through SetList and
 * builListWithFilter, filtered by the selected year and class names and ordered by name or
 * surname. Row edits come back through onChangeCash, onChangeCheque and onChangeChequeNumber,
 * which write into listOfChild and refresh the totals. A submit tap checks that cheque numbers and
 * amounts come in pairs, and submitData then builds and sends a CashSubmit. Success and error
 * callbacks show dialogs, and the step field decides what tryAgain repeats.
 */
package com.pelnolin.bluerunner.Activities;

import android.animation.Animator;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.pelnolin.bluerunner.Adapters.CellBankingCashAdapter;
import com.pelnolin.bluerunner.Adapters.DividerItemDecoration;
import com.pelnolin.bluerunner.Adapters.TextViewCellAdapter;
import com.pelnolin.bluerunner.Dao.BankingCash.BankingCashDao;
import com.pelnolin.bluerunner.Dialogs.ConfirmLeftDialog;
import com.pelnolin.bluerunner.Dialogs.ErrorOpsDialog;
import com.pelnolin.bluerunner.Dialogs.SuccessOpsDialog;
import com.pelnolin.bluerunner.Listeners.BankingCash.BankingCashListener;
import com.pelnolin.bluerunner.Listeners.Dialog.ConfirmLeftListener;
import com.pelnolin.bluerunner.Listeners.Dialog.ErrorDialogListener;
import com.pelnolin.bluerunner.Listeners.Dialog.SuccessDialogListener;
import com.pelnolin.bluerunner.Listeners.DoubleClickListener;
import com.pelnolin.bluerunner.Listeners.OnOneOffClickListener;
import com.pelnolin.bluerunner.Models.BankingCash.CashSubmit;
import com.pelnolin.bluerunner.Models.BankingCash.ChildBalanceAdjustment;
import com.pelnolin.bluerunner.Models.DailyOrders.Orders;
import com.pelnolin.bluerunner.Models.Meals.ChildDetails;
import com.pelnolin.bluerunner.Models.Meals.Children;
import com.pelnolin.bluerunner.Models.Menu.SchoolMenus;
import com.pelnolin.bluerunner.R;

import java.util.ArrayList;

/**
 * Implements the DAO and dialog listener interfaces, so data results, errors and dialog buttons
 * all call back into this activity.
 */
public class BankingCashActivity  extends BaseListChildren implements BankingCashListener, ErrorDialogListener, ConfirmLeftListener, SuccessDialogListener {

    TextView  total_cash, total_cheque;
    RecyclerView list_banking_cash;
    CellBankingCashAdapter adapterListChild;
    LinearLayoutManager listLinearLayoutManager;
    ViewGroup name_order_list, surname_order_list;
    Button  cancel;
    LottieAnimationView submit;
    /**
     * Holds the loaded children and also stores the amounts and cheque numbers typed into the
     * rows; totals, validation and submitData all read from it, so replacing it redirects all of
     * them to the new objects.
     */
    ArrayList<Children> listOfChild = new ArrayList<>();
    BankingCashDao dao;
    /**
     * Only "name" sorts by first name; any other value makes builListWithFilter sort by surname.
     */
    private String orderBy = "name";
    /**
     * Kept as a field so that tryAgain can resend the last request built by submitData without
     * rebuilding it.
     */
    CashSubmit submitBankingCash = new CashSubmit();
    /**
     * Set by onShowKeyboard and onHideKeyboard; the cancel button only acts when this is true.
     */
    boolean showKeyboard = false;
    final String symbol = "£";
    /**
     * Only 0 and 1 are used; tryAgain reads it to pick between reloading children and resending
     * the submit.
     */
    private int step = 0;
    private long mLastClickTime = 0;
    private boolean isSubmitDone = true;
    DoubleClickListener doubleClickListener;
    OnOneOffClickListener submitListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout, list_banking_cash and dao are set before super.onCreate, so they exist if
        // the base creation calls the overridden initRecycler, configRecycler or callServices,
        // which use them.
        setContentView(R.layout.activity_banking_cash);
        list_banking_cash = findViewById(R.id.list_banking_cash);
        dao = new BankingCashDao(this, this);
        super.onCreate(savedInstanceState);
        root = findViewById(R.id.root);
        name_order_list = findViewById(R.id.name_order_list);
        surname_order_list = findViewById(R.id.surname_order_list);
        total_cash = findViewById(R.id.total_value);
        total_cheque = findViewById(R.id.total_value_cheque);
        cancel = findViewById(R.id.cancel_button);
        submit = findViewById(R.id.submit_animation_view);
        name_order_list.setOnClickListener(name_order_pressed);
        surname_order_list.setOnClickListener(surname_order_pressed);
        cancel.setOnClickListener(cancel_pressed);
        TextView title = getToolbar().findViewById(R.id.title);
        title.setText("Cash collection");
        submit.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Returns the success animation to its first frame when it ends, so the next
                // successful submit plays it from the start.
                submit.setProgress(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // This is the listener attached to the submit view below. A failed check shows a fixed
        // error message; a passing one hands over to submitData.
        doubleClickListener = new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!validateSubmit()) {
                    ErrorOpsDialog dialog = new ErrorOpsDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("message", "Failed to submit. Some data was wrong, if you try enter a cheque please check that you are enter the number of the same.");
                    dialog.setArguments(bundle);
                    dialog.show(getSupportFragmentManager(), "Error Dialog");
                    isSubmitDone = true;
                } else {
                    submitData();
                }
            }
        };
        // Runs the same check-then-submit flow; its reset() is called after both a successful
        // submit and an error.
        submitListener = new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {

                if (!validateSubmit()) {
                    ErrorOpsDialog dialog = new ErrorOpsDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("message", "Failed to submit. Some data was wrong, if you try enter a cheque please check that you are enter the number of the same.");
                    dialog.setArguments(bundle);
                    dialog.show(getSupportFragmentManager(), "Error Dialog");
                    isSubmitDone = true;
                } else {
                    submitData();
                }
            }
        };
        submit.setOnClickListener(doubleClickListener);

        keyboardLayoutListener(root);

        callServices();

    }

    @Override
    public void callServices() {
        // The loading dialog started here is stopped in SetListChildren when the children arrive.
        startDialog();
        dao.getChildrens(SchoolIdentifier);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ops, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.info) {
            // The tooltip is anchored on the info item's own view and shown over root.
            View actionView = findViewById(R.id.info);
            int resourceId = R.layout.tooltip_banking_cash;
            showMenuTooltip(actionView,resourceId,root);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back does not leave at once; the confirm dialog calls yesActionPressed or
        // noActionPressed on this activity.
        ConfirmLeftDialog dialog = new ConfirmLeftDialog();
        dialog.listener = this;
        dialog.show(getSupportFragmentManager(), "Confirm Left");
    }

    @Override
    public void initRecycler() {
        super.initRecycler();
        listLinearLayoutManager = new LinearLayoutManager(this);
        list_banking_cash.setLayoutManager(listLinearLayoutManager);
    }

    @Override
    public void configRecycler() {
        super.configRecycler();
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(BankingCashActivity.this,
                ContextCompat.getDrawable(BankingCashActivity.this,R.drawable.linear_divider_meal));
        list_banking_cash.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public void SetList() {
        // Rebuilds both the search name list and the main adapter from listOfChild, creating a new
        // adapter each time so the current filters and order take effect.
        super.SetList();
        SetListSearch(listOfChild);
        adapterListChild = new CellBankingCashAdapter(this, builListWithFilter(listOfChild), this);
        list_banking_cash.setAdapter(adapterListChild);
    }

    @Override
    protected ArrayList<Children> builListWithFilter(ArrayList<Children> list) {
        ArrayList<Children> listTemp = new ArrayList<>();

        for (Children child : list) {

            if (nameYear.equals("All")) {

                if (nameClasses.equals("All")) {

                    // With both filters at "All" the input list object itself is used, not a copy,
                    // so no child is added one by one.
                    listTemp = list;

                } else {

                    if (child.getClasses().getName().equals(nameClasses)) {

                        listTemp.add(child);
                    }

                }

            } else {

                if (nameClasses.equals("All")) {

                    if (child.getClasses().getYear().getName().equals(nameYear)) {

                        listTemp.add(child);
                    }

                } else {

                    if (child.getClasses().getName().equals(nameClasses) && child.getClasses().getYear().getName().equals(nameYear)) {

                        listTemp.add(child);
                    }

                }

            }

        }

        // Ordering is applied after filtering, to whatever list was selected above.
        if (orderBy.equals("name")) {
            listTemp = orderByName(listTemp);
        } else {
            listTemp = orderBySurname(listTemp);
        }

        return listTemp;
    }

    @Override
    public void SetListChildren(ArrayList<Children> listOfChild) {
        stopDialog();
        // step 1 records that the children have loaded. From then until a submit is accepted,
        // tryAgain resends submitBankingCash instead of reloading the children.
        step = 1;
        this.listOfChild = listOfChild;
    }

    @Override
    public void setYear() {

        ArrayList<String> listString = new ArrayList<>();
        listString.add("All");

        for (int i = 0; i < listOfChild.size(); i++) {

            String year = listOfChild.get(i).getClasses().getYear().getName();

            if (!listString.contains(year)) {
                listString.add(String.valueOf(year));
            }
        }

        ArrayAdapter adapterString = new ArrayAdapter(this, R.layout.spinner_item_banking_cash, listString);
        year_spinner.setAdapter(adapterString);



    }

    @Override
    public void setClass() {

        ArrayList<String> listString = new ArrayList<>();
        listString.add("All");

        if (!nameYear.equals("All")) {

            for (int i = 0; i < listOfChild.size(); i++) {

                String className = listOfChild.get(i).getClasses().getName();

                // A class name already listed is skipped before its year is checked, so each name
                // appears at most once.
                if (!listString.contains(className)) {

                    if (listOfChild.get(i).getClasses().getYear().getName().equals(nameYear)) {

                        listString.add(className);
                    }

                }
            }

        } else {

            for (int i = 0; i < listOfChild.size(); i++) {

                String className = listOfChild.get(i).getClasses().getName();

                if (!listString.contains(className)) {

                    listString.add(className);
                }
            }

        }

        ArrayAdapter adapterString = new ArrayAdapter(this, R.layout.spinner_item_banking_cash, listString);
        classes_spinner.setAdapter(adapterString);

    }

    @Override
    public void SetListSearch(ArrayList<Children> list) {
        adapterSearchList = new TextViewCellAdapter(this,builListWithFilterString(list), this);
        list_child_search.setAdapter(adapterSearchList);
    }

    @Override
    protected ArrayList<String> builListWithFilterString(ArrayList<Children> list) {
        ArrayList<String> stringList = new ArrayList<>();

        for (Children child : list) {

            String childName = child.getFirstName() + " " + child.getLastName();

            if (nameYear.equals("All")) {

                if (nameClasses.equals("All")) {

                    stringList.add(childName);

                } else {

                    if (child.getClasses().getName().equals(nameClasses)) {

                        stringList.add(childName);
                    }

                }

            } else {

                if (nameClasses.equals("All")) {

                    if (child.getClasses().getYear().getName().equals(nameYear)) {

                        stringList.add(childName);
                    }

                } else {

                    if (child.getClasses().getName().equals(nameClasses) && child.getClasses().getYear().getName().equals(nameYear)) {

                        stringList.add(childName);
                    }

                }

            }

        }

        return stringList;
    }


    @Override
    public void filterList(String filterKey) {
        super.filterList(filterKey);
        // An empty key restores the full filtered list and hides the clear button; any other text
        // switches the main list to the search results.
        if (filterKey.matches("")) {
            finishAnimation();
            closeButtonSearch.setVisibility(View.GONE);
            SetList();
        } else {
            startAnimation();
            closeButtonSearch.setVisibility(View.VISIBLE);
            UpdateList(filterKey);
        }

    }

    @Override
    public void UpdateListSearch(String filterKey, ArrayList<Children> listChildCopy) {
        super.UpdateListSearch(filterKey,listChildCopy);

    }

    /**
     * Replaces the main adapter with the children returned by getListChild for the key.
     */
    public void UpdateList(String filterKey) {
        super.UpdateListSearch(filterKey, listOfChild);
        adapterListChild = new CellBankingCashAdapter(this, getListChild(filterKey, listOfChild), this);
        list_banking_cash.setAdapter(adapterListChild);

    }

    @Override
    public void setListSearch() {
        content_list_child_search = findViewById(R.id.content_list_child_search);
        list_child_search = findViewById(R.id.list_child_search);
    }

    @Override
    public void setClassList() {
        classes_spinner = findViewById(R.id.spinner_classes);

    }

    @Override
    public void setYearList() {
        year_spinner = findViewById(R.id.spinner_year);
    }

    /**
     * Each order button sets orderBy and rebuilds the list, so the chosen order holds until the
     * other button is pressed.
     */
    View.OnClickListener name_order_pressed = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            orderBy = "name";
            SetList();
        }
    };

    View.OnClickListener surname_order_pressed = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            orderBy = "surname";
            SetList();
        }
    };

    @Override
    public void onclik(View view) {
        super.onclik(view);
    }

    @Override
    public void submitCashSuccess() {
        stopDialog();
        // The animator listener set in onCreate puts the progress back to 0 when this animation
        // ends.
        submit.playAnimation();
        // The children are loaded again after a successful submit. SetListChildren then replaces
        // listOfChild with the new result. Step 0 makes a failed reload retry the reload, not the
        // accepted submit.
        step = 0;
        callServices();
        SuccessOpsDialog dialog = new SuccessOpsDialog();
        dialog.listener = this;
        dialog.show(getSupportFragmentManager(), "Dialog Success");
        // reset() runs here and in handlerError, that is after each server answer to a submit.
        submitListener.reset();
    }

    @Override
    public void handlerError(String exStr) {
        super.handlerError(exStr);
        // Unlike the validation error dialogs, this one receives the activity as its listener, so
        // its buttons reach the ErrorDialogListener methods here.
        ErrorOpsDialog dialog = new ErrorOpsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("message", exStr);
        dialog.listener = this;
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "Error Dialog");
        submitListener.reset();
    }

    /**
     * step 0 means a load of children failed (the first one, or the reload after an accepted
     * submit), so it is repeated. Step 1 resends the request exactly as last built by submitData.
     */
    @Override
    public void tryAgain() {
        if (step == 0) {
            callServices();
        } else if (step == 1) {
           startDialog();
           // submitData stores SchoolIdentifier as the site id, so this sends the same site id as
           // the first attempt.
           dao.submitCash(SchoolIdentifier,submitBankingCash);
        }

    }

    @Override
    public void yesActionPressed() {
        // Calls the base back behaviour directly; calling this class's onBackPressed would only
        // show the confirm dialog again.
        super.onBackPressed();
    }

    @Override
    protected void onShowKeyboard() {
        super.onShowKeyboard();
        showKeyboard = true;
    }

    @Override
    protected void onHideKeyboard() {
        super.onHideKeyboard();
        showKeyboard = false;
    }

    View.OnClickListener cancel_pressed = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancel only hides the keyboard; entered amounts stay in listOfChild.
            if (showKeyboard) {
                hideSoftKeyboard();
            }
        }
    };

    /**
     * Same validation and submit flow as the two listeners built in onCreate.
     */
    View.OnClickListener submit_pressed = new OnOneOffClickListener() {
        @Override
        public void onOneClick(View v) {
            if (!validateSubmit()) {
                ErrorOpsDialog dialog = new ErrorOpsDialog();
                Bundle bundle = new Bundle();
                bundle.putString("message", "Failed to submit. Some data was wrong, if you try enter a cheque please check that you are enter the number of the same.");
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), "Error Dialog");
                isSubmitDone = true;
            } else {
                submitData();
            }
        }
    };

    /**
     * Builds one adjustment per positive cheque amount, carrying the cheque number, and one per
     * positive cash amount, so a child with both gives two entries. For example, child 7 with cash
     * 5.00 and cheque 10.00 number 1234 yields {1234, 10.00, 7} and {5.00, 7}.
     */
    private void submitData() {

        try {
            ArrayList<ChildBalanceAdjustment> listChildBalanceAdjustment = new ArrayList<>();

            for (int i = 0; i < listOfChild.size(); i++) {

                if (listOfChild.get(i).getCashCheque() > 0) {

                    ChildBalanceAdjustment childBalanceAdjustment = new ChildBalanceAdjustment();
                    childBalanceAdjustment.setCheckNumber(listOfChild.get(i).getNumberCheque());
                    childBalanceAdjustment.setAmount(listOfChild.get(i).getCashCheque());
                    childBalanceAdjustment.setChildId(listOfChild.get(i).getId());
                    listChildBalanceAdjustment.add(childBalanceAdjustment);

                }

                if (listOfChild.get(i).getCashAmount() > 0) {

                    ChildBalanceAdjustment childBalanceAdjustment = new ChildBalanceAdjustment();
                    childBalanceAdjustment.setAmount(listOfChild.get(i).getCashAmount());
                    childBalanceAdjustment.setChildId(listOfChild.get(i).getId());
                    listChildBalanceAdjustment.add(childBalanceAdjustment);
                }

            }

            // With no positive amounts nothing is sent and no loading dialog starts, so no success
            // or error callback follows.
            if (listChildBalanceAdjustment.size() > 0) {
                submitBankingCash.setSiteId(SchoolIdentifier);
                submitBankingCash.setChildBalanceAdjustments(listChildBalanceAdjustment);

                startDialog();
                dao.submitCash(submitBankingCash.getSiteId(), submitBankingCash);
            }
        } finally {
            // The finally block sets isSubmitDone even if building the request throws.
            isSubmitDone = true;
        }

    }

    @Override
    public void onChangeCash(int position, Children child, float amount) {

        float totalCash = 0;

        for (int i = 0; i < listOfChild.size(); i++) {
            if (child.getId() == listOfChild.get(i).getId()) {
                listOfChild.get(i).setCashAmount(amount);
            }
            totalCash += listOfChild.get(i).getCashAmount();
        }

        total_cash.setText(symbol + " " + String.format("%.02f", totalCash));

    }

    @Override
    public void onChangeCheque(int position, Children child, float amount) {

        float totalCheque = 0;

        for (int i = 0; i < listOfChild.size(); i++) {
            if (child.getId() == listOfChild.get(i).getId()) {
                listOfChild.get(i).setCashCheque(amount);
            }
            totalCheque += listOfChild.get(i).getCashCheque();
        }

        total_cheque.setText(symbol + " " + String.format("%.02f", totalCheque));

    }

    @Override
    public void onChangeChequeNumber(int position, Children child, long numberCheque) {

        if (listOfChild.get(position).getId() != child.getId()) {

            for (int i = 0; i < listOfChild.size(); i++) {
                if (child.getId() == listOfChild.get(i).getId()) {
                    listOfChild.get(i).setNumberCheque(numberCheque);
                    break;
                }
            }

        } else {
            listOfChild.get(position).setNumberCheque(numberCheque);
        }

    }

    private boolean validateSubmit() {

        boolean isValidate = true;

        for (int i = 0; i < listOfChild.size(); i++) {

            if (listOfChild.get(i).getNumberCheque() > 0 && listOfChild.get(i).getCashCheque() <= 0
                    || listOfChild.get(i).getNumberCheque() <= 0 && listOfChild.get(i).getCashCheque() > 0) {
                isValidate = false;
                break;
            }

        }

        return isValidate;
    }

    @Override
    public void goDashboardPressed() {
        super.onBackPressed();
    }

    @Override
    public void noActionPressed() {

    }

    @Override
    public void handlerTimeoutError(String errorMessage, String errorMessageDetail) {
        // A timeout ends the session through logOut(true) instead of showing an error dialog.
        logOut(true);
    }

    @Override
    public void SetListDetailedChildren(ArrayList<ChildDetails> list) {

    }

    @Override
    public void changeNoShowRow(ChildDetails childDetails, boolean isNoShow) {

    }

    @Override
    public void pressedTaken(ChildDetails childDetail, int position, LottieAnimationView lottieAnimationView, View view) {

    }

    @Override
    public void pressedDetailedTakenDone(ChildDetails child) {

    }

    @Override
    public void getMenuForOrders(SchoolMenus schoolMenu) {

    }

    @Override
    public void getDailyOrdersBySchool(ArrayList<Orders> listOfOrders) {

    }

    @Override
    public void getChildrensDetails(ArrayList<ChildDetails> listOfChildDetails) {

    }

    @Override
    public void getSchoolMenus(ArrayList<SchoolMenus> listOfMenuOrders) {

    }
}
