/*
 * Supplies one PageFragment per ContactItem to a ViewPager, keeping the caller's list by
 * reference.
 */
package com.tellatra.agentprice.help;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class PagerAdapter extends FragmentPagerAdapter {

    ArrayList<ContactItem> data;

    public PagerAdapter(FragmentManager fm, ArrayList<ContactItem> data) {
        super(fm);
        this.data = data;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its FragmentManager holds no fragment for the
        // position yet, so later list edits do not reach pages already created.
        return PageFragment.createInstance(data.get(position));
    }

    @Override
    public int getCount() {
        // Must match the list the pager was given. After changing that list, the caller has to
        // notify the adapter.
        return data.size();
    }
}
