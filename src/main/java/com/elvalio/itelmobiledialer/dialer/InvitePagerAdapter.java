package com.elvalio.itelmobiledialer.dialer;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/** One page: the device's contacts to select; the selection starts empty with the screen. */
final class InvitePagerAdapter extends FragmentPagerAdapter {

    InvitePagerAdapter(InviteFriendsActivity inviteFriendsActivity, FragmentManager fragmentManager) {
        super(fragmentManager);
        inviteFriendsActivity.selectedContactIds = new ArrayList();
    }

    public final Fragment getItem(int position) {
        return new InviteContactsFragment();
    }

    public final int getCount() {
        return 1;
    }
}
