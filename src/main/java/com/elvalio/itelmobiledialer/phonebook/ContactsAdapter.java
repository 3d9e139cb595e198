/*
 * Binds rows of the contacts cursor to list rows for ContactsFragment. newView inflates a row and
 * stores its child views in a ContactRowHolder tag. bindView fills them from the cursor's current
 * row: it shows a letter header when the row starts a new initial, and loads the contact photo and
 * call-free marker unless the fragment's scroll listener reports a fling. isFirstInSection peeks
 * at the previous row and then moves the cursor back, so the row being bound is still current when
 * bindView reads it.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.customview.ContactInfoCache;
import com.elvalio.itelmobiledialer.signalling.SignallingState;
import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;

final class ContactsAdapter extends android.support.v4.widget.CursorAdapter
{

    final ContactsFragment fragment;

    private HashMap cache = new HashMap();
    public ContactsAdapter(ContactsFragment contactsFragment)
    {
        // The cursor starts as null with auto-requery off; rows arrive later through swapCursor in
        // ContactsFragment.onLoadFinished.
        super(ContactsFragment.appContext, null, false);
        this.fragment = contactsFragment;
    }


    @Override
    public final View newView(Context context, Cursor c, ViewGroup parent) 
    {
        // Inflated without a parent, using the fragment's savedState, which is set in onCreate
        // before any row is bound.
        View v = fragment.getLayoutInflater(fragment.savedState).inflate(R.layout.phonebook_contact_row, null);
        ContactRowHolder holder = new ContactRowHolder();
        holder.nameText = (TextView) v.findViewById(R.id.tvName);
        holder.callFreeImage = (ImageView) v.findViewById(R.id.callfree);
        holder.photoImage = (ImageView) v.findViewById(R.id.contact_image);
        holder.headerText = (TextView) v.findViewById(R.id.header);
        holder.contentLayout = (LinearLayout) v.findViewById(R.id.content);
        holder.headerLayout = (LinearLayout) v.findViewById(R.id.head);

        // This value only covers the first bind, because bindView recomputes it each time a
        // recycled view gets a new row.
        holder.firstInSection = isFirstInSection(c);

        v.setTag(holder);
        return v;

    }  

    /**
     * Compares the current name's first character with the previous row's, in uppercase English.
     * Example: previous "Adam", current "Bob" gives 'B' against 'A', so true; previous "Bob",
     * current "bob" gives false. Row 0 has no previous row, so it is always true. A name not
     * starting with a letter never opens a section except at row 0, so "2x" after "1abc" gets no
     * header. Requires a non-empty current name, which ContactsFragment.SELECTION ensures.
     */
    private static boolean isFirstInSection(Cursor cursor)
    {
        boolean isFirstInSection = false;
        int pos = cursor.getPosition();
        String oldString = "";
        String currString = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));

        // moveToPosition returns false at position 0, so oldString stays empty and the first row
        // gets a header.
        if(cursor.moveToPosition(pos - 1))
        {
            oldString = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
        }
        // Restores the original row; without this, bindView would read the previous contact's name
        // and id.
        cursor.moveToPosition(pos);

        if(oldString.equalsIgnoreCase(""))
        {
            isFirstInSection = true;
        }
        else if (Character.isLetter(currString.toUpperCase(Locale.ENGLISH).charAt(0)) && !currString.toUpperCase(Locale.ENGLISH).substring(0, 1).equalsIgnoreCase(oldString.toUpperCase(Locale.ENGLISH).substring(0, 1)))
        {
            isFirstInSection = true;
        }

        return isFirstInSection;

    }

    @Override
    public final void bindView(View v, Context context, Cursor c)
    {       
        
        if (c != null)
        {
            ContactRowHolder holder = (ContactRowHolder) v.getTag();

            boolean isFirstInSection = isFirstInSection(c); 
            holder.firstInSection = isFirstInSection;
     
            String name = c.getString(c.getColumnIndex(Contacts.DISPLAY_NAME));

            // The header shows the uppercased first letter, or "#" when the first character is not
            // a letter, such as a digit.
            if (isFirstInSection)
            {
                holder.headerLayout.setVisibility(View.VISIBLE);
                if (Character.isLetter(name.charAt(0)))
                {
                    holder.headerText.setText(name.substring(0, 1).toUpperCase());
                }
                else
                {
                    holder.headerText.setText("#");
                }
            }
            else
            {
                holder.headerLayout.setVisibility(View.GONE);
            }



            holder.nameText.setText(name);
            
            boolean photoExists = false;
            // PHOTO_ID is only tested for null here; the photo itself is read through the contact
            // URI below.
            String photoID = c.getString(c.getColumnIndex(Contacts.PHOTO_ID));
            long contactId = c.getLong(c.getColumnIndex(Contacts._ID));
            

            //load contact photos unless the list is flinging; otherwise show a generic photo
            if ( this.fragment.scrollListener.getScrollState() != AbsListView.OnScrollListener.SCROLL_STATE_FLING ) 
            {
                // Builds the contact's content URI from its id, for example CONTENT_URI with "/42"
                // appended for id 42.
                Uri person = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId);

                Bitmap photoBmp = null;
                
                
                if ( photoID != null)
                {
                    photoExists = true;
                    // Reads the photo synchronously on the bind thread; the stream is closed
                    // afterwards and a close failure is ignored.
                    InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(ContactsFragment.appContext.getContentResolver(), person);
                    photoBmp = BitmapFactory.decodeStream(input);
                    try { if (input != null) input.close(); } catch (IOException e) {}

                }
                
               
                if( photoExists )
                {
                    holder.photoImage.setImageBitmap(photoBmp);
                }
                else
                {
                    holder.photoImage.setImageResource(R.drawable.pic_phonebook_no_image);
                }
                
                
                // The marker appears only when ContactInfoCache has an entry for this contact id
                // and SignallingState.featuresEnabled is true; otherwise a transparent image
                // replaces whatever the recycled row showed.
                ContactInfoCache cic = ContactInfoCache.getInstance(this.fragment.getActivity(), fragment.getLoaderManager());            
                if ( cic.get(contactId) == null || !SignallingState.featuresEnabled )
                {
                    holder.callFreeImage.setImageResource(R.drawable.ic_phonebook_transparent);
                }
                else
                {
                    holder.callFreeImage.setImageResource(R.drawable.ic_phonebook_inaani);
                }
            }
            else
            {
                // During a fling, placeholders are set without any provider query, so a recycled
                // row never keeps another contact's images.
                holder.photoImage.setImageResource(R.drawable.pic_phonebook_no_image);
                holder.callFreeImage.setImageResource(R.drawable.ic_phonebook_transparent);
            }

            
            // Listeners are replaced on every bind because a recycled view now stands for a
            // different contact.
            holder.contentLayout.setOnClickListener(new ContactClickListener(this, name, contactId));
            v.setOnTouchListener(new ContactTouchListener(this));
        }

    }
    
    /**
     * Returning false makes ListView ask isEnabled for each position instead of assuming every row
     * is enabled.
     */
    @Override
    public final boolean areAllItemsEnabled() {
        return false;
    }
}
