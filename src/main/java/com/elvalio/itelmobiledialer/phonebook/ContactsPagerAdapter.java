/*
 * Pager adapter over a list of fragments supplied by the caller: page i is the list's i-th
 * fragment, and the page count is the list's size.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The phonebook's pages: the fragments it is given, in their order.
 */
final class ContactsPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments;

    ContactsPagerAdapter(PhoneBookFragmentActivity activity, ArrayList<Fragment> fragments) {
        super(activity.getSupportFragmentManager());
        // The list is kept by reference, not copied, so later changes to it change the pages.
        this.fragments = fragments;
    }

    @Override
    public final Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }
}
