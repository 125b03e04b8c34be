package com.pelnolin.bluerunner.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnolin.bluerunner.Activities.MessageActivity;
import com.pelnolin.bluerunner.Adapters.MessageListAdapter;
import com.pelnolin.bluerunner.Listeners.Messages.OnMessageClickListener;
import com.pelnolin.bluerunner.Listeners.Messages.UpdateMessageListListener;
import com.pelnolin.bluerunner.R;
import com.pelnolin.bluerunner.Utils.SharedPreferencesManager;

/**
 * The "All" tab of MessageActivity: lists allMessagesUpdated and selects the tapped entry.
 */
public class AllMessagesFragment extends Fragment implements OnMessageClickListener, UpdateMessageListListener {

    RecyclerView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_message_list, container, false);
        list = v.findViewById(R.id.message_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        ((MessageActivity) getActivity()).setActivityListenerAllMessages(this);
        Update();
        return v;
    }

    @Override
    public void Update() {
        list.setAdapter(new MessageListAdapter(((MessageActivity) getActivity()).allMessagesUpdated, this,
                SharedPreferencesManager.instance(getActivity()).getSchool()));
    }

    @Override
    public void onMessageClick(View v, int position) {
        ((MessageActivity) getActivity()).setSelectedUpdatedMessage(position, "All");
    }
}
