/*
 * Shows a titled, scrollable list of text choices and reports the one the user taps. onCreate
 * copies the choices and an optional title from the arguments; the choices are either a parcelable
 * list of collection field templates or a plain string list. configRecycler turns each template
 * into its name for TextViewCellAdapter. A tapped cell comes back through onclik, which forwards
 * its text, its integer tag and this fragment's tag to the listener, then closes the dialog.
 */
package com.pelnolin.bluerunner.Dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnolin.bluerunner.Adapters.DividerItemDecoration;
import com.pelnolin.bluerunner.Adapters.TextViewCellAdapter;
import com.pelnolin.bluerunner.Listeners.Dialog.ListTemplateDialogListener;
import com.pelnolin.bluerunner.Listeners.RecyclerTextItemListener;
import com.pelnolin.bluerunner.Models.DataCollections.CollectionFieldTemplate;
import com.pelnolin.bluerunner.R;

import java.util.ArrayList;

public class ListTemplateDialog extends BaseDialog implements RecyclerTextItemListener {

    /**
     * Filled from the "ListTemplate" argument; when it holds any entry, it is shown instead of
     * listString.
     */
    ArrayList<CollectionFieldTemplate> listCollections = new ArrayList<CollectionFieldTemplate>();
    ArrayList<String> listString = new ArrayList<String>();
    RecyclerView recyclerView;
    ImageButton cancel;
    String titleBar = "";
    TextView title;

    /**
     * Assigned by the caller; when it is null, a tap still closes the dialog but reports nothing.
     */
    public ListTemplateDialogListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An arguments bundle must be supplied, since each key is looked up on it directly; absent
        // keys leave the field defaults in place.
        if(getArguments().containsKey("ListTemplate"))
            listCollections =  getArguments().getParcelableArrayList("ListTemplate");
        if(getArguments().containsKey("title"))
            titleBar = getArguments().getString("title");
        if(getArguments().containsKey("ListString"))
            listString = getArguments().getStringArrayList("ListString");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The title feature is removed before the superclass call, because window features can
        // only be requested before the dialog receives its content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_list_template, container, false);
        cancel = root.findViewById(R.id.closeButton);
        recyclerView = root.findViewById(R.id.list_remplate);
        title = root.findViewById(R.id.title_bar);
        cancel.setOnClickListener(cancelOnclick);
        // matches("") is true only for an empty string, so without a "title" argument the layout's
        // own title text stays.
        if(!titleBar.matches(""))
            title.setText(titleBar);
        configRecycler();
        return root;
    }

    private void configRecycler(){
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(getActivity());
        recyclerView.addItemDecoration(itemDecoration);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.Adapter mAdapter;

        // Template names take precedence over the plain string list
        if(listCollections.size()>0) {
            ArrayList<String> strings = new ArrayList<String>();
            for (int i = 0; i < listCollections.size(); i++) {
                // Each template contributes the name of its data collection template, so list
                // positions follow the order of listCollections.
                strings.add(listCollections.get(i).getDataCollectionTemplate().getName());
            }
            mAdapter = new TextViewCellAdapter(getActivity(), strings, this);
        }else
            mAdapter = new TextViewCellAdapter(getActivity(), listString, this);
        recyclerView.setAdapter(mAdapter);
    }

    private View.OnClickListener cancelOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    @Override
    public void onclik(View sender) {
        // The sender must be a TextView whose tag holds an Integer, otherwise the cast throws;
        // getTag() in the call below is the fragment tag given when the dialog was shown, not the
        // view's tag.
        String text = ((TextView) sender).getText().toString();
        if(listener!=null) {
            listener.handleTemplateDialog(text, (Integer) sender.getTag(),getTag());
        }
        dismiss();
    }
}
