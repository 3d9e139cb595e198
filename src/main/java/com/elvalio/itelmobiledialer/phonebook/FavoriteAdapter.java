/*
 * Binds rows of the favourites cursor to the contact row layout with the letter header hidden.
 * bindView sets the name, a call-free marker from CallFreeChecker keyed by lookup key, and the
 * photo. Photos come from ContactPhotoLoader, are cached per lookup key in bitmapCache, and are
 * replaced by a placeholder during a fling. Each row's click goes to a FavoriteClickListener that
 * carries the name and contact id.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.data.CallFreeChecker;
import com.elvalio.itelmobiledialer.signalling.SignallingState;
import com.elvalio.itelmobiledialer.util.ContactPhotoLoader;
import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

import java.util.HashMap;

final class FavoriteAdapter extends android.support.v4.widget.CursorAdapter   
{

    final FavoriteFragment fragment;

    private HashMap bitmapCache = null;

    public FavoriteAdapter(FavoriteFragment fragment) 
    {
        // The cursor starts as null with auto-requery on; FavoriteFragment.onLoadFinished supplies
        // it.
        super(fragment.getActivity(), null, true);
        this.fragment = fragment;
    	bitmapCache = new HashMap();
    }
    
    @Override  
    public final View newView(Context context, Cursor c, ViewGroup parent)  
    {
       View v = fragment.getLayoutInflater(fragment.savedState).inflate(R.layout.phonebook_contact_row, null);
       FavoriteRowHolder holder = new FavoriteRowHolder();
       holder.nameText = (TextView) v.findViewById(R.id.tvName); 
       holder.callFreeImage = (ImageView) v.findViewById(R.id.callfree);
       holder.photoImage = (ImageView) v.findViewById(R.id.contact_image);
         
       View header = v.findViewById(R.id.header);
       // The favourites list has no letter sections, so the header is hidden once when the row is
       // created.
       header.setVisibility(View.GONE);
             
       v.setTag(holder);      
       return v; 
    }

    @Override  
    public final void bindView(View v, Context context, Cursor c) 
    {
        FavoriteRowHolder holder = (FavoriteRowHolder) v.getTag();
        String lookupKey;
        long contactId;
        String name = c.getString(c.getColumnIndex(Contacts.DISPLAY_NAME));
        lookupKey = c.getString(c.getColumnIndex(Contacts.LOOKUP_KEY));
        contactId = c.getLong(c.getColumnIndex(Contacts._ID));         

        holder.nameText.setText(name);

        // The marker appears only when features are enabled and CallFreeChecker recognises the
        // lookup key; when features are off, the checker is not called.
        if ( !SignallingState.featuresEnabled || !CallFreeChecker.getInstance(FavoriteFragment.appContext).isCallFreeContact(lookupKey))
        {
        	holder.callFreeImage.setImageResource(R.drawable.ic_phonebook_transparent);
        }
        else
        {
        	holder.callFreeImage.setImageResource(R.drawable.ic_phonebook_inaani);
        }

        Bitmap photoBmp = null;

        //show the photo only when the list is not flinging
        //cache with a hashmap to avoid costly bitmap fetch queries     
        
        if(!bitmapCache.containsKey(lookupKey))
        {
            // Each lookup key is loaded once, and a null result is stored too, so a contact
            // without a photo is not queried again. Entries stay for the adapter's lifetime
            // because nothing in this class removes them.
            photoBmp = ContactPhotoLoader.loadContactPhoto(fragment.getActivity(), lookupKey);
            bitmapCache.put(lookupKey, photoBmp);
        }
        else
        {
            photoBmp = (Bitmap)bitmapCache.get(lookupKey);
        }
        
        // The bitmap is fetched or cached even while flinging; only showing it is skipped, and a
        // null bitmap falls back to the placeholder.
        if ( this.fragment.scrollListener.getScrollState() != AbsListView.OnScrollListener.SCROLL_STATE_FLING && photoBmp != null )
        {
            holder.photoImage.setImageBitmap(photoBmp);
        }
        else
        {
            holder.photoImage.setImageResource(R.drawable.pic_phonebook_no_image);
        }
          
        // Replaced on every bind because a recycled view now stands for a different contact.
        v.setOnClickListener(new FavoriteClickListener(this, name, contactId));                                                                               
    }
}
