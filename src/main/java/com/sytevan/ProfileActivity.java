/*
 * Lists the ended games stored in the Gamelist table through a CursorLoader and hosts the badges
 * fragment. onCreate starts the loader and then asks the server for previous games. Each time the
 * loader delivers a cursor, onLoadFinished copies its rows into GameBeans and sets a new adapter
 * on the list.
 */
package com.sytevan;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.widget.ListView;

import com.sytevan.adapter.PrevGamesAdapter;
import com.sytevan.beans.GameBean;
import com.sytevan.provider.LivePlayContract;
import com.sytevan.ui.BadgesFragment;
import com.sytevan.utils.RequestHandler;

import java.util.ArrayList;

/**
 * The player's profile: the previous games with their points, and the badge collection.
 */
public class ProfileActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Names the only loader in this activity's LoaderManager; onCreateLoader ignores the id
     * because no other loader exists.
     */
    private static final int ID_PREV_GAMES_LOADER = 142;
    private ListView mPrevGamesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        mPrevGamesList = (ListView) findViewById(R.id.prev_games_list);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.badges_container, BadgesFragment.getInstance(null), null).commit();
        }
        // After recreation initLoader reconnects to the existing loader and its last cursor
        // instead of starting a new query.
        getSupportLoaderManager().initLoader(ID_PREV_GAMES_LOADER, null, this);
        // The points of each game arrive in the Gamelist table.
        RequestHandler.requestPrevGame();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // A null projection returns every column, which GameBean.getObjectFromCursor needs; the
        // filter keeps status 3 (ended) and orders newest first.
        return new CursorLoader(this, LivePlayContract.Gamelists.CONTENT_URI, null, "status=?", new String[]{"3"}, "dateTime DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // An empty cursor gives an empty list, so the list view simply shows no rows.
        ArrayList<GameBean> games = new ArrayList<GameBean>();
        while (cursor.moveToNext()) {
            games.add(GameBean.getObjectFromCursor(cursor));
        }
        mPrevGamesList.setAdapter(new PrevGamesAdapter(this, games));
    }

    /**
     * The adapter holds copied GameBeans rather than the cursor, so nothing here needs releasing
     * when the cursor goes away.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
