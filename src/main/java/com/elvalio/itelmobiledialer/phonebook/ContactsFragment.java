/*
 * Shows the device contacts that have a phone number in a searchable, alphabetically sorted list
 * with a side letter index. onCreate starts loader 0, onCreateView inflates the layout and stores
 * appContext, and onActivityCreated wires the adapter, search box, side-index touch handling and a
 * pre-draw listener, so it depends on rootView from onCreateView. onCreateLoader builds a
 * CursorLoader from the search text, and onLoadFinished swaps the cursor into the adapter and
 * rebuilds the index. Static fields such as reloadNeeded, appContext and the touch coordinates are
 * shared with the listener classes in this package.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.customview.CustomLinearLayout;
import com.elvalio.itelmobiledialer.util.ListScrollListener;
import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

import java.util.ArrayList;

final public class ContactsFragment extends android.support.v4.app.ListFragment implements android.support.v4.app.LoaderManager.LoaderCallbacks {
    /**
     * Set to true by load completion, onResume and tab changes; ContactsPreDrawListener clears it
     * when it rebuilds the side index.
     */
    public static boolean reloadNeeded = true;
    Bundle savedState;
    String searchText;
    private static boolean hasPendingLoad = false;
    private ViewGroup rootView = null;
    private ListView listView = null;
    /**
     * Set in onCreateView and read by the ContactsAdapter constructor and by the pre-draw
     * listener, so both must run after onCreateView.
     */
    static Context appContext;
    TextView scrollText = null;
    CustomLinearLayout sideIndex = null;
    ContactsAdapter adapter;
    ListScrollListener scrollListener;
    /**
     * Written by SideIndexTouchListener just before it calls scrollToSideIndexItem, which reads
     * touchY.
     */
    static float touchX,  touchY;
    static float touchDownX, touchDownY;
    private RelativeLayout mainWindow = null;
    private ViewTreeObserver treeObserver = null;
    GestureDetector gestureDetector;
    EditText searchEdit = null;
    private ImageButton addContactButton = null;
    View headerView = null;
    private String[] projection;
    private Handler handler = null;
    /**
     * Filled by CustomLinearLayout.buildIndex in onLoadFinished; each element is read as an
     * Object[] holding the label text at index 0 and a list position at index 1.
     */
    private ArrayList sideIndexItems = null;
    // Keeps only contacts with a phone number and a non-null, non-empty name. ContactsAdapter
    // calls charAt(0) on the name, so an empty name would throw there. The side index queries the
    // same rows, so its positions match the list.
    static final String SELECTION = "((" + Contacts.DISPLAY_NAME + " NOTNULL) AND (" +
    Contacts.HAS_PHONE_NUMBER + "=1) AND (" + Contacts.DISPLAY_NAME +
    " != '' ))";


    private void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    /**
     * Maps the finger's y position to an index entry of equal height. Example: a 520px index with
     * 26 entries gives itemHeight 20, so touchY 105 picks entry 5. touchY 600 gives 30, clamped to
     * 25, and touchY -30 gives -1, clamped to 0.
     */
    public final void scrollToSideIndexItem()
    {
        // An empty index returns here, before the division by its size.
        if (sideIndexItems.size() <= 0 ) {
            return;
        }
        double itemHeight = (double) sideIndex.getHeight()/sideIndexItems.size();
        int itemPosition = (int)(touchY / itemHeight);

        if ( itemPosition >= sideIndexItems.size() ) {
            itemPosition = sideIndexItems.size()-1;
            Log.d("itemPosition converted", String.valueOf(itemPosition));
        }

        if ( itemPosition < 0 ) {
            itemPosition = 0;
            Log.d("itemPosition converted", String.valueOf(itemPosition));
        }

        Log.d("Index Item Position", String.valueOf(itemPosition));
        Object[] indexItem = (Object[])sideIndexItems.get(itemPosition);
        String text = (String)indexItem[0];


        scrollText.setVisibility(View.VISIBLE);
        // The overlay is made visible at once, while the label text is set later when the handler
        // runs SideIndexTextRunnable on the main thread.
        handler.post(new SideIndexTextRunnable(this, text));

        // The position is parsed from the element's string form, and a negative value falls back
        // to the top row.
        int contactIndex = Integer.parseInt(indexItem[1].toString());
        if ( contactIndex < 0 ) {
            contactIndex = 0;
        }
        getListView().setSelection( contactIndex );

    }

    @Override
    public final android.support.v4.content.Loader onCreateLoader(int id, Bundle args)
    {
        // LOOKUP_KEY and PHOTO_ID are fetched for the adapter, which reads PHOTO_ID and _ID from
        // each row.
        projection = new String[] {Contacts._ID, Contacts.DISPLAY_NAME, Contacts.LOOKUP_KEY, Contacts.PHOTO_ID};

        // The live search box text takes priority; before onActivityCreated creates searchEdit,
        // the value stored by setFilterText is used.
        if(null != searchEdit)
        {

            searchText = searchEdit.getText().toString();
        }
        Uri baseUri;
        if(null != searchText && !searchText.equals(""))
        {
            // Non-empty search text selects the provider's filter URI, URL-encoded, while
            // SELECTION still drops rows without a number or name.
            baseUri = Uri.withAppendedPath(Contacts.CONTENT_FILTER_URI, Uri.encode(searchText) );
        }
        else
        {
            baseUri = Contacts.CONTENT_URI;
        }

        // Sorting by name places names that share an initial next to each other, which the
        // adapter's header logic and buildIndex rely on.
        String sortOrder = Contacts.DISPLAY_NAME +" COLLATE LOCALIZED ASC";

        return new android.support.v4.content.CursorLoader(getActivity(), baseUri, projection,
        SELECTION, null, sortOrder);
    }

    @Override
    public final void onLoaderReset(android.support.v4.content.Loader loader)
    {
        // Drops the adapter's reference to the cursor that the loader is about to release.
        adapter.swapCursor(null);
    }

    @Override
    public final void onLoadFinished(android.support.v4.content.Loader loader, Object data)
    {
        Cursor cursor = (Cursor)data;
        adapter.swapCursor(cursor);
        // Requests a second index rebuild on the next draw from ContactsPreDrawListener's own
        // query.
        reloadNeeded = true;

        sideIndexItems = CustomLinearLayout.buildIndex(cursor, Contacts.DISPLAY_NAME);
        sideIndex.setIndexItems(sideIndexItems);

        scrollText.setVisibility(View.GONE);
    }

    /**
     * Treats an empty filter as null, so "" and null count as equal, and restarts loading only
     * when the filter really changed. It returns true in every case.
     */
    public final boolean setFilterText(String newFilter)
    {
        if (TextUtils.isEmpty(newFilter))
        {
            newFilter = null;
        }

        if ((searchText == null && newFilter == null) ||
        (searchText != null && searchText.equals(newFilter)))
        {
            return true;
        }
        searchText = newFilter;
        // Throws away loader 0's current data and calls onCreateLoader again with the new
        // searchText.
        getLoaderManager().restartLoader(0, null, this);
        return true;
    }
    /**
     * Uses rootView, so onCreateView must already have run.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        this.savedState = savedInstanceState;
        // The adapter is created here, after onCreateView has set appContext, which its
        // constructor uses.
        adapter = new ContactsAdapter(this);
        this.setListAdapter(adapter);

        reloadNeeded = true;

        handler = new Handler();

        mainWindow =(RelativeLayout )rootView.findViewById(R.id.main_window);
        searchEdit = (EditText) rootView.findViewById(R.id.searchText);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        addContactButton = (ImageButton)rootView.findViewById(R.id.add_contact);
        // Gives focus to the add button so the search box does not take focus and open the
        // keyboard.
        addContactButton.requestFocus();
        addContactButton.setOnClickListener(new AddContactClickListener(this));
        scrollText = (TextView) rootView.findViewById(R.id.scroll_text);
        scrollText.setVisibility(View.INVISIBLE);
        treeObserver = mainWindow.getViewTreeObserver();
        // The listener runs before every draw of the main window but only does work while
        // reloadNeeded is true.
        treeObserver.addOnPreDrawListener(new ContactsPreDrawListener(this));
        listView = (ListView) rootView.findViewById(android.R.id.list);
        // The adapter asks this listener for the scroll state so it can skip photo loading during
        // a fling.
        scrollListener = new ListScrollListener(adapter);
        listView.setOnScrollListener(scrollListener);

        sideIndex = (CustomLinearLayout) rootView.findViewById(R.id.side_index);
        // SideIndexTouchListener returns this detector's result for every touch on the index.
        gestureDetector = new GestureDetector(appContext, new SideIndexGestureListener(this));
        sideIndex.setOnTouchListener(new SideIndexTouchListener(this));

        GestureDetector mTapDetector = new GestureDetector(appContext, new FlingGestureListener(this));


    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)  {
        // The application context outlives this fragment, so the static field does not hold an
        // activity.
        appContext  = inflater.getContext().getApplicationContext();
        rootView = (ViewGroup) inflater.inflate(R.layout.phonebook_contacts, null);

        return rootView;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedState = savedInstanceState;
        // Loader 0 is started here; its results arrive in onLoadFinished, which uses adapter,
        // sideIndex and scrollText from onActivityCreated.
        getLoaderManager().initLoader(0, null, this);

    }

    @Override
    public final void onDestroyOptionsMenu() {
    }

    @Override
    public final void onResume()
    {


        super.onResume();
        // Forces an index rebuild on the next draw, since contacts may have changed while the
        // screen was hidden.
        reloadNeeded = true;
        mainWindow.requestFocus();
        scrollText.setVisibility(View.INVISIBLE);
        hideKeyboard();
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        // Hides the letter overlay and keyboard so neither is left on screen when the fragment
        // returns.
        scrollText.setVisibility(View.INVISIBLE);
        hideKeyboard();
    }

}
