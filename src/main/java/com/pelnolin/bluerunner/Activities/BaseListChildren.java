/*
 * Abstract base activity for screens that list children, with a toolbar search field and two
 * spinners for year and class. onCreate finds the toolbar views and creates a MealsDao with this
 * activity as its listener. It then calls the subclass hooks that build the search list and the
 * spinners, and only after that attaches the text and selection listeners. callServices sends two
 * requests, and their results come back through getChildrens and getChildrensDetails, which hand
 * each list to the subclass and then call setYear. The spinner choices are kept in nameYear and
 * nameClasses and drive the builder methods, while typed text is passed to filterList. The search
 * RecyclerView is refilled by giving it a new adapter each time.
 */
package com.pelnolin.bluerunner.Activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnolin.bluerunner.Adapters.DividerItemDecoration;
import com.pelnolin.bluerunner.Adapters.TextViewCellAdapter;
import com.pelnolin.bluerunner.Dao.Meals.MealsDao;
import com.pelnolin.bluerunner.Listeners.Meals.MealsDaoListener;
import com.pelnolin.bluerunner.Listeners.RecyclerTextItemListener;
import com.pelnolin.bluerunner.Models.DailyOrders.Orders;
import com.pelnolin.bluerunner.Models.Meals.ChildDetails;
import com.pelnolin.bluerunner.Models.Meals.Children;
import com.pelnolin.bluerunner.Models.Meals.ServiceTypes;
import com.pelnolin.bluerunner.Models.Menu.Menu;
import com.pelnolin.bluerunner.R;
import com.pelnolin.bluerunner.Utils.AnimationWidthChange;

import java.util.ArrayList;

/**
 * Subclasses supply the data handling through the abstract hooks. This class never assigns
 * list_child_search, content_list_child_search, year_spinner or classes_spinner, so the hooks
 * called in onCreate have to set them before anything here uses them.
 */
abstract class BaseListChildren extends BaseActivity implements MealsDaoListener, RecyclerTextItemListener
{
    RecyclerView list_child_search;
    LinearLayout content_list_child_search;
    RelativeLayout relative_content_search;
    ImageButton closeButtonSearch;
    EditText search;
    MealsDao dao;
    Spinner year_spinner;
    Spinner classes_spinner;
    TextViewCellAdapter adapterSearchList;
    LinearLayoutManager searchLayoutManager;
    /**
     * "All" means no filter on that axis. Every builder compares against this exact string, so a
     * spinner entry must read exactly All to turn the year or class filter off.
     */
    String nameYear = "All";
    String nameClasses = "All";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        // The toolbar has to exist before the next lines look up search_editText, close_bar and
        // relative_content_search inside it.
        this.setToolbar();
        this.dao= new MealsDao(this,this);
        search = getToolbar().findViewById(R.id.search_editText);
        this.closeButtonSearch = getToolbar().findViewById(R.id.close_bar);
        this.closeButtonSearch.setOnClickListener(closeOnClick);

        relative_content_search = getToolbar().findViewById(R.id.relative_content_search);
        this.setListSearch();
        this.setYearList();
        this.setClassList();
        // initRecycler dereferences list_child_search, so it must run after setListSearch, the
        // step expected to assign that field.
        this.initRecycler();
        this.configRecycler();

