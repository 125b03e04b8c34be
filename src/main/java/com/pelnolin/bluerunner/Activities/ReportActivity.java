/*
 * Hosts four report fragments in a tabbed pager and keeps one shared date header, a date picker
 * and two meal filters in step with whichever tab is showing. setupViewPager registers each
 * fragment with its tab title, date label, date mode and starting date text. The tab listener
 * copies the selected tab's stored text into the header and shows the filters only on the meal
 * numbers tab. The date picker reports back through dateSelected, which reloads the chosen tab and
 * saves the new text on that tab's entry, while spinner contents arrive through setFilterSpinner
 * and setServiceTypeSpinner and each selection is forwarded to the fragment at positionTab.
 */
package com.pelnolin.bluerunner.Activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelnolin.bluerunner.Dialogs.DatePickerCustomReportDialog;
import com.pelnolin.bluerunner.Fragments.BaseFragment;
import com.pelnolin.bluerunner.Fragments.ClassListReportFragment;
import com.pelnolin.bluerunner.Fragments.MealNumbersReportFragment;
import com.pelnolin.bluerunner.Fragments.ProductionNumbersReportsFragment;
import com.pelnolin.bluerunner.Fragments.SpecialDietOrderFragment;
import com.pelnolin.bluerunner.Listeners.Dialog.DatePickerReportListener;
import com.pelnolin.bluerunner.Models.Meals.ServiceTypes;
import com.pelnolin.bluerunner.Models.Reports.NumbersItems;
import com.pelnolin.bluerunner.R;
import com.pelnolin.bluerunner.Utils.Utils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Date;

public class ReportActivity extends BaseActivity implements DatePickerReportListener {

    TextView current_date;
    TabLayout tabs;
    ViewPager viewpager;

    ViewGroup selector_date;
    TextView titleDates;

    Spinner meal_filter_by_day, meal_filter_by_service_type;

    PagerAdapter adapter;
    /**
     * Index of the selected tab. It starts at 0, the production tab, because no selection event
     * fires for the first page. Both spinner listeners and the date picker use it to choose the
     * target fragment.
     */
    int positionTab = 0;
    /**
     * Dates of the week that contains today, as returned by Utils.getCurrentWeek. setupViewPager
     * reads its first and last elements for the meal tab's starting range, so it must be filled
     * before that call.
     */
    ArrayList<Date> currentWeek = new ArrayList<>();
    /**
     * Service types last passed to setServiceTypeSpinner. The service type listener looks up the
     * selected name here to find its id.
     */
    ArrayList<ServiceTypes> serviceTypesList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        setToolbar();
        ((TextView) getToolbar().findViewById(R.id.title)).setText("Reports");
        ((TextView) getToolbar().findViewById(R.id.title)).setTypeface(Typeface.DEFAULT_BOLD);

        currentWeek = Utils.getCurrentWeek(new Date());

        meal_filter_by_day = findViewById(R.id.meal_filter_by_day);
        meal_filter_by_service_type = findViewById(R.id.meal_filter_by_service_type);
        // The listeners are attached here but read adapter only when a selection happens, so
        // adapter must be built before any spinner selection.
        changeFilter();
        changeServiceTypeFilter();
        viewpager = findViewById(R.id.container);
        tabs = findViewById(R.id.tabs);

        selector_date = findViewById(R.id.selector_date);
        current_date = findViewById(R.id.current_date);
        titleDates = findViewById(R.id.title_date);

        selector_date.setOnClickListener(selector_date_pressed);

        current_date.setText(Utils.getFormatDate(new Date(),"EEE, dd MMM yyyy"));

        // The adapter must exist before setupViewPager adds fragments to it and before
        // setupWithViewPager, which creates one tab per page from getPageTitle.
        adapter = new PagerAdapter(getSupportFragmentManager());
        setupViewPager();

