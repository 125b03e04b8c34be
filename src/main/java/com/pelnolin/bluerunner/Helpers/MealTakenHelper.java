/*
 * A click listener bound to one child entry: it keeps the child id, position, child details and
 * animation view given at construction and hands them, with the clicked view, to a
 * MealTakenListener.
 */
package com.pelnolin.bluerunner.Helpers;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.pelnolin.bluerunner.Listeners.MealTakenListener;
import com.pelnolin.bluerunner.Models.Meals.ChildDetails;

public class MealTakenHelper implements View.OnClickListener {

    private long child_id;
    private int position;
    LottieAnimationView animation;
    private ChildDetails children;
    MealTakenListener listener;
    public MealTakenHelper(long child_id, int position,ChildDetails children, LottieAnimationView animation,MealTakenListener listener) {
        this.child_id = child_id;
        this.position = position;
        this.children= children;
        this.animation = animation;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(view,child_id, position,children,animation);
    }
}
