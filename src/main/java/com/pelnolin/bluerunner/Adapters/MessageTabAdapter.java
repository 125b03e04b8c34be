package com.pelnolin.bluerunner.Adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelnolin.bluerunner.Fragments.AllMessagesFragment;
import com.pelnolin.bluerunner.Fragments.UnreadMessagesFragment;

/**
 * The two pages of the messages screen: 0 is "All", 1 is "Unread".
 */
public class MessageTabAdapter extends FragmentPagerAdapter {

    public MessageTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0)
            return new AllMessagesFragment();
        return new UnreadMessagesFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