        tabs.setupWithViewPager(viewpager);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                positionTab = tab.getPosition();
                // Restores the header from this tab's stored entry, so a date or range picked
                // earlier on a tab reappears when the user returns to it.
                titleDates.setText(adapter.getmFragmentList().get(tab.getPosition()).getTitleDate());
                current_date.setText(adapter.getmFragmentList().get(tab.getPosition()).getValueDate());
                // The meal tab is matched by its exact title text, so renaming it in
                // setupViewPager would hide the filters on every tab.
                if(adapter.getmFragmentList().get(positionTab).getTitle().equals("Meal Numbers Report")){
                    meal_filter_by_day.setVisibility(View.VISIBLE);
                    meal_filter_by_service_type.setVisibility(View.VISIBLE);
                }
                else {
                    meal_filter_by_day.setVisibility(View.GONE);
                    meal_filter_by_service_type.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    private void changeServiceTypeFilter() {
        meal_filter_by_service_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected row view is the TextView from simple_spinner_item, so its text is
                // the service type name.
                String serviceTypeSelected = ((TextView)view).getText().toString();
                // Falls back to service type 1 when no name matches
                int serviceTypeID = 1;
                // A linear scan by name in which the first match wins. Example: with types (4,
                // "Lunch") and (7, "Dinner"), picking "Dinner" sends 7, and a name missing from
                // the list sends 1.
                for (ServiceTypes service : serviceTypesList){
                    if(serviceTypeSelected.equals(service.getName())){
                        serviceTypeID = service.getId();
                        break;
                    }
                }
                ((BaseFragment)adapter.getItem(positionTab)).filterServiceTypeReport(serviceTypeID);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    View.OnClickListener selector_date_pressed = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DatePickerCustomReportDialog datePickerERPReport = new DatePickerCustomReportDialog();
            datePickerERPReport.listener = ReportActivity.this;
            Bundle bundle = new Bundle();
            // The dialog receives the tab's date mode ("Day" or "Week", as set in setupViewPager)
            // and the tab index. The index comes back in dateSelected so that the result reaches
            // the tab that opened the picker.
            bundle.putString("type",adapter.getmFragmentList().get(positionTab).getTypeDate());
            bundle.putInt("tab",positionTab);
            datePickerERPReport.setArguments(bundle);
            datePickerERPReport.show(getSupportFragmentManager(), "Date");

        }
    };

    @Override
    public void dateSelected(ArrayList<Date> dates, int tabPosition) {
        // One date reloads the tab for a single day, and two dates reload it for a range. A list
        // of any other size is ignored, and both the data and the header stay unchanged.
        if (dates.size()==1){
            ((BaseFragment)adapter.getItem(tabPosition)).callServices(dates.get(0));

            String dateText = Utils.getFormatDate(dates.get(0),"EEE, dd MMM yyyy");
            // Saved on the tab's entry so onTabSelected can show it again later.
            adapter.getmFragmentList().get(tabPosition).setValueDate(dateText);

            current_date.setText(dateText);

        }else if (dates.size()==2){
            ((BaseFragment)adapter.getItem(tabPosition)).callServices(dates.get(0), dates.get(1));

            // A range is shown as both formatted dates joined by " to ", the same form the meal
            // tab starts with.
            String dateText = Utils.getFormatDate(dates.get(0),"EEE, dd MMM yyyy") + " to " + Utils.getFormatDate(dates.get(1),"EEE, dd MMM yyyy");
            adapter.getmFragmentList().get(tabPosition).setValueDate(dateText);

            current_date.setText(dateText);
        }
    }

    /**
     * The order of the adds sets the tab indices: production 0, meal 1, class list 2, special diet
     * 3. The starting value of positionTab and the index passed to the date picker both depend on
     * this order.
     */
    private void setupViewPager() {

        // Create Fragment to be placed in the adapter
        MealNumbersReportFragment meal = new MealNumbersReportFragment();
        ProductionNumbersReportsFragment production  = new ProductionNumbersReportsFragment();
        ClassListReportFragment classList  = new ClassListReportFragment();
        SpecialDietOrderFragment specialDiet  = new SpecialDietOrderFragment();

        // Add each fragment to the adapter.
        // Also add its corresponding tab name.
        adapter.addFragment(production,"Production Numbers Report","To date", "Day",Utils.getFormatDate(new Date(),"EEE, dd MMM yyyy"));
        // Only the meal tab uses week mode, and it starts with the current week's first-to-last
        // date range. The other tabs start with today's date.
        adapter.addFragment(meal,"Meal Numbers Report","For date","Week",Utils.getFormatDate(currentWeek.get(0),"EEE, dd MMM yyyy") + " to " + Utils.getFormatDate(currentWeek.get(currentWeek.size() -1),"EEE, dd MMM yyyy"));
        adapter.addFragment(classList,"Class List Report","To date","Day",Utils.getFormatDate(new Date(),"EEE, dd MMM yyyy"));
        adapter.addFragment(specialDiet,"Special Diet Report","To date","Day",Utils.getFormatDate(new Date(),"EEE, dd MMM yyyy"));

        // Set the adapter into ViewPager
        viewpager.setAdapter(adapter);
    }

