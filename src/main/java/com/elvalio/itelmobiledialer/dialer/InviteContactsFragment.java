/*
 * Shows the device's contacts, sorted by display name, as a multiple-choice list. It copies each
 * tap's checked state into the host activity's selectedContactIds and passes the two invite
 * buttons on to the activity's managed dialogs. The buttons are wired in onCreateView. The choice
 * mode and adapter are set in onActivityCreated, because getListView() needs the inflated view.
 * The host must be an InviteFriendsActivity, since onListItemClick casts getActivity() to it.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

/**
 * The invite page: the device's contacts by name; a tap selects or unselects one in
 * selectedContactIds, and the two buttons ask to invite the selection by SMS (101) or email (102).
 */
public final class InviteContactsFragment extends ListFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.invite_page, container, false);
        view.findViewById(R.id.invite_sms).setOnClickListener(this);
        view.findViewById(R.id.invite_email).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // In multiple-choice mode the row's checked state is already toggled when onListItemClick
        // runs, so isItemChecked tells whether the tap selected or unselected the row.
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // SimpleCursorAdapter takes each row id from the _id column, so the id given to
        // onListItemClick is the contact's id. Flags 0 turns off automatic requery.
        setListAdapter(new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_multiple_choice,
                getActivity().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                        new String[] {"_id", "display_name"}, null, null, "display_name"),
                new String[] {"display_name"}, new int[] {android.R.id.text1}, 0));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        InviteFriendsActivity activity = (InviteFriendsActivity) getActivity();
        if (l.isItemChecked(position)) {
            activity.selectedContactIds.add(id);
        } else {
            // A long cannot narrow to an int index, so id is boxed and the matching Long is
            // removed by value.
            activity.selectedContactIds.remove(id);
        }
    }

    public void onClick(View v) {
        if (v.getId() == R.id.invite_sms) {
            getActivity().showDialog(101);
        } else {
            // Dialog 102 reads the emails when it is built.
            getActivity().removeDialog(102);
            getActivity().showDialog(102);
        }
    }
}
