/*
 * Lists one contact's phone numbers in ShowDetailsActivity. getView reuses convertView through a
 * NumberRowHolder tag and copies the number, type and details from the PhoneNumberEntry at that
 * position into the holder. It shows a call-free marker when features are enabled and
 * CallFreeChecker recognises the digits-only number. Taps are handled by NumberClickListener,
 * which reads the number back from the tag.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.data.CallFreeChecker;
import com.elvalio.itelmobiledialer.data.PhoneNumberEntry;
import com.elvalio.itelmobiledialer.signalling.SignallingState;
import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

import java.util.ArrayList;

final class NumberAdapter extends ArrayAdapter
{       
        final ShowDetailsActivity activity;
        
        public NumberAdapter(ShowDetailsActivity activity, Context context, ArrayList phoneNumberList) 
        { 
        // Every element of phoneNumberList is cast to PhoneNumberEntry in getView.
        super(context, R.layout.phonebook_number_row, phoneNumberList);
        this.activity = activity; 
        } 

        
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) 
        { 
			NumberRowHolder holder; 
			View rowView = convertView;
			// A new row and holder are made only when there is no recycled view to reuse.
			if (rowView == null)
			{
			        
			        LayoutInflater inflater = activity.getLayoutInflater(); 
			        // Passing the parent with attach set to false gives the row its layout params
			        // without adding it to the list.
			        rowView = inflater.inflate(R.layout.phonebook_number_row, parent, false ); 
			        
			        holder = new NumberRowHolder();
	                holder.numberText = (TextView) rowView.findViewById( R.id.number );
	                holder.typeText = (TextView) rowView.findViewById( R.id.type );
	                holder.callFreeImage = (ImageView) rowView.findViewById( R.id.callfree );
											        
			        rowView.setTag(holder);
			}
			else
			{
				holder = (NumberRowHolder) rowView.getTag();
			}

			// The raw number is kept in the holder so NumberClickListener can read it from the
			// view's tag.
			holder.number = ((PhoneNumberEntry)this.getItem(position)).number;
			holder.numberText.setText(((PhoneNumberEntry)this.getItem(position)).number); 
            holder.typeText.setText(((PhoneNumberEntry)this.getItem(position)).type);
            holder.details = ((PhoneNumberEntry)this.getItem(position)).details;
            
            
            // Non-digits are stripped before the check, for example "+44 20 7946 0000" becomes
            // "442079460000". When features are off, the checker is never called.
            if ( !SignallingState.featuresEnabled || !CallFreeChecker.getInstance(this.activity).isCallFreeNumber(holder.number.replaceAll("\\D", "")))
            {
            	holder.callFreeImage.setImageResource(R.drawable.ic_phonebook_transparent);
            }
            else
            {
            	holder.callFreeImage.setImageResource(R.drawable.ic_phonebook_inaani);
            }

	        // A new listener is set on each call, replacing the one from the row's previous
	        // position.
	        rowView.setOnClickListener(new NumberClickListener(this));

        return rowView; 
        } 


}
