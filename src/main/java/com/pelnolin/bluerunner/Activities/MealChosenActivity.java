/*
 * Runs a day's meal attendance register for one school site and service type, and keeps it on the
 * device until it is sent. The service-type dialog starts a chain of callbacks: children, then
 * scoped school menus, then daily orders by class, which are merged with any saved local state
 * into a pending MealSubmit. Each row action changes the shared static ChildrenObject and the
 * MealSubmit registers, then persists both. Choosing a meal for a child resolves the child's
 * scoped menu, fetches it, and opens ChooseMealActivity, whose result becomes a taken register.
 * Submit sends the registers, and success clears the saved state so a new service type can be
 * loaded.
 */
package com.pelnolin.bluerunner.Activities;

import android.animation.Animator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.pelnolin.bluerunner.Adapters.CellMealAdapter;
import com.pelnolin.bluerunner.Adapters.DividerItemDecoration;
import com.pelnolin.bluerunner.Dialogs.ConfirmLeftDialog;
import com.pelnolin.bluerunner.Dialogs.ErrorOpsDialog;
import com.pelnolin.bluerunner.Dialogs.ListTemplateDialog;
import com.pelnolin.bluerunner.Dialogs.NotesDialog;
import com.pelnolin.bluerunner.Dialogs.SuccessOpsDialog;
import com.pelnolin.bluerunner.Enums.StatusOrder;
import com.pelnolin.bluerunner.Listeners.Dialog.ConfirmLeftListener;
import com.pelnolin.bluerunner.Listeners.Dialog.ErrorDialogListener;
import com.pelnolin.bluerunner.Listeners.Dialog.ListTemplateDialogListener;
import com.pelnolin.bluerunner.Listeners.Dialog.SuccessDialogListener;
import com.pelnolin.bluerunner.Models.DailyOrders.Child;
import com.pelnolin.bluerunner.Models.DailyOrders.OrderItem;
import com.pelnolin.bluerunner.Models.DailyOrders.Orders;
import com.pelnolin.bluerunner.Models.Meals.ChildDailyOrder;
import com.pelnolin.bluerunner.Models.Meals.ChildDetails;
import com.pelnolin.bluerunner.Models.Meals.Children;
import com.pelnolin.bluerunner.Models.Meals.ChildrenObject;
import com.pelnolin.bluerunner.Models.Meals.MealRegister;
import com.pelnolin.bluerunner.Models.Meals.MealSubmit;
import com.pelnolin.bluerunner.Models.Meals.MealSubmitOrderItem;
import com.pelnolin.bluerunner.Models.Meals.ServiceTypes;
import com.pelnolin.bluerunner.Models.Menu.Menu;
import com.pelnolin.bluerunner.Models.Menu.MenuDay;
import com.pelnolin.bluerunner.Models.Menu.MenuRequest;
import com.pelnolin.bluerunner.Models.Menu.Products;
import com.pelnolin.bluerunner.Models.Menu.SchoolMenus;
import com.pelnolin.bluerunner.R;
import com.pelnolin.bluerunner.Utils.AnimationWidthChange;
import com.pelnolin.bluerunner.Utils.Utils;
import com.fenchtose.tooltip.Tooltip;
import com.fenchtose.tooltip.TooltipAnimation;

import java.text.Collator;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import jp.wasabeef.recyclerview.animators.FadeInRightAnimator;

public class MealChosenActivity extends BaseListChildren implements ListTemplateDialogListener, ErrorDialogListener, SuccessDialogListener, ConfirmLeftListener {


    CellMealAdapter adapterListChild;
    LottieAnimationView submit;
    Switch meals_taken;
    Switch pre_Order;
    ImageButton downloadButton;

    /**
     * Static, so it outlives this activity instance and is the one object written to storage by
     * persistData; it also carries the pending row context between pressedTaken and its menu
     * callback.
     */
    static ChildrenObject children = new ChildrenObject();
    /**
     * The copy read back from storage; null means no unsent work is saved, which decides both
     * whether a load clears the registers and whether the download button reuses the saved service
     * type.
     */
    ChildrenObject lastChildren;
    Menu menu = new Menu();
    /**
     * The menus for the day with their scope data, as returned by getSchoolMenus; pressedTaken
     * picks one per child from here.
     */
    ArrayList<SchoolMenus> scopedMenuList = new ArrayList<>();
    private ChildDetails childDetailedTakenDone;
    private Children childrenTakenDone;
    ArrayList<String> classList = new ArrayList<>();
    ArrayList<ServiceTypes> service_types = new ArrayList<>();
    /**
     * Replaced wholesale by each daily-orders callback before the orders are matched to children
     * by id.
     */
    ArrayList<Orders> orders_list = new ArrayList<>();
    ArrayList<ChildDailyOrder> updated_orders_list = new ArrayList<>();

    /**
     * Mirrors the taken switch: true lists only taken rows, false lists only rows not yet taken.
     */
    private boolean meals_taken_status;
    private boolean pre_order_status;
    private MealSubmit mealSubmit;
    private ServiceTypes services_selected;
    /**
     * The options menu resource inflated on each invalidate: the download menu until orders
     * arrive, then the meal menu.
     */
    private int menuId;

    private final String _tagService = "List Service";
    /**
     * Request code for ChooseMealActivity; onActivityResult only reads results carrying this code.
     */
    private final int pick_request = 1001;
    // The last request sent, so "Try again" repeats the one that failed.
    private Runnable lastRequest;
    /**
     * Current sort key for the list, changed by the three header buttons.
     */
    private OrderByType orderBy = OrderByType.Name;

    //List
    LinearLayoutManager listLinearLayoutManager;
    RecyclerView list;

    //Content List
    ViewGroup view_group_content_list;
    ViewGroup download_green_content;
    TextView customer_type_name;

    //Content Header
    ViewGroup view_group_header;


    //Content Filter
    ViewGroup view_group_filter;
    ViewGroup name_order_list;
    ViewGroup surname_order_list;
    ViewGroup classe_order_list;

