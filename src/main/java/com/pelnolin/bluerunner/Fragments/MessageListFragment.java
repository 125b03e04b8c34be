/*
 * Shows one message tab inside MessageActivity, which every method reaches by casting
 * getActivity(), so no other host works. The tab name given to newInstance is kept in the
 * arguments and decides two things: which activity listener slot this fragment fills, and which
 * activity list backs the adapter. Update rebuilds the adapter whenever the activity calls back. A
 * tap sends the position and the tab name to the activity.
 */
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
 * A tab of MessageActivity, "All" (allMessagesUpdated) or "Unread" (unreadMessagesUpdated): lists its
 * messages and selects the tapped entry.
 */
public class MessageListFragment extends Fragment implements OnMessageClickListener, UpdateMessageListListener {

    /**
     * Set in onCreateView; Update calls setAdapter on it, so Update must not run before the view
     * exists.
     */
    RecyclerView list;

    /**
     * Create through this method so getArguments() is never null; any tab other than "All" acts as
     * the unread tab.
     */
    public static MessageListFragment newInstance(String tab) {
        MessageListFragment fragment = new MessageListFragment();
        Bundle args = new Bundle();
        args.putString("tab", tab);
        fragment.setArguments(args);
        return fragment;
    }

    private boolean isAll() {
        // A missing tab value compares false here, so it is treated as unread.
        return "All".equals(getArguments().getString("tab"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_message_list, container, false);
        list = v.findViewById(R.id.message_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Registering first lets the activity call Update later, when its lists change.
        if (isAll())
            ((MessageActivity) getActivity()).setActivityListenerAllMessages(this);
        else
            ((MessageActivity) getActivity()).setActivityListenerUnreadMessages(this);
        // Fills the list at once from whatever the activity holds now.
        Update();
        return v;
    }

    @Override
    public void Update() {
        MessageActivity activity = (MessageActivity) getActivity();
        // Each call builds a new adapter over the activity's current list, with this fragment as
        // click listener and the stored school.
        list.setAdapter(new MessageListAdapter(isAll() ? activity.allMessagesUpdated : activity.unreadMessagesUpdated, this,
                SharedPreferencesManager.instance(getActivity()).getSchool()));
    }

    /**
     * The tab string tells the activity which of its two lists the position indexes.
     */
    @Override
    public void onMessageClick(View v, int position) {
        ((MessageActivity) getActivity()).setSelectedUpdatedMessage(position, getArguments().getString("tab"));
    }
}
