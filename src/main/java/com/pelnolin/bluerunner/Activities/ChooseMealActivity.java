/*
 * Lets the user pick meal products for one child from a school menu passed in the intent, then
 * hands the validated order back to the calling screen. onCreate reads the menu, child details and
 * names, and configGrid builds one display category per course, keeping only products that pass
 * isProductAvailable, in a horizontal list. Each tap goes through onSelectedProduct and
 * searchMealAndUpdate, which keep one selection per course and then call validate to rebuild
 * submitRegister and enable or disable confirm. Validation and order building read only the first
 * menu day, and the result intent carries "order" and "Id" with RESULT_OK.
 */
package com.pelnolin.bluerunner.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnolin.bluerunner.Adapters.GenericAdapter;
import com.pelnolin.bluerunner.Adapters.GridMealChoosenAdapter;
import com.pelnolin.bluerunner.Listeners.Menu.ProductsMealChoosenListener;
import com.pelnolin.bluerunner.Models.DailyOrders.OrderItem;
import com.pelnolin.bluerunner.Models.Meals.ChildDetails;
import com.pelnolin.bluerunner.Models.Meals.MealRegister;
import com.pelnolin.bluerunner.Models.Meals.MealSubmitOrderItem;
import com.pelnolin.bluerunner.Models.Menu.MealCourse;
import com.pelnolin.bluerunner.Models.Menu.MenuDay;
import com.pelnolin.bluerunner.Models.Menu.Products;
import com.pelnolin.bluerunner.Models.Menu.SchoolMenuCategory;
import com.pelnolin.bluerunner.Models.Menu.SchoolMenuCourse;
import com.pelnolin.bluerunner.Models.Menu.SchoolMenuDay;
import com.pelnolin.bluerunner.Models.Menu.SchoolMenuGroup;
import com.pelnolin.bluerunner.Models.Menu.SchoolMenuPrices;
import com.pelnolin.bluerunner.Models.Menu.SchoolMenuProduct;
import com.pelnolin.bluerunner.Models.Menu.SchoolMenus;
import com.pelnolin.bluerunner.Models.Menu.SelectMenuCategory;
import com.pelnolin.bluerunner.Models.Menu.SelectMenuProduct;
import com.pelnolin.bluerunner.Models.Menu.ValidatedSchoolMealCourse;
import com.pelnolin.bluerunner.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ChooseMealActivity extends BaseActivity implements ProductsMealChoosenListener {
    int customerTypeId;
    String LastName;
    String FirstName;
    int year_id;
    MenuDay menu;
    /**
     * Source of courses, products, prices and the special diet, school trip and no-choice flags;
     * validate reads only getMenus().get(0).
     */
    SchoolMenus scopedMenu;
    ChildDetails childDetails;
    ArrayList<MealCourse> menu_final = new ArrayList<>();
    ArrayList<SchoolMenuCourse> menu_courses = new ArrayList<>();
    TextView initialName, nameChild;
    Button confirm;
    RecyclerView list_meals_type;
    GridMealChoosenAdapter adapter;
    /**
     * Built once by validateCustomerTypesAndYears and handed to the adapter as the same list, so
     * the selected flags on its display products are the selection state that validate reads.
     */
    ArrayList<SelectMenuCategory> menuCategories = new ArrayList<SelectMenuCategory>();
    /**
     * Rebuilt on every validate call; it holds order items only if the last validation passed,
     * otherwise it is an empty MealRegister.
     */
    MealRegister submitRegister;
    /**
     * Echoed back to the caller unchanged; it defaults to 0 when the extra is absent.
     */
    int Id;
    /**
     * Set when exactly one category with one product is left to show, so a valid selection returns
     * at once without pressing confirm.
     */
    Boolean isSingle = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_meal);
        setToolbar();
        TextView title = getToolbar().findViewById(R.id.title);
        title.setText("Select meals");

        confirm = findViewById(R.id.confirm);
        list_meals_type = findViewById(R.id.list_meals_type);
        initialName = findViewById(R.id.initialsName);
        nameChild = findViewById(R.id.nameChildren);
        // Every later step dereferences this menu and its first day, so the "menu" extra must hold
        // a SchoolMenus with at least one menu day.
        scopedMenu = (SchoolMenus) getIntent().getSerializableExtra("menu");

        childDetails = (ChildDetails) getIntent().getSerializableExtra("childDetails");

        customerTypeId = getIntent().getIntExtra("customerTypeId", -1);
        FirstName = getIntent().getStringExtra("FirstName");
        LastName = getIntent().getStringExtra("LastName");
        year_id = getIntent().getIntExtra("Year_id", -1);
        Id = getIntent().getIntExtra("Id", 0);

        nameChild.setText(FirstName + " " + LastName);
        // Initials are the first character of each name, e.g. "Ann" and "Lee" give "AL", so both
        // names must be present and non-empty.
        initialName.setText(String.valueOf(FirstName.charAt(0)) + String.valueOf(LastName.charAt(0)));

        // Must run after scopedMenu and childDetails are read, because building the categories
        // checks availability against both.
        configGrid();
    }

    /**
     * validateCustomerTypesAndYears appends to menuCategories without clearing it, so this is
     * meant to run once per activity.
     */
    private void configGrid() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        adapter = new GridMealChoosenAdapter(this, validateCustomerTypesAndYears(), this);
        list_meals_type.setLayoutManager(layoutManager);
        list_meals_type.setAdapter(adapter);
    }

    /**
     * Sends whatever submitRegister holds; after a failed validation that is an empty register
     * with no order items.
     */
    public void confirmButton(View v) {
        Intent result = new Intent();
        result.putExtra("order", submitRegister);
        result.putExtra("Id", Id);
        this.setResult(RESULT_OK, result);
        onBackPressed();
    }

    /**
     * Same result as the confirm button, used when isSingle lets a valid selection finish on its
     * own.
     */
    private void confirmSingle() {
        Intent result = new Intent();
        result.putExtra("order", submitRegister);
        result.putExtra("Id", Id);
        this.setResult(RESULT_OK, result);
        onBackPressed();
    }

    /**
     * No result is set here, so the caller receives the default cancelled result.
     */
    public void cancelButton(View v) {
        onBackPressed();
    }

    /**
     * Keeps selection exclusive within the course whose CategoryID equals id: the product at
     * positionSelected takes the given flag and every other product in that category is cleared.
     * With products A, B, C, selecting B leaves only B selected; tapping B again with false leaves
     * none selected.
     */
    private void searchMealAndUpdate(int id, int positionSelected, boolean selected) {
        // A category is matched on its CategoryID
        for (int i = 0; i < menuCategories.size(); i++) {
            if (menuCategories.get(i).getCategoryID() == id) {
                for (Integer index = 0; index < menuCategories.get(i).getDisplayProducts().size(); index++) {

                    if (index.intValue() == positionSelected) {
                        menuCategories.get(i).getDisplayProducts().get(positionSelected).setSelected(selected);
                    } else {
                        menuCategories.get(i).getDisplayProducts().get(index).setSelected(false);
                    }
                }
            }
        }
        for (int i = 0; i < scopedMenu.getMenus().get(0).getCourses().size(); i++) {
            if (scopedMenu.getMenus().get(0).getCourses().get(i).getCourseID() == id) {
                if (selected) {
                    for (int j = 0; j < scopedMenu.getProducts().size(); j++) {
                        scopedMenu.getProducts().get(j).setSelected(false);
                    }
                }
                break;
            }
        }
        // Every tap revalidates the whole selection, so the confirm button always reflects the
        // current state.
        if(validate()){
            if(isSingle){
                confirmSingle();
            }else{
                enableConfirm();
            }
        }else{
            disableConfirm();
        }
    }

    /**
     * Returns the codes that appear in the course's group categories and also have a price row for
     * the child's customer type and this course ID. With course codes [A, B, C] and priced codes
     * [B, C, D], the result is [B, C]; a code listed twice in either list is returned once per
     * matching pair.
     */
    private ArrayList<String> getOrderableProductCodesInCourse(SchoolMenuCourse course, String customerType) {
        ArrayList<String> validatedProductCodes = new ArrayList<>();
        ArrayList<String> courseGroupCategoriesProductCodes = new ArrayList<>();
        ArrayList<String> coursePriceCodes = new ArrayList<>();

        ArrayList<SchoolMenuGroup> courseGroups = course.getGroups();
        for (int groupIndex = 0; groupIndex < courseGroups.size(); groupIndex++) {
            ArrayList<SchoolMenuCategory> groupCategories = courseGroups.get(groupIndex).getCategories();
            for (int categoryIndex = 0; categoryIndex < groupCategories.size(); categoryIndex++) {
                SchoolMenuCategory category = groupCategories.get(categoryIndex);
                String[] codes = category.getProductCodes();
                for (int codeIndex = 0; codeIndex < codes.length; codeIndex++) {
                    courseGroupCategoriesProductCodes.add(codes[codeIndex]);
                }
            }
        }
        ArrayList<SchoolMenuPrices> prices = scopedMenu.getPrices();
        for (int priceIndex = 0; priceIndex < prices.size(); priceIndex++) {
            SchoolMenuPrices price = prices.get(priceIndex);

            // The customer type must match exactly, case included, and the price's course ID must
            // equal this course's ID.
            if (price.getCustomerType().equals(childDetails.getCustomerType()) && price.getCourseId() == course.getCourseID()) {
                coursePriceCodes.add(price.getProductCode());
            }
        }
        if (courseGroupCategoriesProductCodes.size() > 0 && coursePriceCodes.size() > 0)
            for (int i = 0; i < courseGroupCategoriesProductCodes.size(); i++) {
                String code = courseGroupCategoriesProductCodes.get(i);
                for (int j = 0; j < coursePriceCodes.size(); j++) {
                    if (code.equals(coursePriceCodes.get(j))) {
                        validatedProductCodes.add(code);
                    }
                }
            }

        return validatedProductCodes;
    }

    class sectionSelected {
        private int section;
        private ArrayList<Boolean> selected;

        public sectionSelected(int section, ArrayList<Boolean> selected) {
            this.section = section;
            this.selected = selected;
        }

        public int getSection() {
            return section;
        }

        public void setSection(int section) {
            this.section = section;
        }

        public ArrayList<Boolean> getSelected() {
            return selected;
        }

        public void setSelected(ArrayList<Boolean> selected) {
            this.selected = selected;
        }

        public void addSelected(boolean bool) {
            selected.add(bool);
        }
    }

    /**
     * Recomputes the whole order from the current display selections: for each course of the first
     * day it gathers the selected products, builds order items and decides validity, then applies
     * grouping rules. It returns true only when every course ends up valid.
     */
    private boolean validate() {
        ArrayList<SchoolMenuDay> menuDays = scopedMenu.getMenus();
        ArrayList<SchoolMenuCourse> courses = menuDays.get(0).getCourses();
        ArrayList<SchoolMenuProduct> menuProducts = scopedMenu.getProducts();
        ArrayList<ValidatedSchoolMealCourse> validatedCourses = new ArrayList<>();
        ArrayList<MealSubmitOrderItem> orderItems = new ArrayList<>();
        ArrayList<OrderItem> legacyOrderItems = new ArrayList<>();
        // A fresh register each call, so items from an earlier validation never carry over.
        submitRegister = new MealRegister();
        submitRegister.setSchoolMenuCycleId(scopedMenu.getSchoolMenuCycleID());
        submitRegister.setChildId(childDetails.getId());
        submitRegister.setMenuDayCode(scopedMenu.getMenus().get(0).getMenuDayCode());
        for (int i = 0; i < menuCategories.size(); i++) {
            for (Integer z = 0; z < menuCategories.get(i).getDisplayProducts().size(); z++) {
                if (menuCategories.get(i).getDisplayProducts().get(z).isSelected()) {
                }
            }
        }
        for (SchoolMenuCourse mCourse : courses) {
            ArrayList<SchoolMenuProduct> productsCourse = new ArrayList<>();
            ArrayList<String> groupProductCodesSelectedByCourse = new ArrayList<>();
            ArrayList<String> orderableProductCodesInCourse = getOrderableProductCodesInCourse(mCourse, childDetails.getCustomerType());

            // Collects the codes of selected display products that belong to this course's
            // categories; the display selection in any category counts, and a code is added once
            // per matching selected product.
            for (SchoolMenuGroup mGroup : mCourse.getGroups()) {
                for (SchoolMenuCategory mCategory : mGroup.getCategories()) {
                    for (String productCode : mCategory.getProductCodes()) {
                        for (int i = 0; i < menuCategories.size(); i++) {
                            ArrayList<SelectMenuProduct> products = menuCategories.get(i).getDisplayProducts();
                            for (Integer z = 0; z < products.size(); z++) {
                                if (menuCategories.get(i).getDisplayProducts().get(z).isSelected()
                                        && menuCategories.get(i).getDisplayProducts().get(z).getProductCode().equals(productCode)) {
                                    groupProductCodesSelectedByCourse.add(productCode);
                                }
                            }
                        }
                    }

                }
            }
            // Each selected code is matched against the menu's product list, producing both a
            // submit item and a legacy OrderItem that carry the course ID and name.
            for (String selectedProductCode : groupProductCodesSelectedByCourse) {
                for (SchoolMenuProduct mProduct : menuProducts) {
                    if (mProduct.getProductCode().equals(selectedProductCode)) {
                        productsCourse.add(mProduct);
                        OrderItem item = new OrderItem();
                        Products product = new Products();
                        product.setCode(mProduct.getProductCode());
                        product.setDescription(mProduct.getProductDescription());
                        com.pelnolin.bluerunner.Models.DailyOrders.MealCourse meal = new com.pelnolin.bluerunner.Models.DailyOrders.MealCourse();

                        meal.setId(mCourse.getCourseID());
                        meal.setName(mCourse.getCourseName());
                        meal.setDescription(mCourse.getCourseDescription());
                        item.setProduct(product);
                        item.setMealCourse(meal);
                        MealSubmitOrderItem submitOrderItem = new MealSubmitOrderItem();
                        submitOrderItem.setDescription(mProduct.getProductDescription());
                        submitOrderItem.setName(mCourse.getCourseName());
                        submitOrderItem.setProductCode(mProduct.getProductCode());
                        submitOrderItem.setMealCourseId(mCourse.getCourseID());
                        orderItems.add(submitOrderItem);
                        legacyOrderItems.add(item);
                    }
                }
            }
            // The count of matched menu products, which is what the min and max rules below
            // compare against.
            Integer orderableProductsSelected = productsCourse.size();
            Boolean defaultProductSelected = false;
            for (SchoolMenuProduct mProduct : menuProducts) {
                // defaultProductSelected is set when a product chosen in this course is flagged as a
                // default product.
                if (mProduct.getIsDefaultProduct()) {
                    for (SchoolMenuProduct mProductCourse : productsCourse) {
                        if (mProduct.getProductCode().equals(mProductCourse.getProductCode())) {
                            defaultProductSelected = true;
                        }
                    }
                }
            }
            // A course with its default product selected is valid
            Boolean productCourseIsValid = defaultProductSelected;
            // Checks whether the customer is staff
            String customertype = childDetails.getCustomerType().toLowerCase();
            // Staff-type customers, compared in lower case, have each course marked valid whether
            // or not its default product was chosen.
            if (customertype.equals("employee discount") || customertype.equals("staff duty") || customertype.equals("staff"))
                productCourseIsValid = true;

            // Tracks the min, max and required rules separately from productCourseIsValid; only
            // getIsValid decides the final result below.
            Boolean productCourseSelectionIsValid = true;

            // A required course with orderable products and none of them selected
            if (mCourse.getCourseIsRequired() && orderableProductCodesInCourse.size() > 0 && orderableProductsSelected.equals(0)) {
                productCourseSelectionIsValid = false;
            }
            // The number selected must lie between the course's minimum and maximum
            if (productCourseSelectionIsValid && !defaultProductSelected && (orderableProductCodesInCourse.size() > 0)) {
                // With a minimum of 1 and a maximum of 2, selecting 0 or 3 products fails and
                // selecting 1 or 2 passes; the check is skipped when a default product was chosen
                // or the course has nothing orderable.
                if ((mCourse.getCourseMinProductSelection() > orderableProductsSelected || mCourse.getCourseMaxProductSelection() < orderableProductsSelected)) {
                    productCourseSelectionIsValid = false;
                }
            }
            ValidatedSchoolMealCourse validatedMealCourse = new ValidatedSchoolMealCourse(mCourse.getCourseID(), productCourseIsValid, mCourse.getCourseGrouping(), productCourseSelectionIsValid);
            validatedCourses.add(validatedMealCourse);
        }
        // Gathers the grouping names of courses flagged for group validation.
        ArrayList<String> groupings = new ArrayList<>();
        for (ValidatedSchoolMealCourse course : validatedCourses) {
            if (course.getApplyGroupValidation()) {
                if (groupings.size() == 0) {
                    groupings.add(course.getGrouping());
                }
                for (int z = 0; z < groupings.size(); z++) {
                    if (!course.getGrouping().equals(groupings.get(z))) {
                        groupings.add(course.getGrouping());
                    }
                }
            }
        }
        // Within a grouping, one valid course makes every course in that grouping valid; e.g. Soup
        // invalid and Main valid in the same grouping leaves both valid.
        if (groupings.size() > 0) {
            for (String grouping : groupings) {
                Boolean atLeastOneValidated = false;
                for (ValidatedSchoolMealCourse validatedCourse : validatedCourses) {
                    if (grouping.equals(validatedCourse.getGrouping())) {
                        if (validatedCourse.getIsValid()) {
                            atLeastOneValidated = true;
                        }
                    }
                }
                if (atLeastOneValidated) {
                    for (int z = 0; z < validatedCourses.size(); z++) {
                        if (validatedCourses.get(z).getGrouping().equals(grouping)) {
                            if (!validatedCourses.get(z).getIsValid()) {
                                validatedCourses.get(z).setIsValid(true);
                            }
                        }
                    }
                }

            }
        }
        // Stays false when there are no courses, so an empty first day never validates.
        Boolean allValidated = false;
        for (ValidatedSchoolMealCourse validatedCourse : validatedCourses) {
            if (!validatedCourse.getIsValid()) {
                allValidated = false;
                break;
            } else {
                allValidated = true;
            }
        }
        // On success both item lists are attached; on failure the register is replaced by an empty
        // one so confirm sends no items.
        if (allValidated) {
            submitRegister.setOrderItems(orderItems);
            submitRegister.setLegacyOrderItems(legacyOrderItems);

        } else {
            submitRegister = new MealRegister();
        }
        return allValidated;

    }

    public boolean containsTrue(ArrayList<Boolean> array) {
        for (Boolean b : array) {
            if (b) return true;
        }
        return false;
    }

    /**
     * Creates one category per course of every menu day and adds a display product, tagged with
     * its group and category order, for each listed code whose menu product passes
     * isProductAvailable. A product listed under several categories of a course is added once per
     * listing.
     */
    private ArrayList<SelectMenuCategory> validateCustomerTypesAndYears() {
        for (SchoolMenuDay menuDay : scopedMenu.getMenus()) {
            for (SchoolMenuCourse course : menuDay.getCourses()) {
                SelectMenuCategory category = new SelectMenuCategory();
                category.setCategoryName(course.getCourseName());
                category.setCategoryID(course.getCourseID());
                menuCategories.add(category);
                for (SchoolMenuGroup group : course.getGroups()) {
                    for (SchoolMenuCategory groupCategory : group.getCategories()) {
                        for (String productCode : groupCategory.getProductCodes()) {
                            for (SchoolMenuProduct menuProduct : scopedMenu.getProducts()) {
                                if (menuProduct.getProductCode().equals(productCode) && isProductAvailable(menuProduct, course)) {
                                    SelectMenuProduct item = new SelectMenuProduct(menuProduct, group.getGroupOrder(), groupCategory.getCategoryOrder());
                                    category.addToDisplayProducts(item);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Empty categories are collected and removed after the loop, because removing from
        // menuCategories while iterating it would throw ConcurrentModificationException.
        ArrayList<SelectMenuCategory> removeEmptyCategories = new ArrayList<>();
        for (SelectMenuCategory item : menuCategories) {
            if (item.getDisplayProducts().size() == 0) {
                removeEmptyCategories.add(item);
            }
            // Orders products by group order, then category order; Collections.sort is stable, so
            // ties keep their listing order.
            Comparator<SelectMenuProduct> comparator = Comparator.comparing(SelectMenuProduct::getGroupOrder)
                    .thenComparing(SelectMenuProduct::getCategoryOrder);
            Collections.sort(item.getDisplayProducts(), comparator);
        }

        menuCategories.removeAll(removeEmptyCategories);
        // Only one category holding a single product makes the screen auto-confirm on a valid
        // selection.
        if (menuCategories.size() == 1 && menuCategories.get(0).getProductCount() == 1) {
            isSingle = true;
        }
        return menuCategories;
    }

    /**
     * Applies the visibility rules in order and the first return wins: the sustenance product,
     * special diet, school trip, no-choice, and finally whether the product is priced and
     * orderable in this course.
     */
    private boolean isProductAvailable(SchoolMenuProduct menuProduct, SchoolMenuCourse course) {
        if (menuProduct.getProductCode().equals("SustenanceProduct")) {
            return false;
        }
        Boolean enableSpecialDiet = scopedMenu.getEnableSpecialDiet();
        // Special diet is disabled
        if (!enableSpecialDiet) {
            if (menuProduct.getProductCode().equals("SpecialDietProduct")) {
                return false;
            }
        }
        // With special diet on for the child and enabled for the menu, every product but SpecialDietProduct is hidden
        // With special diet off for the child or not enabled for the menu, SpecialDietProduct is hidden
        if ((childDetails.getSpecialDiet() && enableSpecialDiet && !menuProduct.getProductCode().equals("SpecialDietProduct"))
                || ((!childDetails.getSpecialDiet() || !enableSpecialDiet) && menuProduct.getProductCode().equals("SpecialDietProduct"))) {
            return false;
        }

        // A special diet child on a menu with special diet enabled sees SpecialDietProduct without
        // the price check below.
        if (childDetails.getSpecialDiet() && enableSpecialDiet) {
            if (menuProduct.getProductCode().equals("SpecialDietProduct")) {
                return true;
            }
        }
        Boolean hasSchoolTrip = false;
        Boolean hasNoChoice = false;

        // The flags are set when the menu's product list contains ST01 or NoChoiceProduct and at
        // least one course lists any product code; the course code itself is not compared.
        for (SchoolMenuDay menuDay : scopedMenu.getMenus()) {
            for (SchoolMenuCourse menuCourse : menuDay.getCourses()) {
                for (SchoolMenuGroup group : menuCourse.getGroups()) {
                    for (SchoolMenuCategory groupCategory : group.getCategories()) {
                        for (String productCode : groupCategory.getProductCodes()) {
                            for (SchoolMenuProduct menuProducts : scopedMenu.getProducts()) {
                                if (menuProducts.getProductCode().equals("ST01")) {
                                    hasSchoolTrip = true;
                                }
                                if (menuProducts.getProductCode().equals("NoChoiceProduct")) {
                                    hasNoChoice = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        // School trip enabled
        Boolean isItSchoolTrip = false;
        // The trip applies only when it is enabled, a class is set (non-zero) and ST01 is on the
        // menu.
        if (scopedMenu.getEnableSchoolTrip()) {
            if (scopedMenu.getSchoolTripForClass() != 0 && hasSchoolTrip) {
                isItSchoolTrip = true;
            }
        }
        // A child in the trip class sees only ST01; e.g. with the trip for class 5, a class 5
        // child gets ST01 and nothing else, while a class 3 child never sees ST01 and goes on to
        // the rules below.
        if (isItSchoolTrip) {
            if (childDetails.getClassId() == scopedMenu.getSchoolTripForClass()) {
                if (!menuProduct.getProductCode().equals("ST01"))
                    return false;
            }
        }
        if (menuProduct.getProductCode().equals("ST01")) {
            if (!isItSchoolTrip || (isItSchoolTrip && (childDetails.getClassId() != scopedMenu.getSchoolTripForClass()))) {
                return false;
            }
        }
        // ST01 for the trip class is shown without the price check.
        if (isItSchoolTrip && menuProduct.getProductCode().equals("ST01")) {
            return true;
        }

        //NO CHOICE
        Boolean enableNoChoice = scopedMenu.getEnableNoChoice();
        Boolean isItNoChoice = false;
        // When no-choice is active only NoChoiceProduct passes on; when it is not active
        // NoChoiceProduct is hidden. In both cases the product must still pass the orderable
        // check.
        if (enableNoChoice && hasNoChoice) {
            isItNoChoice = true;
        }
        if (isItNoChoice && !menuProduct.getProductCode().equals("NoChoiceProduct")) {
            return false;
        } else if (menuProduct.getProductCode().equals("NoChoiceProduct") && !isItNoChoice) {
            return false;
        }
        // The last rule: the product must be priced for this customer type in this course, so a
        // course with no orderable codes shows nothing.
        ArrayList<String> orderableProductCodesInCourse = getOrderableProductCodesInCourse(course, childDetails.getCustomerType());
        if (orderableProductCodesInCourse.size() == 0) {
            return false;
        } else {
            for (String code : orderableProductCodesInCourse) {
                if (menuProduct.getProductCode().equals(code)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean validateForYear(ArrayList<Integer> year_groups) {
        for (Integer year_group : year_groups) {
            if (year_group == year_id) {
                return true;
            }
        }
        return false;
    }

    private ArrayList<SchoolMenuProduct> getSelectedProducts() {
        return new ArrayList<>();
    }

    private void enableConfirm() {
        confirm.setEnabled(true);
        confirm.setAlpha(1.0f);
    }

    private void disableConfirm() {
        confirm.setEnabled(false);
        // Half alpha dims the disabled button.
        confirm.setAlpha(0.5f);
    }

    @Override
    void handlerError(String error) { }

    @Override
    public void onSelectedProduct(int positionSelected, SelectMenuProduct item, int id, GenericAdapter adapter, LinearLayoutManager manager) {
        for (SchoolMenuProduct mProduct : scopedMenu.getProducts()) {
            if (mProduct.getProductCode() == item.getProductCode()) {
                if (item.isSelected()) {
                    mProduct.setSelected(false);
                } else {
                    mProduct.setSelected(true);
                }
            }
        }
        // Passes the inverse of the item's current flag: tapping an unselected item selects it and
        // tapping a selected one clears it. positionSelected indexes the course's sorted display
        // list and id is its CategoryID.
        if (item.isSelected()) {
            searchMealAndUpdate(id, positionSelected, false);
        } else {
            searchMealAndUpdate(id, positionSelected, true);
        }
    }

    @Override
    public void handlerTimeoutError(String title, String message) {

    }
}
