/*
 * Shows a success confirmation with a Lottie animation, an optional message and two exits.
 * onCreate takes the message from the "message" argument, and onCreateView wires the views.
 * onStart plays the animation, which this class also listens to so it can hold the final frame.
 * The dashboard button closes the dialog and then notifies the listener, while the close button
 * only closes it.
 */
package com.pelnolin.bluerunner.Dialogs;

import android.animation.Animator;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.pelnolin.bluerunner.Listeners.Dialog.SuccessDialogListener;
import com.pelnolin.bluerunner.R;

public class SuccessOpsDialog extends BaseDialog implements Animator.AnimatorListener {


    LottieAnimationView successImage;
    Button goDashboard;
    TextView message;
    ImageButton close;
    String _message = "";

    /**
     * Assigned by the caller; when it is null, the dashboard button behaves like close.
     */
    public SuccessDialogListener listener;

    private View.OnClickListener goDashboard_OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismiss runs first, so the listener is called after the dialog has been asked to
            // close.
            dismiss();
            if(listener!=null)
                listener.goDashboardPressed();
        }
    };

    private View.OnClickListener closeOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments()!=null){
            if(getArguments().containsKey("message"))
                _message = getArguments().getString("message");
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // successImage is found in onCreateView, which runs before onStart, so the view exists
        // here; the animation plays each time onStart runs.
        successImage.playAnimation();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_succes_ops, container, false);
        goDashboard = root.findViewById(R.id.goDashboard);
        close = root.findViewById(R.id.btnClose);
        successImage = root.findViewById(R.id.animation_view);
        successImage.addAnimatorListener(this);
        message = root.findViewById(R.id.message_succes);

        goDashboard.setOnClickListener(goDashboard_OnClick);
        close.setOnClickListener(closeOnClick);

        // Only a non-empty message replaces the layout's default text.
        if(!_message.matches(""))
            message.setText(_message);

        return root;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    // Keep the animation on its last frame once it finishes
    @Override
    public void onAnimationEnd(Animator animation) {
        // 1.0f is the end of Lottie's 0 to 1 progress range.
        successImage.setProgress(1.0f);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
