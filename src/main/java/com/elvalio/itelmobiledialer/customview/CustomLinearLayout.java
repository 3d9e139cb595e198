package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The contacts' side letter index: one letter per item, stacked from top to bottom.
 */
public final class CustomLinearLayout extends LinearLayout {

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One item per first letter of the column's values, {letter, position of its first row}, in
     * cursor order. Letters are English uppercase; names starting with anything else come under
     * "#". Example: "adam", "Alice", "Bob" give {A, 0}, {B, 2}.
     */
    public static ArrayList buildIndex(Cursor cursor, String column) {
        ArrayList items = new ArrayList();
        ArrayList<String> letters = new ArrayList<String>();
        for (int i = 0; cursor != null && cursor.moveToPosition(i); i++) {
            String name = cursor.getString(cursor.getColumnIndex(column));
            String letter = name.length() > 0 && Character.isLetter(name.charAt(0))
                    ? name.substring(0, 1).toUpperCase(Locale.ENGLISH) : "#";
            if (!letters.contains(letter)) {
                letters.add(letter);
                items.add(new Object[] {letter, i});
            }
        }
        return items;
    }

    /** Shows the items' letters, each taking an equal share of the height. */
    public void setIndexItems(ArrayList items) {
        removeAllViews();
        for (Object item : items) {
            TextView letter = new TextView(getContext());
            letter.setText((String) ((Object[]) item)[0]);
            letter.setGravity(Gravity.CENTER);
            addView(letter, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }
}
