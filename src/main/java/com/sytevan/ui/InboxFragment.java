/*
 * Shows the inbox, with one row per conversation giving the friend's name and latest message. A
 * CursorLoader reads the LastChat table. For each row, onLoadFinished queries ChatMessage for the
 * referenced message and resolves a display name. It then refills mInboxList in place, sorts it
 * newest first and notifies the adapter, which holds that same list. The loader starts when the
 * activity is created and restarts on every resume, so the list is rebuilt after returning from a
 * chat.
 */
package com.sytevan.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.sytevan.ChatActivity;
import com.sytevan.R;
import com.sytevan.SelectFriendActivity;
import com.sytevan.adapter.InboxAdapter;
import com.sytevan.application.LivePlayApplication;
import com.sytevan.beans.LastMessageBean;
import com.sytevan.beans.Message;
import com.sytevan.provider.FacebookDAO;
import com.sytevan.provider.LivePlayContract;
import com.sytevan.utils.Constants;
import com.sytevan.utils.DateUtils;
import com.sytevan.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class InboxFragment extends HeaderBaseFragment implements Constants, View.OnClickListener,
        LoaderManager.LoaderCallbacks<Cursor> {

    private ListView mInboxListView;
    /**
     * Shared with InboxAdapter by reference: it is only cleared and refilled, never reassigned, so
     * the adapter always shows current rows and list positions match adapter positions.
     */
    private ArrayList<LastMessageBean> mInboxList = new ArrayList<LastMessageBean>();
    private InboxAdapter mAdapter;

    /**
     * Key for this fragment's loader; onCreateLoader and onLoadFinished switch on it to tell it
     * apart from loaders handled by the base class.
     */
    private final int LAST_CHAT_LOADER_ID = 420;

    /**
     * Attaches args before the fragment is added, so the framework can recreate it later with the
     * same arguments.
     */
    public static InboxFragment getInstance(Bundle args) {
        InboxFragment inboxFragment = new InboxFragment();
        inboxFragment.setArguments(args);
        return inboxFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        return inflater.inflate(R.layout.frag_inbox, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(LAST_CHAT_LOADER_ID, null, this);
        init();
    }

    private void init() {
        View view = getView();
        if (view != null) {
            mInboxListView = (ListView) view.findViewById(R.id.inbox_list);
            // Built over the still-empty list; rows appear once onLoadFinished fills it and calls
            // notifyDataSetChanged.
            mAdapter = new InboxAdapter(sActivity, mInboxList);
            mInboxListView.setAdapter(mAdapter);
            ImageView selectFriend = (ImageView) view.findViewById(R.id.select_friend);
            selectFriend.setOnClickListener(this);
            ImageView closeButton = (ImageView) view.findViewById(R.id.menu_btn);
            // The header menu button is reused as a close button: its icon is swapped and a click
            // finishes the hosting activity.
            closeButton.setImageResource(R.drawable.btn_cross_slector);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sActivity.finish();
                }
            });
            mInboxListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent pIntent = new Intent(sActivity, ChatActivity.class);
                    // position indexes mInboxList directly, which holds because the adapter
                    // displays that same list in the same sorted order.
                    pIntent.putExtra("friendID", mInboxList.get(position).getMessage().getFriendID());
                    getActivity().startActivity(pIntent);
                    // Replaces the default transition with the enter/exit animations; it must
                    // follow startActivity to apply to that launch.
                    sActivity.overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Util.isConnectingToInternet(sActivity))
            updateTopBarUI();
        else
            networkView(false);
        // Restarting rather than initializing forces a fresh query on every resume, so messages
        // exchanged in ChatActivity appear when the user comes back.
        getLoaderManager().restartLoader(LAST_CHAT_LOADER_ID, null, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_friend:
                Intent lIntent = new Intent(sActivity, SelectFriendActivity.class);
                // With CLEAR_TOP, an existing SelectFriendActivity in the task is brought forward
                // and the activities above it are finished, rather than a second copy being
                // stacked.
                lIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getActivity().startActivity(lIntent);
                break;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {

        // Ids this fragment does not handle keep the loader the base class creates.
        Loader<Cursor> loader = super.onCreateLoader(loaderId, args);

        switch (loaderId) {
            case LAST_CHAT_LOADER_ID:
                // Null projection, selection and sort order load every column of every LastChat
                // row; ordering is applied afterwards by timestamp.
                loader = new CursorLoader(getActivity(), LivePlayContract.LastChat.CONTENT_URI,
                        null, null, null, null);
                break;
        }
        return loader;

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        super.onLoadFinished(loader, cursor);

        switch (loader.getId()) {
            case LAST_CHAT_LOADER_ID:

                // Cleared before refilling because each resume restarts the loader; without it,
                // rows would be duplicated on every load.
                mInboxList.clear();

                while (cursor.moveToNext()) {
                    Message message = null;
                    // Look up the last chat message referenced by this inbox row
                    Cursor lastMessageCursor = LivePlayApplication.getInstance()
                            .getContentResolver()
                            .query(LivePlayContract.ChatMessage.CONTENT_URI,
                                    null,
                                    "_id =?",
                                    new String[] {
                                        cursor.getString(cursor
                                                .getColumnIndex("lastChat"))
                                    },
                                    null);
                    // Only a found message produces a Message; if the referenced id has no row,
                    // message stays null and the inbox row is skipped below.
                    if (lastMessageCursor.moveToFirst()) {
                        String chatID = lastMessageCursor
                                .getString(lastMessageCursor
                                        .getColumnIndex("_id"));
                        int deliveryStatus = lastMessageCursor
                                .getInt(lastMessageCursor
                                        .getColumnIndex("delivery_status"));
                        String friendId = lastMessageCursor
                                .getString(lastMessageCursor
                                        .getColumnIndex("friendID"));
                        String messageBody = lastMessageCursor.getString(lastMessageCursor
                                .getColumnIndex("message"));
                        // The stored timestamp is shifted by DateUtils.getTimeOffSetToUTC() before
                        // it is kept, so sorting and display both use the adjusted value.
                        long timeStamp = lastMessageCursor
                                .getLong(lastMessageCursor
                                        .getColumnIndex("timeStamp"))
                                + DateUtils.getTimeOffSetToUTC();
                        message = new Message(chatID, messageBody, deliveryStatus, timeStamp,
                                friendId);
                    }
                    // Closed inside the loop, one query per inbox row, so cursors do not pile up
                    // over a long list.
                    lastMessageCursor.close();
                    String friendID = cursor.getString(cursor.getColumnIndex("friendID"));
                    String friendName;
                    // Rows whose friendID is "admin" get a fixed display name instead of a
                    // FacebookDAO lookup.
                    if (!friendID.equals("admin")) {
                        friendName = FacebookDAO.getFaceBookFriendName(friendID);
                    } else {
                        friendName = "WooHoo";
                    }
                    // A row is listed only with both a message and a name; when FacebookDAO
                    // returns null for the friend, the row is left out.
                    if (message != null && friendName != null)
                        mInboxList.add(new LastMessageBean(friendName, message));
                }

                // Newest messages first
                Collections.sort(mInboxList, new Comparator<LastMessageBean>() {

                    @Override
                    public int compare(LastMessageBean lastMessageFirst,
                            LastMessageBean lastMessageBeanSecond) {

                        long first = lastMessageFirst.getMessage().getTimeStamp();
                        long second = lastMessageBeanSecond.getMessage().getTimeStamp();
                        // Explicit comparisons avoid subtracting longs and casting to int, which
                        // could overflow; for example, timestamps 100 and 200 compare to 1, so 200
                        // comes first.
                        return first > second ? -1 : (first < second ? 1 : 0);
                    }

                });

                // All changes were made to the adapter's own list, so this notification is all the
                // ListView needs to redraw.
                mAdapter.notifyDataSetChanged();

                break;
        }

    }

}
