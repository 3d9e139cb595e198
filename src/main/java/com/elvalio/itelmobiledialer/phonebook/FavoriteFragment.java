/*
 * Shows the favourite contacts list. onCreate starts loader 0, which is always a
 * FavoriteCursorLoader. onCreateView inflates the layout, stores appContext for FavoriteAdapter's
 * CallFreeChecker lookups, and creates the adapter and its scroll listener. onLoadFinished and
 * onLoaderReset swap the cursor in and out of that adapter.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elvalio.itelmobiledialer.util.ListScrollListener;
import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

public final class FavoriteFragment extends Fragment  implements android.support.v4.app.LoaderManager.LoaderCallbacks
{
	private ViewGroup rootView = null;
	Bundle savedState = null;
	private Handler handler = null;
	private FavoriteAdapter adapter = null;
	/**
	 * Static application context read by FavoriteAdapter; it is set in onCreateView before the
	 * adapter binds any row.
	 */
	static Context appContext = null;
	private ListView listView = null;
	ListScrollListener scrollListener;


    @Override
	public final android.support.v4.content.Loader onCreateLoader(int id, Bundle args)
    {
		// The id and args are ignored; every request gets a new FavoriteCursorLoader.
		return new FavoriteCursorLoader(this, getActivity());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        appContext  = inflater.getContext().getApplicationContext();
        rootView = (ViewGroup) inflater.inflate(R.layout.phonebook_show_favorite,null);
        listView = (ListView) rootView.findViewById(R.id.favorite);

        adapter = new FavoriteAdapter(this);

        // Registered before the adapter is attached, because FavoriteAdapter.bindView reads its
        // scroll state on every bind.
        scrollListener = new ListScrollListener(adapter);
        listView.setOnScrollListener(scrollListener);

        listView.setAdapter(adapter);
        handler = new Handler();

        return rootView;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedState = savedInstanceState;
        Log.d("ShowFavoriteFragment","In method onCreate");
        // Results go to onLoadFinished, which relies on the adapter created in onCreateView.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
	public final void onLoaderReset(android.support.v4.content.Loader loader)
    {
		adapter.swapCursor(null);
    }

    @Override
	public final void onLoadFinished(android.support.v4.content.Loader loader, Object data)
    {
		Cursor cursor = (Cursor)data;
		// CursorAdapter.swapCursor returns the old cursor without closing it; the loader manages
		// cursors it produced.
		adapter.swapCursor(cursor);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onDestroyOptionsMenu()
    {
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        Log.d("ShowFavoriteFragment","In method onResume");
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        Log.d("ShowFavoriteFragment","In method onPause");
    }
}
