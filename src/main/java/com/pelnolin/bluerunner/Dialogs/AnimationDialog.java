/*
 * A dialog that cannot be cancelled and has no title shows a Lottie animation on a transparent
 * window, played at double speed. Showing goes through BaseDialog.show, and onCreateView builds
 * the view from the dialog_animation layout.
 */
package com.pelnolin.bluerunner.Dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.airbnb.lottie.LottieAnimationView;
import com.pelnolin.bluerunner.R;

public class AnimationDialog extends BaseDialog {

    LottieAnimationView animation;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With cancelling turned off, the back key and taps outside do not close the dialog, so it
        // stays open until code dismisses it.
        setCancelable(false);
    }

    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    public void onActivityCreated(Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Title removal is requested before super.onActivityCreated runs, because a window feature
        // only takes effect if it is requested before the dialog's content is set.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        super.onActivityCreated(savedInstanceState);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View root = inflater.inflate(R.layout.dialog_animation, container, false);
        animation = root.findViewById(R.id.animation_view);
        // A speed of 2.0 plays the animation at twice its authored rate.
        animation.setSpeed((float) 2.0);


        return root;

    }

}
