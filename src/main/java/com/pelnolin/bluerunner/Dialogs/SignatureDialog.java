/*
 * Lets the user draw a signature on a SignaturePad and hands it to the listener as SVG. When
 * drawing starts, the pad's signing callbacks hide a dotted placeholder and prompt and enable OK.
 * On clear they show the placeholder and prompt again. getImage uses the placeholder's visibility
 * as its record of whether anything was signed. Cancel and OK both close the dialog, but only OK
 * may report a signature.
 */
package com.pelnolin.bluerunner.Dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnolin.bluerunner.Listeners.Dialog.SignatureListener;
import com.pelnolin.bluerunner.R;
import com.github.gcacace.signaturepad.views.SignaturePad;

public class SignatureDialog extends BaseDialog {

    /**
     * Assigned by the caller before showing; when it is null, OK closes the dialog without
     * reporting.
     */
    public SignatureListener listener;

    Button CancelButton;
    Button OkButton;
    Button ClearButton;
    SignaturePad Signature;
    ImageView dotted;
    TextView drawSignature;

    View.OnClickListener cancel_pressed = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    View.OnClickListener ok_pressed = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getImage();
        }
    };

    View.OnClickListener clear_pressed = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clearing the pad triggers onClear below, which brings the placeholder back.
            Signature.clear();
        }
    };

    /**
     * onClear restores the placeholder but leaves OK enabled; in that state getImage still reports
     * nothing, because the placeholder is visible again.
     */
    SignaturePad.OnSignedListener signature_listener = new SignaturePad.OnSignedListener() {
        @Override
        public void onStartSigning() {
            dotted.setVisibility(View.GONE);
            drawSignature.setVisibility(View.GONE);
            OkButton.setEnabled(true);
        }

        @Override
        public void onSigned() {

        }

        @Override
        public void onClear() {
            dotted.setVisibility(View.VISIBLE);
            drawSignature.setVisibility(View.VISIBLE);
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Window features are requested before the superclass call, so the dialog still has no
        // content when its title is removed.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_signature, container, false);

        CancelButton = root.findViewById(R.id.cancel_button);
        OkButton = root.findViewById(R.id.ok_button);
        ClearButton = root.findViewById(R.id.clear_button);
        Signature = root.findViewById(R.id.SignaturePadControl);
        dotted = root.findViewById(R.id.dotted);
        drawSignature = root.findViewById(R.id.draw_signature);

        CancelButton.setOnClickListener(cancel_pressed);
        OkButton.setOnClickListener(ok_pressed);
        ClearButton.setOnClickListener(clear_pressed);

        Signature.setOnSignedListener(signature_listener);


        return root;
    }

    private void getImage(){
        // The placeholder is hidden only once the user has started signing
        if(dotted.getVisibility()==View.GONE) {
                if(listener!=null){
                    // For example, signing, clearing and then pressing OK sends nothing, while
                    // signing again before OK sends the current drawing.
                    listener.getSignatureSvg(Signature.getSignatureSvg());
                }
        }

        // The dialog is dismissed whether or not a signature was reported.
        dismiss();
    }
}
