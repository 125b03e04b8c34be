/*
 * Click callback for a meal row: it passes the clicked view, an id, the row position, the child's
 * details and that row's Lottie animation view.
 */
package com.pelnolin.bluerunner.Listeners;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.pelnolin.bluerunner.Models.Meals.ChildDetails;

public interface MealTakenListener {
    void onClick(View v, long id, int position, ChildDetails childDetails, LottieAnimationView oneMealsAnimationView);
}
