/*
 * Callback for the meals screens that carries both loaded data and user actions. Loaded results
 * arrive through separate methods for school menus, daily orders overall and by school, a day's
 * menu, the menu for orders, children, child details and service types. Action methods report
 * submit success, a no-show toggle, a note to show, and taken presses at child or detail level.
 * pressedTaken also passes the row position, its Lottie view and the clicked view.
 */
package com.pelnolin.bluerunner.Listeners.Meals;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.pelnolin.bluerunner.Listeners.HandlerErrorListener;
import com.pelnolin.bluerunner.Models.DailyOrders.Orders;
import com.pelnolin.bluerunner.Models.Meals.ChildDetails;
import com.pelnolin.bluerunner.Models.Meals.Children;
import com.pelnolin.bluerunner.Models.Meals.ServiceTypes;
import com.pelnolin.bluerunner.Models.Menu.Menu;
import com.pelnolin.bluerunner.Models.Menu.SchoolMenus;

import java.util.ArrayList;

public interface MealsDaoListener extends HandlerErrorListener {

    void getSchoolMenus(ArrayList<SchoolMenus> model);
    void getDailyOrders(ArrayList<Orders> model);
    void getDailyOrdersBySchool(ArrayList<Orders> model);
    void getMenuDay(Menu model);
    void getMenuForOrders(SchoolMenus model);
    void getChildrens(ArrayList<Children> model);
    void getChildrensDetails(ArrayList<ChildDetails> model);
    void submitSuccess();
    /**
     * isSelected is the no-show selection state for the given child-details row.
     */
    void changeNoShowRow(ChildDetails childrenDetails, boolean isSelected);
    void getServiceTypes(ArrayList<ServiceTypes> serviceTypes);
    void showNoteInfo(String model);
    void pressedTakenDone(Children model);
    void pressedDetailedTakenDone(ChildDetails model);
    void pressedTaken(ChildDetails model, int position, LottieAnimationView lottieAnimationView, View view);

}