        // Listeners are attached last because year_spinner and classes_spinner are only usable
        // once setYearList and setClassList have run; attaching earlier would dereference null
        // fields.
        this.search.addTextChangedListener(this.search_change);
        year_spinner.setOnItemSelectedListener(this.onSelectedYear);
        classes_spinner.setOnItemSelectedListener(this.onSelectedClasses);

    }

    public void initRecycler()
    {
        this.searchLayoutManager = new LinearLayoutManager(this);
        this.list_child_search.setLayoutManager(this.searchLayoutManager);
    }

    abstract public void setYearList();

    abstract public void setClassList();

    public void configRecycler()
    {
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this);
        list_child_search.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public void callServices()
    {
        super.callServices();

        // The dialog opened here is closed by handlerError on failure; the success callbacks in
        // this class do not close it.
        startDialog();

        // Both requests go out back to back for the same school. Each answer arrives on its own
        // callback, getChildrens or getChildrensDetails, so either one can finish first.
        dao.getChildrens(SchoolIdentifier);

        dao.getChildrensDetails(SchoolIdentifier);
    }

    abstract public void setListSearch();

    /**
     * Keeps the children whose full name "first last" contains filt, ignoring case. For example,
     * filt "ann s" keeps "Anna Smith". An empty filt keeps every child, because every string
     * contains "".
     */
    protected ArrayList<Children> getListChild(String filt, ArrayList<Children> items)
    {
        ArrayList<Children> filteredData = new ArrayList<>();

        for (Children child : items)
        {
            if((child.getFirstName() + " " + child.getLastName()).toLowerCase().contains(filt.toLowerCase()))
            {
                filteredData.add(child);
            }
        }

        return filteredData;
    }

    protected ArrayList<ChildDetails> getDetailedListChild(String filt, ArrayList<ChildDetails> items)
    {
        ArrayList<ChildDetails> filteredData = new ArrayList<>();

        for (ChildDetails child : items)
        {
            if((child.getFirstName() + " " + child.getLastName()).toLowerCase().contains(filt.toLowerCase()))
            {
                filteredData.add(child);
            }
        }

        return filteredData;
    }

    /**
     * Same case-insensitive full-name match as getListChild, but it returns the matching display
     * names rather than the objects. These names feed the search adapter.
     */
    protected ArrayList<String> getListNameChild(String filt, ArrayList<Children> items)
    {
        ArrayList<String> filteredData = new ArrayList<>();

        for (Children child : items)
        {
            String name = (child.getFirstName() + " " + child.getLastName());

            if(name.toLowerCase().contains(filt.toLowerCase()))
            {
                filteredData.add(name);
            }
        }

        return filteredData;
    }

    protected ArrayList<String> getDetailedListNameChild(String filt, ArrayList<ChildDetails> items)
    {
        ArrayList<String> filteredData = new ArrayList<>();

        for (ChildDetails child : items)
        {
            String name = (child.getFirstName() + " " + child.getLastName());

            if(name.toLowerCase().contains(filt.toLowerCase()))
            {
                filteredData.add(name);
            }
        }

        return filteredData;
    }

    /**
     * Applies the year and class spinner filters to detailed children using getClassName and
     * getYearName. When both are All, the first pass through the loop returns the input list
     * itself rather than a copy. An empty input skips the loop and returns a new empty list.
     */
    protected ArrayList<ChildDetails> builDetailedListWithFilter(ArrayList<ChildDetails> items)
    {

        ArrayList<ChildDetails> filteredData = new ArrayList<>();
        for (ChildDetails child : items)
        {
            // Four cases: both All returns everything; year All keeps only a class match; class
            // All keeps only a year match; otherwise both must match.
            if (nameYear.equals("All")) {
                if (nameClasses.equals("All")) {
                    return items;
                }
                else
                {
                    if (child.getClassName().equals(nameClasses))
                    {
                        filteredData.add(child);
                    }
                }
            }
            else
            {
                if (nameClasses.equals("All")) {
                    if (child.getYearName().equals(nameYear) )
                    {
                        filteredData.add(child);
                    }
                }
                else
                {
                    if (child.getClassName().equals(nameClasses) && child.getYearName().equals(nameYear))
                    {
                        filteredData.add(child);
                    }
                }
            }
        }
        return filteredData;

    }

    /**
     * Same four-way filter as builDetailedListWithFilter, but it reads the class name and the year
     * name through getClasses(), getSchool() and getYear() on each child. Any null link in that
     * chain would throw.
     */
    protected ArrayList<Children> builListWithFilter(ArrayList<Children> items)
    {

        ArrayList<Children> filteredData = new ArrayList<>();
        for (Children child : items)
        {
            if (nameYear.equals("All")) {
                if (nameClasses.equals("All")) {
                    // This returns the caller's own list, so a later change to the result also
                    // changes the source list.
                    return items;
                }
                else
                {
                    if (child.getClasses().getName().equals(nameClasses))
                    {
                        filteredData.add(child);
                    }
                }
            }
            else
            {
                if (nameClasses.equals("All")) {
                    if (child.getClasses().getSchool().getYear().getName().equals(nameYear) )
                    {
                        filteredData.add(child);
                    }
                }
                else
                {
                    if (child.getClasses().getName().equals(nameClasses) && child.getClasses().getSchool().getYear().getName().equals(nameYear))
                    {
                        filteredData.add(child);
                    }
                }
            }
        }
        return filteredData;

    }

    /**
     * String version of builListWithFilter. When both filters are All it adds every name instead
     * of returning early, so the result is always a new list of "first last" names.
     */
    protected ArrayList<String> builListWithFilterString(ArrayList<Children> items)
    {

        ArrayList<String> filteredData = new ArrayList<>();
        for (Children child : items)
        {
            String name = (child.getFirstName() + " " + child.getLastName());

            if (nameYear.equals("All")) {
                if (nameClasses.equals("All")) {

                    filteredData.add(name);
                }
                else
                {
                    if (child.getClasses().getName().equals(nameClasses))
                    {
                        filteredData.add(name);
                    }
                }
            }
            else
            {
                if (nameClasses.equals("All")) {
                    if (child.getClasses().getSchool().getYear().getName().equals(nameYear) )
                    {
                        filteredData.add(name);
                    }
                }
                else
                {
                    if (child.getClasses().getName().equals(nameClasses) && child.getClasses().getSchool().getYear().getName().equals(nameYear))
                    {
                        filteredData.add(name);
                    }
                }
            }
        }
        return filteredData;

    }

    /**
     * Detailed-children counterpart of builListWithFilterString. It uses the flat getClassName and
     * getYearName values and returns display names.
     */
    protected ArrayList<String> builDetailedListWithFilterString(ArrayList<ChildDetails> items)
    {

        ArrayList<String> filteredData = new ArrayList<>();
        for (ChildDetails child : items)
        {
            String name = (child.getFirstName() + " " + child.getLastName());

            if (nameYear.equals("All")) {
                if (nameClasses.equals("All")) {

                    filteredData.add(name);
                }
                else
                {
                    if (child.getClassName().equals(nameClasses))
                    {
                        filteredData.add(name);
                    }
                }
            }
            else
            {
                if (nameClasses.equals("All")) {
                    if (child.getYearName().equals(nameYear) )
                    {
                        filteredData.add(name);
                    }
                }
                else
                {
                    if (child.getClassName().equals(nameClasses) && child.getYearName().equals(nameYear))
                    {
                        filteredData.add(name);
                    }
                }
            }
        }
        return filteredData;

    }

    public void startAnimation()
    {
            // The width check makes a repeat call do nothing once the list is already at least 752
            // wide. Only a narrower list starts the 300 ms widening of the search bar and the
            // list.
            if (content_list_child_search.getLayoutParams().width < 752)
            {
                AnimationWidthChange searchBarAnimation = new AnimationWidthChange(relative_content_search,752);
                AnimationWidthChange listAnimation = new AnimationWidthChange(content_list_child_search,752);
                searchBarAnimation.setDuration(300);
                listAnimation.setDuration(300);
                search.startAnimation(searchBarAnimation);
                content_list_child_search.startAnimation(listAnimation);
            }

    }

    abstract public void SetListChildren(ArrayList<Children> children);

    abstract public void SetListDetailedChildren(ArrayList<ChildDetails> children);

    /**
     * Runs with no width check: it sets the search bar to 416 and the list to 0 over 300 ms, even
     * if they are already there.
     */
    public void finishAnimation()
    {
        AnimationWidthChange searchBarAnimation = new AnimationWidthChange(relative_content_search,416);
        AnimationWidthChange listAnimation = new AnimationWidthChange(content_list_child_search,0);
        searchBarAnimation.setDuration(300);
        listAnimation.setDuration(300);
        search.startAnimation(searchBarAnimation);
        content_list_child_search.startAnimation(listAnimation);
    }

    /**
     * Stores the selected year label in nameYear and then calls setClass, the subclass hook that
     * reacts to the new year.
     */
    public AdapterView.OnItemSelectedListener onSelectedYear = new AdapterView.OnItemSelectedListener() {

        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            // A null view is skipped, so nameYear keeps its previous value. The cast assumes the
            // spinner item views are TextViews.
            if (view!= null)
            {
                TextView txt = (TextView) view;

                if (txt.getText() != null)
                {
                    nameYear = txt.getText().toString();

                    setClass();

                }
            }
        }

        public void onNothingSelected(AdapterView<?> parent)
        {

        }

    };

    /**
     * Stores the selected class label in nameClasses and then calls SetList so the subclass can
     * rebuild its list with the new filter pair.
     */
    public AdapterView.OnItemSelectedListener onSelectedClasses = new AdapterView.OnItemSelectedListener() {

        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            if (view!= null)
            {
                TextView txt = (TextView) view;

                if (txt.getText() != null)
                {
                    nameClasses = txt.getText().toString();

                    SetList();

                }
            }
        }

        public void onNothingSelected(AdapterView<?> parent)
        {


        }

    };

    /**
     * Does nothing here; subclasses override it to rebuild their list after a class is chosen.
     */
    public void SetList()
    {

    }

    abstract public void setClass();

    abstract public void setYear();

    /**
     * Default no-op; subclasses override it to react to the search text.
     */
    public void filterList(String filt)
    {
    }

    public TextWatcher search_change = new TextWatcher() {
        public void afterTextChanged(Editable s)
        {
            // Called with the whole current text after each edit, including programmatic setText
            // calls.
            filterList(s.toString());
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after)
        {

        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count)
        {

        }
    };

    private View.OnClickListener closeOnClick = new View.OnClickListener()
    {

        @Override
        public void onClick(View view)
        {
            // Clearing the text fires search_change, so filterList receives "". With the name
            // filters above, "" matches every child.
            search.setText("");
        }
    };

    @Override
    public void submitSuccess()
    {

    }

    /**
     * setYear is called after either answer arrives, so a single callServices cycle that ends in
     * two successes calls it twice.
     */
    @Override
    public void getChildrens(ArrayList<Children> children)
    {
        SetListChildren(children);
        setYear();
    }

    @Override
    public void getChildrensDetails(ArrayList<ChildDetails> children)
    {
        SetListDetailedChildren(children);
        setYear();
    }

    /**
     * Builds the search list from the year and class filters only; typed text is ignored. A new
     * adapter replaces the old one instead of updating it.
     */
    public void SetListSearch(ArrayList<Children> children)
    {

        this.adapterSearchList = new TextViewCellAdapter(this,builListWithFilterString(children),this);
        list_child_search.setAdapter(adapterSearchList);
    }

    /**
     * Builds the search list from the typed text only; nameYear and nameClasses are ignored here.
     */
    public void UpdateListSearch(String filt,ArrayList<Children> children)
    {

        this.adapterSearchList = new TextViewCellAdapter(this,getListNameChild(filt,children),this);
        list_child_search.setAdapter(adapterSearchList);
    }

    public void SetDetailedListSearch(ArrayList<ChildDetails> children)
    {

        this.adapterSearchList = new TextViewCellAdapter(this,builDetailedListWithFilterString(children),this);
        list_child_search.setAdapter(adapterSearchList);
    }

    public void UpdateDetailedListSearch(String filt,ArrayList<ChildDetails> children)
    {

        this.adapterSearchList = new TextViewCellAdapter(this,getDetailedListNameChild(filt,children),this);
        list_child_search.setAdapter(adapterSearchList);
    }

    @Override
    public void handlerError(String error)
    {
        // Only closes the dialog; the error text is not shown or stored.
        stopDialog();
    }

    @Override
    public void showNoteInfo(String note)
    {

    }

    @Override
    public void pressedTakenDone(Children child)
    {

    }

    @Override
    public void getMenuDay(Menu menu)
    {

    }

    @Override
    public void getServiceTypes(ArrayList<ServiceTypes> types) {

    }

    @Override
    public void getDailyOrders(ArrayList<Orders> orders) {

    }

    /**
     * Runs when a row in the search list is tapped. The row's name becomes the search text, which
     * fires search_change and then filterList with that full name. The keyboard is then hidden and
     * the list shrinks to width 0 over 300 ms, while the search bar keeps its width.
     */
    @Override
    public void onclik(View view) {

        TextView txt = (TextView) view;
        String search_text = txt.getText().toString();
        this.search.setText(search_text);
        this.hideSoftKeyboard();
        AnimationWidthChange listAnimation = new AnimationWidthChange(content_list_child_search,0);
        listAnimation.setDuration(300);
        content_list_child_search.startAnimation(listAnimation);
    }
}