    /**
     * Builds the day filter entries from the report items' dates. With three items the spinner
     * holds "All days" plus three dates, with one item it holds just that date, and with none it
     * is empty.
     */
    public void setFilterSpinner(ArrayList<NumbersItems> weekArray) {
        ArrayList<String> weekArrayDates = new ArrayList<>();
        if(weekArray.size() > 1){
            weekArrayDates.add("All days");
        }
        for (NumbersItems item : weekArray){
            weekArrayDates.add(item.getDateWithoutHour());
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, weekArrayDates);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        meal_filter_by_day.setAdapter(dataAdapter);
    }

    public void setServiceTypeSpinner(ArrayList<ServiceTypes> serviceTypes) {
        ArrayList<String> serviceTypesArray = new ArrayList<>();
        // The list is kept so that later selections can be mapped back to ids. Replacing it
        // changes which ids the names resolve to.
        serviceTypesList = serviceTypes;
        for (ServiceTypes type : serviceTypes){
            serviceTypesArray.add(type.getName());
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, serviceTypesArray);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        meal_filter_by_service_type.setAdapter(dataAdapter);
    }

    /**
     * Removing the adapter leaves the day spinner empty until setFilterSpinner is called again.
     */
    public void clearFilter() {
        meal_filter_by_day.setAdapter(null);
    }

    private void changeFilter() {
        meal_filter_by_day.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Passes the entry text itself, either a date string or "All days", to the current
                // tab's fragment.
                String selected = ((TextView)view).getText().toString();
                ((BaseFragment)adapter.getItem(positionTab)).filterNumberReport(selected);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * A pager adapter over a fixed list of ready-made fragments, each paired with the header text
     * for its tab.
     */
    public class PagerAdapter extends FragmentPagerAdapter {
        private final ArrayList<FragmentObject> mFragmentList = new ArrayList<>();

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance instead of creating one, so the activity can cast the
            // result of getItem and call the fragment directly.
            return mFragmentList.get(position).getFragment();
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentList.get(position).getTitle();
        }

        /**
         * Exposes the live list, and the activity reads and updates its entries by tab index.
         */
        public ArrayList<FragmentObject> getmFragmentList(){
            return mFragmentList;
        }

        public void addFragment(BaseFragment fragment, String title, String titleDate, String typeDate, String valueDate) {
            mFragmentList.add(new FragmentObject(fragment,title,titleDate,typeDate,valueDate));
        }

        /**
         * Metadata for one tab: its fragment, its tab title, the date label, the date mode given
         * to the picker and the date text currently shown for it. Within this activity, only
         * valueDate changes after creation, through dateSelected.
         */
        private class FragmentObject{
            private BaseFragment fragment;
            private String title;
            private String titleDate;
            private String typeDate;
            private String valueDate;

            public FragmentObject(BaseFragment fragment, String title, String titleDate, String typeDate, String valueDate) {
                this.fragment = fragment;
                this.title = title;
                this.titleDate = titleDate;
                this.typeDate = typeDate;
                this.valueDate = valueDate;
            }

            public BaseFragment getFragment() {
                return fragment;
            }

            public void setFragment(BaseFragment fragment) {
                this.fragment = fragment;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTitleDate() {
                return titleDate;
            }

            public void setTitleDate(String titleDate) {
                this.titleDate = titleDate;
            }

            public String getValueDate() {
                return valueDate;
            }

            public void setValueDate(String valueDate) {
                this.valueDate = valueDate;
            }

            public String getTypeDate() {
                return typeDate;
            }

            public void setTypeDate(String typeDate) {

            }
        }
    }

    /**
     * A timeout ends the session; the title and message are not shown.
     */
    @Override
    public void handlerTimeoutError(String title, String message) {
        logOut(true);
    }

    @Override
    void handlerError(String message) {

    }
}
