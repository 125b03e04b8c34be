/*
 * Supplies the messages screen's two pages, each a MessageListFragment for one filter.
 */
package com.pelnolin.bluerunner.Adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelnolin.bluerunner.Fragments.MessageListFragment;

/**
 * The two pages of the messages screen: 0 is "All", 1 is "Unread".
 */
public class MessageTabAdapter extends FragmentPagerAdapter {

    public MessageTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its FragmentManager does not already hold that
        // page.
        return MessageListFragment.newInstance(position == 0 ? "All" : "Unread");
    }

    @Override
    public int getCount() {
        return 2;
    }
}