    private View.OnClickListener downloadButtonPressed = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            downloadButtonPressed();
        }
    };

    /**
     * Both switches store their new state and rebuild the adapter, since the filter reads the
     * stored flags rather than the switches.
     */
    private CompoundButton.OnCheckedChangeListener changeMealsTaken = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            meals_taken_status = isChecked;
            SetList();
        }
    };

    private CompoundButton.OnCheckedChangeListener changePreOrder = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            pre_order_status = isChecked;
            SetList();
        }
    };

    /**
     * Each sort button only changes orderBy; SetList applies it when it rebuilds the filtered
     * list.
     */
    View.OnClickListener name_order_pressed = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            orderBy = OrderByType.Name;
            SetList();
        }
    };

    View.OnClickListener surname_order_pressed = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            orderBy = OrderByType.Surname;
            SetList();
        }
    };

    View.OnClickListener classe_order_pressed = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            orderBy = OrderByType.Class;
            SetList();
        }
    };

    /**
     * Wires the views and listeners, reads the starting switch states, prepares the pending
     * register, and sets the row animator; no data is loaded until the download action is used.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_meal);
        // list is set before super.onCreate, since this class's recycler overrides read it.
        list = findViewById(R.id.list_child);
        super.onCreate(savedInstanceState);
        ((TextView) getToolbar().findViewById(R.id.title)).setText("Meal Attendance");
        customer_type_name = getToolbar().findViewById(R.id.customer_type);
        // On the keyboard's search action the text filters the list, the keyboard is hidden and
        // the search panel is animated to width 0; other actions return false so the default
        // handling still runs.
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    filterList(search.getText().toString());
                    hideSoftKeyboard();

                    AnimationWidthChange animationWidthChange = new AnimationWidthChange(content_list_child_search, 0);
                    animationWidthChange.setDuration(300);
                    content_list_child_search.startAnimation(animationWidthChange);
                    return true;
                }
                return false;
            }
        });
        root = findViewById(R.id.root);
        submit = findViewById(R.id.submit_animation_view);
        meals_taken = findViewById(R.id.meals_taken);
        pre_Order = findViewById(R.id.pre_Order);
        download_green_content = findViewById(R.id.download_green_content);

        view_group_header = findViewById(R.id.header);
        view_group_filter = findViewById(R.id.view_group_filter);
        view_group_content_list = findViewById(R.id.viewgroup_content_list);

        downloadButton = findViewById(R.id.downloadButton);

        name_order_list = findViewById(R.id.name_order_list);
        surname_order_list = findViewById(R.id.surname_order_list);
        classe_order_list = findViewById(R.id.classe_order_list);

        meals_taken.setOnCheckedChangeListener(changeMealsTaken);
        pre_Order.setOnCheckedChangeListener(changePreOrder);

        downloadButton.setOnClickListener(downloadButtonPressed);

        name_order_list.setOnClickListener(name_order_pressed);
        surname_order_list.setOnClickListener(surname_order_pressed);
        classe_order_list.setOnClickListener(classe_order_pressed);

        // The flags are read once here because the change listeners only fire on later changes.
        meals_taken_status = meals_taken.isChecked();
        pre_order_status = pre_Order.isChecked();

        initApplication();

        submit.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Resetting the progress to 0 when the animation ends lets the next submit play it
                // from the start.
                submit.setProgress(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // A 10 ms change duration keeps row updates from visibly fading.
        FadeInRightAnimator animator = new FadeInRightAnimator();
        animator.setChangeDuration(10);
        list.setItemAnimator(animator);

    }

    @Override
    public void callServices() {
        // Without saved state there is no unsent work, so a load starts an empty register instead
        // of keeping the previous load's registers.
        if (lastChildren == null) {
            mealSubmit.getMealRegisters().clear();
        }
        // Set before the base call, so a failed load is retried through this method and again
        // clears the registers when nothing is saved.
        lastRequest = this::callServices;
        super.callServices();
    }

    /**
     * Resets the screen to its download state for today and sets up the register to fill: the one
     * already in memory, else the saved one, else a new register for this site and day.
     */
    public void initApplication() {
        children.setDateDay(new Date());
        download_green_content.setVisibility(View.VISIBLE);
        view_group_content_list.setVisibility(View.GONE);
        view_group_header.setVisibility(View.GONE);
        view_group_filter.setVisibility(View.GONE);
        menuId = R.menu.menu_ops;
        invalidateOptionsMenu();
        // Reads any state left by an earlier run that was never submitted.
        lastChildren = children.returnObject(this);

        // A register held only in storage is moved into the static object, so unsent work from an
        // earlier run is resumed rather than replaced.
        if (children.getMealSubmit() == null && lastChildren != null) {
            children.setMealSubmit(lastChildren.getMealSubmit());
        }
        // Only a new register gets the site and the day, formatted as yyyy-MM-dd; a resumed one
        // keeps its own values.
        if (children.getMealSubmit() == null) {
            mealSubmit = new MealSubmit();
            mealSubmit.setSiteId(SchoolIdentifier);
            mealSubmit.setDay(Utils.getFormatDate(children.getDateDay(), "yyyy-MM-dd"));
            children.setMealSubmit(mealSubmit);
        } else {
            mealSubmit = children.getMealSubmit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled chooser changes nothing; on success the child id falls back to 0 when the
        // extra is absent.
        if (requestCode == pick_request) {
            if (resultCode == Activity.RESULT_OK) {
                MealRegister mealRegister = (MealRegister) data.getSerializableExtra("order");
                int childId = data.getIntExtra("Id", 0);
                setUpdatedMenu(childId, mealRegister);
            }
        }
    }

    public void submitButton(View view) {
        Submit();
    }

    @Override
    public boolean onPrepareOptionsMenu(android.view.Menu menu) {
        // The menu is cleared and rebuilt from menuId on each prepare, so invalidateOptionsMenu is
        // what switches between the two menus.
        menu.clear();
        getMenuInflater().inflate(menuId, menu);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(menuId, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.download:
                // The download item shows its tooltip and starts the same flow as the download
                // button.
                showMenuTooltipDownload(findViewById(R.id.download));
                downloadButtonPressed();
                return true;
            case R.id.info:
                showMenuTooltip(findViewById(R.id.info), R.layout.tooltip_info_meal, root);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Leaving always asks first; yesActionPressed leaves only while no taken row is waiting to be
     * cancelled.
     */
    @Override
    public void onBackPressed() {
        ConfirmLeftDialog confirm = new ConfirmLeftDialog();
        confirm.listener = this;
        confirm.show(getSupportFragmentManager(), "Confirm Left");
    }

    /**
     * Attaches the downloaded orders to the children, lays the saved local changes over them, adds
     * registers for orders not yet handled, and shows the list.
     */
    private void matchUpdatedData() {

        // Each order is given to the first child with the same id; orders whose child is not
        // listed are dropped.
        for (int i = 0; i < orders_list.size(); i++) {
            int child_id = orders_list.get(i).getChild().getId();

            for (int detailed_count = 0; detailed_count < children.getDetailedListOfChildren().size(); detailed_count++) {
                int detailed_child_id = children.getDetailedListOfChildren().get(detailed_count).getId();

                if (child_id == detailed_child_id) {
                    Orders order = orders_list.get(i);
                    children.getDetailedListOfChildren().get(detailed_count).setOrder(order);
                    break;
                }
            }
        }

        // Restore the locally saved state over the downloaded orders
        if (lastChildren != null) {
            for (ChildDetails childDetails : lastChildren.getDetailedListOfChildren()) {
                // The search gives 0 for a saved child who is no longer in the downloaded list, so
                // such a child is skipped instead of being applied to the first row.
                int position = searchDetailedChildId(childDetails.getId());
                if (children.getDetailedListOfChildren().isEmpty() || children.getDetailedListOfChildren().get(position).getId() != childDetails.getId()) {
                    continue;
                }

                // Only true flags are copied, so a saved false never clears a flag the server
                // already set; a saved pre-order's order replaces the downloaded one.
                if (childDetails.isNoShow()) {
                    children.getDetailedListOfChildren().get(position).setNoShow(childDetails.isNoShow());
                }

                if (childDetails.isTakenOrder()) {
                    children.getDetailedListOfChildren().get(position).setTakenOrder(childDetails.isTakenOrder());
                }

                if (childDetails.ifHadPreOrder()) {
                    children.getDetailedListOfChildren().get(position).setOrder(childDetails.getOrder());
                }
            }
        }

        // Must run after the restore above, so the registers are built from the merged orders.
        mapInitialOrders();
        SetList();
    }

    @Override
    public void initRecycler() {
        super.initRecycler();
        listLinearLayoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(listLinearLayoutManager);
    }

    @Override
    public void configRecycler() {
        super.configRecycler();
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, ContextCompat.getDrawable(this, R.drawable.linear_divider_meal));
        list.addItemDecoration(dividerItemDecoration);
    }


    @Override
    public void SetListDetailedChildren(ArrayList<ChildDetails> children_complete_list) {
        children.setDetailedListOfChildren(children_complete_list);
        // The menus are requested only once the children are in place, since getSchoolMenus reads
        // their class ids.
        dao.getSchoolMenu(SchoolIdentifier, children.getServiceType().getId(), children.getDateDay());
    }

    @Override
    public void SetListChildren(ArrayList<Children> children_list) {
    }

    @Override
    public void SetList() {
        super.SetList();
        SetDetailedListSearch(children.getDetailedListOfChildren());
        // A new adapter is built on every call, which is how each switch, sort and restore takes
        // effect.
        adapterListChild = new CellMealAdapter(this, builDetailedListWithFilter(children.getDetailedListOfChildren()), this, children.getServiceType().getId());
        list.setAdapter(adapterListChild);
    }

    /**
     * After the base filter, keeps rows by the two switches and sorts them by orderBy. With taken
     * off and pre-order on, only children who have a pre-order and are not yet taken are kept.
     */
    @Override
    protected ArrayList<ChildDetails> builDetailedListWithFilter(ArrayList<ChildDetails> children_list_base) {
        children_list_base = super.builDetailedListWithFilter(children_list_base);
        ArrayList<ChildDetails> children_list_filtered = new ArrayList<>();

        for (ChildDetails child : children_list_base) {
            if (meals_taken_status && !child.isTakenOrder()) {
                continue;
            } else if (!meals_taken_status && child.isTakenOrder()) {
                continue;
            } else if (pre_order_status && !child.ifHadPreOrder()) {
                continue;
            }
            children_list_filtered.add(child);
        }

        switch (orderBy) {
            case Name:
                children_list_filtered = orderDetailedByName(children_list_filtered);
                break;
            case Surname:
                children_list_filtered = orderDetailedBySurname(children_list_filtered);
                break;
            case Class:
                children_list_filtered = orderDetailedByClasse(children_list_filtered);
                break;
        }

        return children_list_filtered;

    }

    @Override
    public void SetListSearch(ArrayList<Children> list_search) {
        super.SetListSearch(list_search);
    }


    /**
     * Shows the search results: the base class picks the rows matching the text, and a new adapter
     * replaces the list's one without the switch filter.
     */
    public void UpdateList(String text) {

        UpdateDetailedListSearch(text, children.getDetailedListOfChildren());
        adapterListChild = new CellMealAdapter(this, getDetailedListChild(text, children.getDetailedListOfChildren()), this, children.getServiceType().getId());
        list.setAdapter(adapterListChild);
    }

    @Override
    public void UpdateListSearch(String text, ArrayList<Children> list_search) {
        super.UpdateListSearch(text, list_search);
    }

    @Override
    public void setYearList() {
        year_spinner = findViewById(R.id.spinner_year);
    }

    @Override
    public void setClassList() {
        classes_spinner = findViewById(R.id.spinner_classes);
    }

    /**
     * Collects each child's year name, sorts, drops repeats, sorts again with the locale collator,
     * and puts All first. Years A, B, A give All, A, B.
     */
    @Override
    public void setYear() {
        ArrayList<String> list = new ArrayList<>();
        ArrayList<String> years = new ArrayList<>();
        for (int i = 0; i < children.getDetailedListOfChildren().size(); i++) {
            years.add(children.getDetailedListOfChildren().get(i).getYearName());
        }
        years = orderAlphabetically(years);
        for (String year : years) {
            if (!list.contains(year)) {
                list.add(year);
            }
        }
        Collections.sort(list, Collator.getInstance());
        list.add(0, "All");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, list);
        year_spinner.setAdapter(adapter);
    }

    public ArrayList<String> orderAlphabetically(ArrayList<String> list) {
        ArrayList<String> sorted = new ArrayList<>(list);
        Collections.sort(sorted, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return Collator.getInstance().compare(lhs, rhs);
            }
        });

        return sorted;
    }

    /**
     * Lists the classes of the selected year, or of every year when All is chosen, without
     * repeats, sorted with the collator.
     */
    @Override
    public void setClass() {
        ArrayList<String> list = new ArrayList<>();
        if (!nameYear.equals("All")) {
            for (int i = 0; i < children.getDetailedListOfChildren().size(); i++) {
                String class_name = children.getDetailedListOfChildren().get(i).getClassName();
                if (!list.contains(class_name) && children.getDetailedListOfChildren().get(i).getYearName().equals(nameYear)) {
                    list.add(class_name);
                }
            }
        } else {
            for (int i = 0; i < children.getDetailedListOfChildren().size(); i++) {
                String class_name = children.getDetailedListOfChildren().get(i).getClassName();
                if (!list.contains(class_name)) {
                    list.add(class_name);
                }
            }
        }
        Collections.sort(list, Collator.getInstance());
        // classList is the same list object, so it also gets All at position 0 on the next line.
        classList = list;
        list.add(0, "All");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, list);
        classes_spinner.setAdapter(adapter);
    }

    @Override
    public void setListSearch() {
        content_list_child_search = findViewById(R.id.content_list_child_search);
        list_child_search = findViewById(R.id.list_child_search);
    }

    private void showMenuTooltipDownload(View anchorView) {
        ViewGroup tooltipGroup = (ViewGroup)getLayoutInflater()
                .inflate(R.layout.tooltip_meal, root, false);
        new Tooltip.Builder(this)
                .anchor(anchorView, 3)
                .animate(new TooltipAnimation(2, 400))
                .autoAdjust(true)
                .content(tooltipGroup)
                .autoCancel(2000)
                .withPadding(10)
                .withTip(new Tooltip.Tip(12, 12, ContextCompat.getColor(this, R.color.white)))
                .into(root)
                .debug(true)
                .show();
    }


    private void downloadButtonPressed() {

        search.setEnabled(true);
        // With saved work, the saved service type is kept and reloaded after the notice instead of
        // offering a new choice, so unsent registers stay with their service.
        if (lastChildren != null) {
            children.setServiceType(lastChildren.getServiceType());
            customer_type_name.setText(children.getServiceType().getName());
            customer_type_name.setVisibility(View.VISIBLE);
            generateDialog("Attention!", "Please submit the meal register before proceeding to select a new service type.", "Agreed", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callServices();
                }
            });
        } else {
            // Without saved work the service types are fetched, and the list dialog opens in
            // getServiceTypes.
            lastRequest = this::downloadButtonPressed;
            startDialog();
            dao.getServiceTypes();
        }
    }


    @Override
    public void getServiceTypes(ArrayList<ServiceTypes> list) {
        super.getServiceTypes(list);
        // Sorted by name with the locale collator; the dialog's positions then index this sorted
        // list, which handleTemplateDialog relies on.
        this.service_types = sortList(list, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return Collator.getInstance().compare(((ServiceTypes) lhs).getName(), ((ServiceTypes) rhs).getName());
            }
        });
        stopDialog();
        ListTemplateDialog dialog = new ListTemplateDialog();
        dialog.listener = this;
        Bundle bundle = new Bundle();
        bundle.putString("title", "Select service.");
        bundle.putStringArrayList("ListString", getListService());
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), _tagService);
    }

    /**
     * Holds the row whose taken state is to be undone until the confirm dialog answers in
     * yesActionPressed or noActionPressed.
     */
    @Override
    public void pressedDetailedTakenDone(ChildDetails child) {
        childDetailedTakenDone = child;
        ConfirmLeftDialog dialog = new ConfirmLeftDialog();
        dialog.listener = this;
        Bundle bundle = new Bundle();
        bundle.putString("message", "You will go back the status not taken");
        bundle.putString("title", "Are you sure you want to cancel the taken order?");
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "Confirm Dialog");
    }

    @Override
    public void pressedTakenDone(Children item) {
        childrenTakenDone = item;
        ConfirmLeftDialog dialog = new ConfirmLeftDialog();
        dialog.listener = this;
        Bundle bundle = new Bundle();
        bundle.putString("message", "You will go back the status not taken");
        bundle.putString("title", "Are you sure you want to cancel the taken order?");
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "Confirm Dialog");
    }

    /**
     * Names in the same order as service_types, so a position picked in the dialog maps straight
     * back to a service type.
     */
    public ArrayList<String> getListService() {
        ArrayList<String> list = new ArrayList<>();
        for (ServiceTypes service : service_types) {
            list.add(service.getName());
        }
        return list;
    }

    /**
     * Returns 0 both for the first row and for an id that is not found; callers that must tell
     * these apart compare the id at that position.
     */
    private int searchChildId(int id) {
        for (int pos = 0; pos < children.getListOfChildren().size(); pos++) {
            if (children.getListOfChildren().get(pos).getId() == id) {
                return pos;
            }
        }
        return 0;
    }

    /**
     * Same search over the detailed list; 0 also stands for not found.
     */
    private int searchDetailedChildId(int id) {
        for (int pos = 0; pos < children.getDetailedListOfChildren().size(); pos++) {
            if (children.getDetailedListOfChildren().get(pos).getId() == id) {
                return pos;
            }
        }
        return 0;
    }

    /**
     * Records the meal chosen in ChooseMealActivity: the register is marked taken and added to the
     * pending submit, and the child's row gets a new non-pre-order with the chosen items.
     */
    private void setUpdatedMenu(int childId, MealRegister mealRegister) {

        mealRegister.setTaken(true);

        mealSubmit.addMealRegister(mealRegister);

        // Stays 0 when the child is not listed, so the scroll below then goes to the top.
        int position = 0;
        for (int pos = 0; pos < children.getDetailedListOfChildren().size(); pos++) {
            if (childId == children.getDetailedListOfChildren().get(pos).getId()) {

                ChildDetails child = children.getDetailedListOfChildren().get(pos);
                Orders order = new Orders();
                order.setOrderItems(mealRegister.getLegacyOrderItems());
                order.setPreOrder(false);
                children.getDetailedListOfChildren().get(pos).setOrder(order);
                children.getDetailedListOfChildren().get(pos).setTakenOrder(true);
                position = pos;
                break;
            }
        }
        // Saved before the list is rebuilt, so the new register survives a restart even if the
        // rebuild fails.
        persistData();
        SetList();
        // Scrolls to the child's index in the full detailed list, with a 20 pixel offset from the
        // top.
        listLinearLayoutManager.scrollToPositionWithOffset(position, 20);
    }

    private void setMenu(int childId, MenuDay menuDay) {

        ArrayList<OrderItem> orderItems = new ArrayList<>();
        int position = 0;

        for (int courseIndex = 0; courseIndex < menuDay.getMealCourseGroup().size(); courseIndex++) {
            for (int productIndex = 0; productIndex < menuDay.getMealCourseGroup().get(courseIndex).getProducts().size(); productIndex++) {
                if (menuDay.getMealCourseGroup().get(courseIndex).getProducts().get(productIndex).isSelected()) {
                    Products product = menuDay.getMealCourseGroup().get(courseIndex).getProducts().get(productIndex);
                    Integer mealCourseId = menuDay.getMealCourseGroup().get(courseIndex).getMealCourseId();
                    String mealCourseName = menuDay.getMealCourseGroup().get(courseIndex).getMealCourseName();
                    String mealCourseDescription = menuDay.getMealCourseGroup().get(courseIndex).getMealCourseDescription();

                    com.pelnolin.bluerunner.Models.DailyOrders.MealCourse mealCourse = new com.pelnolin.bluerunner.Models.DailyOrders.MealCourse();
                    mealCourse.setDescription(mealCourseDescription);
                    mealCourse.setName(mealCourseName);
                    mealCourse.setId(mealCourseId);

                    OrderItem orderItem = new OrderItem();
                    orderItem.setMealCourse(mealCourse);
                    orderItem.setProduct(product);
                    orderItems.add(orderItem);
                }
            }
        }

        for (int pos = 0; pos < children.getListOfChildren().size(); pos++) {
            if (childId == children.getListOfChildren().get(pos).getId()) {

                Orders order = new Orders();
                order.setChild(new Child(childId));
                order.setOrderItems(orderItems);
                order.setPreOrder(false);
                children.getListOfChildren().get(pos).setOrder(order);
                children.getListOfChildren().get(pos).setTakenOrder(true);
                position = pos;
                break;
            }
        }

        persistData();
        SetList();
        listLinearLayoutManager.scrollToPositionWithOffset(position, 20);

    }


    /**
     * Keeps the day's menu and goes on to fetch the daily orders for the same site, service and
     * day.
     */
    @Override
    public void getMenuDay(Menu menu) {
        super.getMenuDay(menu);
        this.menu = menu;
        dao.getDailyOrders(SchoolIdentifier, children.getServiceType().getId(), children.getDateDay());
    }

    @Override
    public void getSchoolMenus(ArrayList<SchoolMenus> scopedMenuList) {
        this.scopedMenuList = scopedMenuList;
        // Each class id is sent once, as a string, however many children share it.
        ArrayList<String> classIds = new ArrayList<>();
        for (int i = 0; i < children.getDetailedListOfChildren().size(); i++) {
            String classId = String.valueOf(children.getDetailedListOfChildren().get(i).getClassId());
            if (!classIds.contains(classId)) {
                classIds.add(classId);
            }
        }

        // The orders arrive in getDailyOrdersBySchool, which merges them and shows the list.
        dao.getDailyOrdersBySchool(classIds, children.getServiceType().getId(), children.getDateDay());
    }

    @Override
    public void getDailyOrders(ArrayList<Orders> orders_list) {
        super.getDailyOrders(orders_list);
        this.orders_list = orders_list;
        matchData();
        stopDialog();
        download_green_content.setVisibility(View.GONE);
        view_group_content_list.setVisibility(View.VISIBLE);
        view_group_header.setVisibility(View.VISIBLE);
        view_group_filter.setVisibility(View.VISIBLE);
        // Switching to the meal menu here means the options menu only offers meal actions once
        // orders have arrived.
        menuId = R.menu.menu_meal;
        invalidateOptionsMenu();

    }

    /**
     * Final step of a load: merges orders with saved state, closes the progress dialog and shows
     * the list, header and filter.
     */
    @Override
    public void getDailyOrdersBySchool(ArrayList<Orders> orders_list) {
        this.orders_list = orders_list;
        matchUpdatedData();
        stopDialog();
        download_green_content.setVisibility(View.GONE);
        view_group_content_list.setVisibility(View.VISIBLE);
        view_group_header.setVisibility(View.VISIBLE);
        view_group_filter.setVisibility(View.VISIBLE);
        menuId = R.menu.menu_meal;
        invalidateOptionsMenu();

    }

    private void matchData()
    {
    }

    /**
     * Writes the whole static children object and then reloads lastChildren from storage. It runs
     * on the calling UI thread, the one that changes the lists, so the state is never saved
     * mid-change. A failure is shown, so the unsent registers are not taken as saved.
     */
    private void persistData() {
        try {
            Runnable save = new Runnable() {
                public void run() {
                    try {
                        children.persistObject(MealChosenActivity.this);
                        lastChildren = children.returnObject(MealChosenActivity.this);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "The register could not be saved.", Toast.LENGTH_SHORT).show();
                    }
                }
            };
            save.run();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The position is taken as an index into service_types, whose order matches the names in the
     * dialog; the chosen type then loads the day's data.
     */
    @Override
    public void handleTemplateDialog(String tag, int item_selected, String result) {
        services_selected = service_types.get(item_selected);
        children.setServiceType(services_selected);
        customer_type_name.setText(services_selected.getName());
        customer_type_name.setVisibility(View.VISIBLE);
        callServices();
    }

    /**
     * The error dialog's try-again answer reaches tryAgain, which repeats lastRequest.
     */
    @Override
    public void handlerError(String error) {
        super.handlerError(error);
        stopDialog();
        ErrorOpsDialog errorOpsDialog = new ErrorOpsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("message", error);
        errorOpsDialog.listener = this;
        errorOpsDialog.setArguments(bundle);
        errorOpsDialog.show(getSupportFragmentManager(), "Dialog Error");

    }

    /**
     * The animation and success dialog show first; then the stored and in-memory state is dropped.
     */
    @Override
    public void submitSuccess() {
        submit.playAnimation();
        stopDialog();
        SuccessOpsDialog successOpsDialog = new SuccessOpsDialog();
        successOpsDialog.listener = this;
        Bundle bundle = new Bundle();
        bundle.putString("message", "Your register has been submitted");
        successOpsDialog.setArguments(bundle);
        successOpsDialog.show(getSupportFragmentManager(), "Dialog Success");
        // The saved state is cleared only after a successful submit, which lets
        // downloadButtonPressed offer a new service type again. The sent registers are dropped so
        // they are not sent twice.
        children.clearObject(this);
        lastChildren = null;
        mealSubmit.getMealRegisters().clear();
    }

    public void cancelButton(View view) {
    }

    @Override
    public void filterList(String text) {
        super.filterList(text);
        // matches("") is true only for the empty text, which shows the filtered full list and
        // hides the clear button.
        if (text.matches("")) {
            finishAnimation();
            closeButtonSearch.setVisibility(View.GONE);
            SetList();
        } else {
            startAnimation();
            closeButtonSearch.setVisibility(View.VISIBLE);
            UpdateList(text);
        }
    }

    private boolean isNullOrZero(Integer value) {
        return value == null || value == 0;
    }

    // Adds a meal register for every order still in the initial status, unless the child already
    // has one (a reload keeps the registers of unsent work)
    private void mapInitialOrders() {
        // A child gets a register only when their order has the initial status and no register for
        // them is pending; the register carries the menu cycle, the menu day code and each item's
        // product code and course id.
        for (ChildDetails childDetails : children.getDetailedListOfChildren()) {
            if (childDetails.getOrder() != null && childDetails.getOrder().getStatus().equals(StatusOrder.initial) && !hasRegister(childDetails.getId())) {
                MealRegister mealRegister = new MealRegister();
                mealRegister.setChildId(childDetails.getId());
                // A cycle id of null or 0 is not copied, so the register keeps its default value.
                if (!isNullOrZero(childDetails.getOrder().getSchoolMenuCycleId())) {
                    mealRegister.setSchoolMenuCycleId(childDetails.getOrder().getSchoolMenuCycleId());
                }
                if (childDetails.getOrder().getMenu() != null) {
                    mealRegister.setMenuDayCode(childDetails.getOrder().getMenu().getCode());
                }
                ArrayList<MealSubmitOrderItem> submitItems = new ArrayList<>();
                for (OrderItem orderItem : childDetails.getOrder().getOrderItems()) {
                    MealSubmitOrderItem submitItem = new MealSubmitOrderItem();
                    submitItem.setProductCode(orderItem.getProduct().getCode());
                    submitItem.setMealCourseId(orderItem.getMealCourse().getId());
                    submitItems.add(submitItem);
                }
                mealRegister.setOrderItems(submitItems);
                mealSubmit.addMealRegister(mealRegister);
            }
        }
    }

    /**
     * Linear search of the pending registers by child id; true on the first match.
     */
    private boolean hasRegister(int childId) {
        for (MealRegister register : mealSubmit.getMealRegisters()) {
            if (register.getChildId() == childId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles a tap on a row of the plain children list. A child with a pre-order is marked taken
     * at once; any other child opens ChooseMealActivity with the day's menu for them.
     */
    public void pressedTaken(Children child, int position, LottieAnimationView animation, View view) {
        if (child.getOrder() != null) {
            for (OrderItem item : child.getOrder().getOrderItems()) {
                item.getMealCourse();
            }
        }

        if (child.ifHadPreOrder()) {
            int pos_child = searchChildId(child.getId());
            // Acts only when the child is not yet taken, so a second tap on a taken pre-order does
            // nothing.
            if (children.getListOfChildren().get(pos_child).isTakenOrder() != child.ifHadPreOrder()) {

                children.getListOfChildren().get(pos_child).setTakenOrder(true);

                // When the list shows taken rows the row is animated in place; otherwise it is
                // removed, since a taken row does not belong in the not-taken list.
                if (meals_taken_status) {
                    adapterListChild.updateItem(animation, view);
                } else {
                    adapterListChild.removeItem(position);
                }
                persistData();
            }

        } else {
            Intent intent = new Intent(this, ChooseMealActivity.class);
            intent.putExtra("FirstName", child.getFirstName());
            intent.putExtra("LastName", child.getLastName());
            intent.putExtra("Id", child.getId());
            intent.putExtra("Year_id", child.getClasses().getSchool().getYear().getId());
            intent.putExtra("customerType", child.getCustomerType());

            // Without a menu for the child nothing opens and a short message is shown instead.
            MenuDay menuDay = menu.getMenuForTheChild(child);
            if (menuDay != null) {
                intent.putExtra("menu", menuDay);
                child.setWasEdited(true);
                startActivityForResult(intent, pick_request);
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            } else {
                Toast.makeText(getApplicationContext(), "There are no menu.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sets the no-show flag on the plain list row and mirrors it into the pending registers
     * through the matching detailed row; nothing happens if the flag is unchanged.
     */
    public void changeNoShowRow(Children child, boolean noShow) {

        int pos_child = searchChildId(child.getId());
        if (children.getListOfChildren().get(pos_child).isNoShow() != noShow) {
            children.getListOfChildren().get(pos_child).setNoShow(noShow);
            updateNoShowSubmit(children.getDetailedListOfChildren().get(searchDetailedChildId(child.getId())), noShow);

            children.getListOfChildren().get(pos_child).setWasEdited(true);
            persistData();
        }
    }

    /**
     * Sets the no-show flag on the child's pending register, or adds a register carrying it, then
     * persists.
     */
    private void updateNoShowSubmit(ChildDetails childDetails, boolean noShow) {
        // Only the first register for the child is updated. A new register is added only when none
        // exists, carrying the daily order id (none without an order) and the current taken flag.
        for (int pos = 0; pos < mealSubmit.getMealRegisters().size(); pos++) {
            if (Integer.valueOf(childDetails.getId()).equals(mealSubmit.getMealRegisters().get(pos).getChildId())) {
                mealSubmit.getMealRegisters().get(pos).setNoShow(noShow);
                persistData();
                return;
            }
        }

        Orders order = childDetails.getOrder();

        MealRegister mealRegister = new MealRegister();
        mealRegister.setChildId(childDetails.getId());
        mealRegister.setDailyOrderId(order != null ? order.getId() : null);
        mealRegister.setNoShow(noShow);
        mealRegister.setTaken(childDetails.isTakenOrder());
        mealSubmit.addMealRegister(mealRegister);
        persistData();

    }

    /**
     * Sets the taken flag on the child's first pending register, or adds one with the order id and
     * the current no-show flag; the order must be non-null, as its id is read without a check.
     */
    private void updateTakenSubmit(ChildDetails childDetails, boolean taken) {
        for (int pos = 0; pos < mealSubmit.getMealRegisters().size(); pos++) {
            if (Integer.valueOf(childDetails.getId()).equals(mealSubmit.getMealRegisters().get(pos).getChildId())) {
                mealSubmit.getMealRegisters().get(pos).setTaken(taken);
                persistData();
                return;
            }
        }

        Orders order = childDetails.getOrder();

        MealRegister mealRegister = new MealRegister();
        mealRegister.setChildId(childDetails.getId());
        mealRegister.setDailyOrderId(order.getId());
        mealRegister.setTaken(taken);
        mealRegister.setNoShow(childDetails.isNoShow());

        mealSubmit.addMealRegister(mealRegister);
        persistData();

    }

    /**
     * Changes only the row's flag and saves it; unlike the overridden changeNoShowRow it does not
     * touch the pending registers.
     */
    public void changeDetailedNoShowRow(ChildDetails child, boolean noShow) {

        int pos_child = searchDetailedChildId(child.getId());
        if (children.getDetailedListOfChildren().get(pos_child).isNoShow() != noShow) {
            children.getDetailedListOfChildren().get(pos_child).setNoShow(noShow);

            persistData();
        }
    }

    @Override
    public void tryAgain() {
        // The request that failed is sent again: the service list, the load, a menu or the submit.
        if (lastRequest != null) {
            lastRequest.run();
        }
    }

    @Override
    public void goDashboardPressed() {
        super.onBackPressed();
    }

    /**
     * Completes the register with service type, day, client and a request for a response, shows
     * progress and sends it; the answer comes to submitSuccess or handlerError.
     */
    private void Submit() {
        lastRequest = this::Submit;
        mealSubmit.setReturnResponse(true);
        mealSubmit.setServiceTypeID(children.getServiceType().getId());
        mealSubmit.setDay(Utils.getFormatDate(children.getDateDay(), "yyyy-MM-dd"));
        mealSubmit.setClient("App");
        startDialog();
        dao.submitMeal(SchoolIdentifier, mealSubmit);
    }

    /**
     * A no answer drops the pending cancel, so a later back-press confirm leaves the screen again.
     */
    @Override
    public void noActionPressed() {
        childDetailedTakenDone = null;
    }

    /**
     * Serves two confirm dialogs: with no pending row it leaves the screen, otherwise it undoes
     * the taken state of the row chosen in pressedDetailedTakenDone.
     */
    @Override
    public void yesActionPressed() {
        if (childDetailedTakenDone == null) {
            super.onBackPressed();
        } else {
            int child_position = searchDetailedChildId(childDetailedTakenDone.getId());
            children.getDetailedListOfChildren().get(child_position).setTakenOrder(false);
            // The order goes back to the initial status so the row can be taken again.
            children.getDetailedListOfChildren().get(child_position).getOrder().setStatus(StatusOrder.initial);

            // A child with no register yet (an order already taken on the server) gets one.
            updateTakenSubmit(children.getDetailedListOfChildren().get(child_position), false);
            // Every register for the child, not only the first, is set not taken and marked
            // initial.
            for (int pos = 0; pos < mealSubmit.getMealRegisters().size(); pos++) {
                if (Integer.valueOf(children.getDetailedListOfChildren().get(child_position).getId()).equals(mealSubmit.getMealRegisters().get(pos).getChildId())) {
                    mealSubmit.getMealRegisters().get(pos).setTaken(false);
                    mealSubmit.getMealRegisters().get(pos).setInitial(true);
                }
            }
            persistData();
            childDetailedTakenDone = null;
            adapterListChild.notifyDataSetChanged();
        }
    }

    @Override
    public void handlerTimeoutError(String title, String message) {
        // A 401 that the session renewal could not mend ends the session, as on the cash screens.
        stopDialog();
        logOut(true);
    }

    @Override
    public void showNoteInfo(String notes) {
        NotesDialog notesDialog = new NotesDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", notes);
        notesDialog.setArguments(bundle);
        notesDialog.show(getSupportFragmentManager(), "Notes dialog");
    }

    /**
     * Sets the no-show flag on the detailed row and on the child's pending register, then saves;
     * an unchanged flag does nothing.
     */
    @Override
    public void changeNoShowRow(ChildDetails child, boolean noShow) {
        int pos_child = searchDetailedChildId(child.getId());
        if (children.getDetailedListOfChildren().get(pos_child).isNoShow() != noShow) {
            children.getDetailedListOfChildren().get(pos_child).setNoShow(noShow);
            updateNoShowSubmit(children.getDetailedListOfChildren().get(pos_child), noShow);

            persistData();
        }
    }

    /**
     * Finds the menu that applies to the child and requests it; the answer comes to
     * getMenuForOrders, which has only the menu, so the row context is kept in the shared object
     * meanwhile.
     */
    @Override
    public void pressedTaken(ChildDetails child, int position, LottieAnimationView animation, View view) {
        children.setCurrentChildDetails(child);
        children.setPosListFilter(position);
        children.setAnimation(animation);
        children.setView(view);

        ArrayList<SchoolMenus> childMenu = new ArrayList<>();
        ArrayList<SchoolMenus> classMenu = new ArrayList<>();
        ArrayList<SchoolMenus> yearMenu = new ArrayList<>();
        ArrayList<SchoolMenus> schoolMenu = new ArrayList<>();
        ArrayList<SchoolMenus> tripMenu = new ArrayList<>();
        SchoolMenus finalMenu = null;

        // Resolve the menu by scope: school trip first, then child, class, year and school
        for (SchoolMenus scopedMenu : scopedMenuList) {
            // The first menu with a school trip set ends the scan, so menus after it are not
            // sorted into the scope lists, and the trip menu is chosen ahead of every scope.
            if (scopedMenu.getSchoolTripForClass() != 0) {
                tripMenu.add(scopedMenu);
                break;
            }
            if (scopedMenu.getMenuScopePriority() == 4) {
                childMenu.add(scopedMenu);
            }
            if (scopedMenu.getMenuScopePriority() == 3) {
                classMenu.add(scopedMenu);
            }
            if (scopedMenu.getMenuScopePriority() == 2) {
                yearMenu.add(scopedMenu);
            }
            if (scopedMenu.getMenuScopePriority() == 1) {
                schoolMenu.add(scopedMenu);
            }
        }
        for (SchoolMenus menu : tripMenu) {
            finalMenu = menu;
        }
        if (finalMenu == null) {
            for (SchoolMenus menu : childMenu) {
                // The break leaves only the inner loop, so if several child menus list the child,
                // the last such menu in the list is kept; the class and year lists below work the
                // same way.
                for (int id : menu.getScopeMembers()) {
                    if (child.getId() == id) {
                        finalMenu = menu;
                        break;
                    }
                }
            }
            if (finalMenu == null) {
                for (SchoolMenus menu : classMenu) {
                    for (int id : menu.getScopeMembers()) {
                        if (child.getClassId() == id) {
                            finalMenu = menu;
                            break;
                        }
                    }
                }
            }
            if (finalMenu == null) {
                for (SchoolMenus menu : yearMenu) {
                    for (int id : menu.getScopeMembers()) {
                        if (child.getYearId() == id) {
                            finalMenu = menu;
                            break;
                        }
                    }
                }
            }
            if (finalMenu == null) {
                // Here the break ends the scan, so the first school menu for the child's school
                // wins.
                for (SchoolMenus menu : schoolMenu) {
                    if (child.getSchoolId() == menu.getSchoolID()) {
                        finalMenu = menu;
                        break;
                    }
                }
            }
        }

        // The menu request always uses today's date in yyyy/MM/dd form.
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        String serviceDate = dateFormat.format(new Date());

        // With no menu for the child, getMenuForOrders still marks a pre-order taken, or shows
        // "There are no menu." for a child who would have to choose.
        if (finalMenu == null) {
            getMenuForOrders(null);
            return;
        }
        MenuRequest menuRequest = new MenuRequest(finalMenu.getSchoolMenuCycleID(), finalMenu.getMenuDayCode(), serviceDate, true);

        // The same request is kept for retry, so try again fetches this child's menu again.
        lastRequest = () -> dao.getSchoolMenuForOrders(menuRequest);
        dao.getSchoolMenuForOrders(menuRequest);
    }

    /**
     * Completes a row tap with the menu fetched for it: a pre-order child is marked taken and a
     * register updated; any other child opens ChooseMealActivity with that menu.
     */
    @Override
    public void getMenuForOrders(SchoolMenus schoolMenu) {
        children.getServiceType().getId();
        ChildDetails child = children.getCurrentChildDetails();
        int position = children.getPosListFilter();
        LottieAnimationView animation = children.getAnimation();
        View view = children.getView();

        // With no pending row context, such as a second delivery after it was cleared, the
        // callback does nothing.
        if (child == null) {
            return;
        }

        if (child.ifHadPreOrder()) {
            int pos_child = searchDetailedChildId(child.getId());
            // Only a child not yet taken is changed, so the register and the row animation are not
            // repeated.
            if (children.getDetailedListOfChildren().get(pos_child).isTakenOrder() != child.ifHadPreOrder()) {

                children.getDetailedListOfChildren().get(pos_child).setTakenOrder(true);
                updateTakenSubmit(children.getDetailedListOfChildren().get(pos_child), true);

                if (meals_taken_status) {
                    adapterListChild.updateItem(animation, view);
                } else {
                    adapterListChild.removeItem(position);
                }
                persistData();
            }

        } else {
            Intent intent = new Intent(this, ChooseMealActivity.class);
            intent.putExtra("FirstName", child.getFirstName());
            intent.putExtra("LastName", child.getLastName());
            intent.putExtra("Id", child.getId());
            intent.putExtra("Year_id", child.getYearId());
            intent.putExtra("customerTypeId", child.getCustomerTypeId());
            intent.putExtra("childDetails", child);
            if (schoolMenu != null) {
                // The menu's option flags are copied from the scoped menu with the same cycle id;
                // the loop does not stop, so the last such scoped menu sets them.
                for (SchoolMenus scopedMenu : scopedMenuList) {
                    if (schoolMenu.getSchoolMenuCycleID() == scopedMenu.getSchoolMenuCycleID()) {
                        schoolMenu.setEnableNoMeal(scopedMenu.getEnableNoMeal());
                        // No-choice is offered only when both the child's year and the scoped menu
                        // allow it.
                        if(child.getYearNochoice()){
                            if(scopedMenu.getEnableNoChoice()){
                                schoolMenu.setEnableNoChoice(true);
                            }
                            else{
                                schoolMenu.setEnableNoChoice(false);
                            }
                        }
                        else{
                            schoolMenu.setEnableNoChoice(false);
                        }
                        schoolMenu.setEnableSchoolTrip(scopedMenu.getEnableSchoolTrip());
                        schoolMenu.setEnableSustenance(scopedMenu.getEnableSustenance());
                        schoolMenu.setSchoolTripForClass(scopedMenu.getSchoolTripForClass());

                    }
                }
                intent.putExtra("menu", schoolMenu);
                startActivityForResult(intent, pick_request);
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            } else {
                Toast.makeText(getApplicationContext(), "There are no menu.", Toast.LENGTH_SHORT).show();
            }
        }

        // The row context is cleared on each path past the null check, so a stale row is never
        // reused by a later menu callback.
        children.setCurrentChildDetails(null);
        children.setPosListFilter(0);
        children.setAnimation(null);
        children.setView(null);
    }
}
