/*
 * Lists children for meal service, one row per child. Each row shows initials, name, class, a grid
 * of pre-ordered items or a no-pre-order note, a taken button backed by a Lottie animation, and a
 * no-show switch. onBindData decides from the child's taken, no-show and pre-order flags which
 * controls are enabled. It routes the taken button through MealTakenHelper, which reports back to
 * the five-argument onClick. The animation view and the switch carry the child id as their tag,
 * and getChild scans the item list for that id, so callbacks still find the right child after
 * removeItem has shifted positions. updateItem switches a row's views to the taken state, and
 * removeItem drops a row and notifies the RecyclerView.
 */
package com.pelnolin.bluerunner.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.pelnolin.bluerunner.Helpers.MealTakenHelper;
import com.pelnolin.bluerunner.Listeners.MealTakenListener;
import com.pelnolin.bluerunner.Listeners.Meals.MealsDaoListener;
import com.pelnolin.bluerunner.Models.DailyOrders.OrderItem;
import com.pelnolin.bluerunner.Models.Meals.ChildDetails;
import com.pelnolin.bluerunner.Models.Meals.MealSubmitOrderItem;
import com.pelnolin.bluerunner.R;

import java.text.Collator;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CellMealAdapter extends GenericAdapter implements CompoundButton.OnCheckedChangeListener, MealTakenListener, View.OnClickListener {

    /**
     * Minimum row height in pixels for a child with at most two order items; calculateHeight adds
     * to it for larger orders.
     */
    private int minHeight = 128;

    MealsDaoListener listener;
    int serviceTypeId;

    public CellMealAdapter(Context context, ArrayList<?> items) {
        super(context, items);
    }

    public CellMealAdapter(Context context, ArrayList items, MealsDaoListener listener, int serviceTypeId) {
        super(context, items);
        this.listener = listener;
        this.serviceTypeId = serviceTypeId;
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup container, int viewType) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.meal_recycler_cell, container, false);
        return new PlaceHolderCellMeal(v);
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, Object o, int pos) throws ParseException {
        ChildDetails child = (ChildDetails)o;

        PlaceHolderCellMeal ph = (PlaceHolderCellMeal) holder;

        ph.name.setText(child.getFirstName());
        ph.surname.setText(child.getLastName());
        ph.classe.setText(child.getClassName());

        // Initials are built only when both names are non-empty, because charAt(0) would throw on
        // an empty string.
        if(child.getFirstName()!=null && child.getFirstName().length()>0&& child.getLastName()!=null && child.getLastName().length()>0){
            String initialName = String.valueOf(child.getFirstName().charAt(0));
            String initialSurname = String.valueOf(child.getLastName().charAt(0));
            ph.initialName.setText(initialName+""+initialSurname);

        }else {
            // A reused row does not keep the previous child's initials.
            ph.initialName.setText("");
        }

        // A new MealTakenHelper is attached on every bind, so a tap carries this bind's id,
        // position and child rather than those of the row's previous child.
        ph.taken.setOnClickListener(new MealTakenHelper(child.getId(), pos, child, ph.animButton, this));
        // The animation view and the switch hold the child id, and the read button holds the
        // dietary notes. onClick and onCheckedChanged cast these tags back to Integer and String.
        ph.animButton.setTag(child.getId());

        ph.read_button.setTag(child.getChildDietaryNotes());
        ph.no_show_switch.setTag(child.getId());

        // With a pre-order, the items go into a two-column vertical grid ordered by meal course
        // id, and the row's minimum height grows with the number of items.
        if(child.ifHadPreOrder()){
            GridLayoutManager lm = new GridLayoutManager(getContext(), 2,  LinearLayoutManager.VERTICAL, false);
            ph.recyclerView_grid.setLayoutManager(lm);
            // sortItems sorts the child's own list in place, so the order held by the model is
            // reordered too.
            ArrayList<OrderItem> sortedItems = sortItems(child.getOrder().getOrderItems());
            ph.recyclerView_grid.setAdapter(new GridViewMealAdapter(getContext(), sortedItems));
            holder.itemView.setMinimumHeight(calculateHeight(child));

            ph.no_preOrder.setVisibility(View.GONE);
            ph.recyclerView_grid.setVisibility(View.VISIBLE);

        }else {
            ph.recyclerView_grid.setVisibility(View.GONE);
            // A reused row drops the minimum height set for another child's pre-order grid.
            holder.itemView.setMinimumHeight(0);
            // Without a pre-order, a special-diet child gets an orange note and any other child a
            // gray one.
            if(child.getSpecialDiet()){
                ph.no_preOrder.setText(getContext().getText(R.string.no_pre_selection_special_diet));
                ph.no_preOrder.setTextColor(ContextCompat.getColor(getContext(), R.color.orange));
            }else {
                ph.no_preOrder.setText(getContext().getText(R.string.no_pre_selection));
                ph.no_preOrder.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
            }
            ph.no_preOrder.setVisibility(View.VISIBLE);

        }

        // The notes button appears for either a special diet or a dietary preference; its tag
        // already holds the notes.
        if(child.getSpecialDiet() || child.getDietaryPreference()){
            ph.read_button.setVisibility(View.VISIBLE);


        }else{
            ph.read_button.setVisibility(View.GONE);
        }


        // A taken row jumps to the animation's last frame (progress 1) instead of replaying it,
        // and locks both the taken button and the switch.
        if(child.isTakenOrder()){
            ph.taken.setVisibility(View.GONE);
            ph.taken.setEnabled(false);
            ph.animButton.setVisibility(View.VISIBLE);
            ph.no_show_switch.setEnabled(false);
            ph.animButton.setProgress(1f);

        }else {
            ph.animButton.setVisibility(View.GONE);
            ph.animButton.setProgress(0f);
            ph.taken.setVisibility(View.VISIBLE);
            ph.taken.setEnabled(true);
            ph.no_show_switch.setEnabled(true);

        }

        // No-show disables the taken button. Otherwise the button is re-enabled only when the
        // child is not taken, so the taken state wins over an unchecked switch.
        if(child.isNoShow()){
            ph.taken.setEnabled(false);

        }else{
            if(!child.isTakenOrder()){
                ph.taken.setEnabled(true);

            }

        }

        // This replaces the switch state set in the taken block above. The switch is enabled only
        // when the child's order is a pre-order that is not yet taken, so a child without any
        // pre-order can never be marked as no-show.
        if(child.ifHadPreOrder()){
            ph.no_show_switch.setEnabled(false);

            if(child.getOrder().isPreOrder() && !child.isTakenOrder()){
                ph.no_show_switch.setEnabled(true);

            }else{
                ph.no_show_switch.setEnabled(false);

            }

        }else{
            ph.no_show_switch.setEnabled(false);

        }

        // The listener is detached first, so restoring a reused row's switch is not taken as a tap.
        ph.no_show_switch.setOnCheckedChangeListener(null);
        ph.no_show_switch.setChecked(child.isNoShow());
        ph.no_show_switch.setOnCheckedChangeListener(this);

        // Both click targets go to the adapter itself, and onClick(View) dispatches on view id.
        ph.read_button.setOnClickListener(this);
        ph.animButton.setOnClickListener(this);


    }

    /**
     * Adds 80 for each started pair of items beyond the first two. With 3 items the count reaches
     * 2 at i=2, so the result is 128+80=208; 4 items also give 208; 5 items add 80 at i=2 and
     * again at i=4, giving 288. At most two items return minHeight unchanged.
     */
    private int calculateHeight(ChildDetails child) {

        if (child.getOrder().getOrderItems().size() <= 2) {
            return minHeight;
        } else {

            int increase = 0;
            int count = 0;
            for (int i = 0; i < child.getOrder().getOrderItems().size(); i++) {

                if (count == 2) {
                    increase = increase + 80;
                    count = 0;
                }

                count = count + 1;

            }

            return minHeight + increase;

        }
    }

    /**
     * Callback from MealTakenHelper. The row position is found again by child id, because the
     * position captured at bind time can be out of date after removals; if no id matches,
     * itemPosition stays 0.
     */
    @Override
    public void onClick(View view, long id, int position, ChildDetails child, LottieAnimationView animButton) {

        int itemPosition = 0;

        for(int i = 0; i < getItems().size(); i++) {
            if (((ChildDetails) getItems().get(i)).getId() == id) {
                itemPosition = i;
                break;
            }
        }

        // An exception thrown while notifying the listener is logged and swallowed so the list
        // keeps working, and the resolved position is logged either way.
        try{
            listener.pressedTaken(child, itemPosition, animButton, view);

        }catch (Exception e){

            Log.d("OnClick", e.getMessage());

        }finally {
            Log.d("Position", String.valueOf(itemPosition));
        }


    }

    /**
     * Removes the item from the backing list and animates only that row. Later rows move up one
     * position, which is why callbacks look children up by id.
     */
    public void removeItem(int position) {
        this.getItems().remove(position);
        notifyItemRemoved(position);

    }

    /**
     * Hides the taken button, shows and plays the animation, and disables the button. The switch
     * is looked up inside the button's parent, so it must sit within that same view group in the
     * layout.
     */
    public void updateItem(LottieAnimationView animButton, View button) {

        button.setVisibility(View.GONE);
        animButton.setVisibility(View.VISIBLE);
        animButton.playAnimation();
        button.setEnabled(false);

        ViewGroup parent = (ViewGroup)button.getParent();
        View no_show = parent.findViewById(R.id.no_show_switch);
        no_show.setEnabled(false);

    }

    @Override
    public void onClick(View view) {
        // The read button passes on the notes stored in its tag. The animation view, visible only
        // once a child is taken, reports the child found through its id tag.
        if(view.getId() == R.id.read_button){
            String notes = (String) view.getTag();
            if(listener != null){
                listener.showNoteInfo(notes);
            }
        }else if(view.getId() == R.id.animation_view){
            ChildDetails child = getChild((Integer) view.getTag());
            if(listener!=null && child!=null){
                listener.pressedDetailedTakenDone(child);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(listener!=null){

            // The switch's grandparent is treated as the row, and the taken button in it is
            // disabled while no-show is checked.
            ViewGroup row = (ViewGroup)buttonView.getParent().getParent();
            View button = row.findViewById(R.id.take_meal_button);
            button.setEnabled(!isChecked);

            ChildDetails child = getChild((Integer) buttonView.getTag());
            if(child!=null) {
                listener.changeNoShowRow(child, isChecked);
            }
        }
    }

    /**
     * Linear search by id; returns null when the child is no longer in the list.
     */
    private ChildDetails getChild(int id) {

        for (int i = 0; i < getItems().size(); i++) {
            if (((ChildDetails) getItems().get(i)).getId() == id) {
                return (ChildDetails) getItems().get(i);

            }
        }
        return null;
    }

    /**
     * Looks up each row view once by id, so binds only update state.
     */
    public class PlaceHolderCellMeal extends RecyclerView.ViewHolder {
        public ViewGroup view;
        public TextView initialName, name, surname, classe, no_preOrder;
        public LottieAnimationView animButton;
        public ImageButton taken;
        public Switch no_show_switch;
        public ViewGroup read_button;
        public RecyclerView recyclerView_grid;

        public PlaceHolderCellMeal(ViewGroup v) {
            super(v);
            this.view = v;

            read_button = this.view.findViewById(R.id.read_button);

            initialName = this.view.findViewById(R.id.initialsName);
            name = this.view.findViewById(R.id.name);
            surname = this.view.findViewById(R.id.surname);

            no_show_switch = this.view.findViewById(R.id.no_show_switch);

            classe = this.view.findViewById(R.id.classe);
            taken = this.view.findViewById(R.id.take_meal_button);

            animButton = this.view.findViewById(R.id.animation_view);

            recyclerView_grid = this.view.findViewById(R.id.recyclerView_grid);

            no_preOrder = this.view.findViewById(R.id.no_preorder);

        }
    }

    /**
     * Sorts ascending by meal course id, subtracting one id from the other, and returns the same
     * list object it was given.
     */
    private ArrayList<OrderItem> sortItems(ArrayList<OrderItem> orderItems) {

        Collections.sort(orderItems, new Comparator<OrderItem>() {
            @Override
            public int compare(OrderItem a, OrderItem b) {
                return a.getMealCourse().getId()-b.getMealCourse().getId();
            }
        });

        return orderItems;

    }

    private ArrayList<MealSubmitOrderItem> sortNewItems(ArrayList<MealSubmitOrderItem> orderItems) {

        ArrayList<MealSubmitOrderItem> sortedItems = new ArrayList<>(orderItems);
        Collections.sort(sortedItems, new Comparator<MealSubmitOrderItem>() {
            @Override
            public int compare(MealSubmitOrderItem a, MealSubmitOrderItem b) {
                Collator collator = Collator.getInstance();
                return collator.compare(a.getProductCode(), b.getProductCode());

            }
        });

        return sortedItems;

    }


}
