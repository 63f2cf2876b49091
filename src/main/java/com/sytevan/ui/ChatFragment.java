/*
 * Shows a chat with the friend whose ID arrives in the "friendID" argument. A CursorLoader reads
 * that friend's stored messages oldest first, and arrangeChat rebuilds the adapter's list so each
 * day's run of messages follows a date header reading "Today", "Yesterday" or a formatted date.
 * Text from the send icon, its surrounding layout or the keyboard's send action is trimmed, passed
 * to ChatManager if non-empty, and the field is then cleared. For the "admin" ID the send area is
 * hidden and a second loader looks for contest rows with state 1 and hasSeen 0, showing the first
 * in a dialog. Chat notifications for this friend are blocked while resumed and new-message
 * notifications are allowed again on pause.
 */
package com.sytevan.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytevan.InboxActivity;
import com.sytevan.R;
import com.sytevan.adapter.ChatAdapter;
import com.sytevan.beans.ChatDate;
import com.sytevan.beans.ContestBean;
import com.sytevan.beans.Message;
import com.sytevan.chathelper.ChatManager;
import com.sytevan.interfaces.ChatItem;
import com.sytevan.notification.AppNotificationManager;
import com.sytevan.provider.FacebookDAO;
import com.sytevan.provider.LivePlayContract;
import com.sytevan.utils.Constants;
import com.sytevan.utils.DateUtils;
import com.sytevan.utils.RequestHandler;
import com.sytevan.utils.Util;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The fragment is its own click listener, loader callback and ChatManager error callback; both
 * loaders report to onLoadFinished, which tells them apart by loader ID.
 */
public class ChatFragment extends BaseFragment implements Constants,
		View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor>, ChatManager.ErrorCallBack {
	private ListView mChatListView;
	private ChatAdapter mAdapter;
	private EditText mEditChat;
	private ImageView mSendBtn;
	private String mFriendID;
	private TextView mChatWithTxt;
	private RelativeLayout mSendLay, mChatSendBtnLayout;
	private TextView mLimit;
	/**
	 * mMessageDate is the day currently being grouped in arrangeChat and mNextDate is one day
	 * later; only setDateToFirstMessage and setDateToNextDay change them.
	 */
	private Calendar mNextDate, mMessageDate;
	/**
	 * Captured once when the fragment object is built, so the Today and Yesterday labels are
	 * relative to that moment.
	 */
	private Calendar today = Calendar.getInstance();
	private Calendar yesterday;
	/**
	 * The adapter holds this same list, so arrangeChat clears and refills it in place rather than
	 * replacing it.
	 */
	private ArrayList<ChatItem> mInboxList = new ArrayList<>();
	private final int CHAT_LOADER_ID = 58, CONTEST_LOADER_ID = 8558;
	/**
	 * Holds the contest read by the contest loader until the posted showDialog call reads it.
	 */
	private ContestBean unseenContest;

	/**
	 * The bundle is expected to carry "friendID", which onCreate reads into mFriendID.
	 */
	public static ChatFragment getInstance(Bundle bundle) {
		ChatFragment chatFragment = new ChatFragment();
		chatFragment.setArguments(bundle);
		return chatFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFriendID = getArguments().getString("friendID");
		// The chat loader starts here, before the view exists; its results reach arrangeChat
		// through onLoadFinished.
		getLoaderManager().initLoader(CHAT_LOADER_ID, null, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_chat, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A new list is made before init so the adapter built there shares this instance with
		// arrangeChat.
		mInboxList = new ArrayList<>();
		yesterday = Calendar.getInstance();
		// Calendar is lenient by default, so on the 1st of a month, DATE 0 rolls back to the last
		// day of the previous month.
		yesterday.set(Calendar.DATE, today.get(Calendar.DATE) - 1);
		init();
	}

	private void init() {
		View view = getView();
		if (view != null) {
			mChatListView = (ListView) view.findViewById(R.id.chat_list);
			// Stacking from the bottom keeps the newest messages, which come last, pinned to the
			// bottom of the list.
			mChatListView.setStackFromBottom(true);
			mSendBtn = (ImageView) view.findViewById(R.id.send);
			mEditChat = (EditText) view.findViewById(R.id.chatEdit);
			mChatWithTxt = (TextView) view.findViewById(R.id.title_txt);
			mLimit = (TextView) view.findViewById(R.id.limit_txt);
			mEditChat.addTextChangedListener(mTextEditorWatcher);
			mAdapter = new ChatAdapter(sActivity, mInboxList);
			mChatListView.setAdapter(mAdapter);
			mSendBtn.setOnClickListener(this);
			mSendLay = (RelativeLayout) view.findViewById(R.id.sendLay);
			mChatSendBtnLayout = (RelativeLayout) view
					.findViewById(R.id.sendLay1);
			// Both the send icon and its wrapping layout route to onClick, which handles the two
			// IDs alike.
			mChatSendBtnLayout.setOnClickListener(this);
			ImageView closeButton = (ImageView) view
					.findViewById(R.id.menu_btn);
			closeButton.setImageResource(R.drawable.btn_cross_slector);
			closeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// After finishing, if this activity was the task's root, InboxActivity is
					// opened with CLEAR_TOP so the inbox is shown instead of the task simply
					// ending.
					sActivity.finish();
					if (getActivity().isTaskRoot()) {
						Intent intent = new Intent(getActivity(),
								InboxActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						getActivity().startActivity(intent);
					}
				}
			});
			mEditChat
					.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						@Override
						public boolean onEditorAction(TextView v,
								int actionId, KeyEvent event) {
							// Only the send action sends, but returning true consumes every editor
							// action, including other IME actions.
							if (actionId == EditorInfo.IME_ACTION_SEND) {
								String chatContent = mEditChat.getText()
										.toString().trim();
								if (chatContent.length() != 0) {
									// setErrorCallBack is chained before each send, so failures
									// from sendMessage arrive in onError.
									ChatManager
											.getInstance(getActivity())
											.setErrorCallBack(ChatFragment.this)
											.sendMessage(mFriendID, chatContent);
									mEditChat.setText("");
								}
							}
							return true;
						}
					});
			String friendName;
			if (!Util.isAdmin(mFriendID)) {
				friendName = FacebookDAO.getFaceBookFriendName(mFriendID);
			} else {
				friendName = "WooHoo";
			}
			mChatWithTxt.setText("" + friendName);
			// Only the literal "admin" ID hides the input area and starts the contest loader.
			if (mFriendID.equals("admin")) {
				mSendLay.setVisibility(View.GONE);
				getLoaderManager().initLoader(CONTEST_LOADER_ID, null, this);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onResume: the per-friend block set there is released when the fragment leaves
		// the foreground.
		AppNotificationManager.getInstance().allowNotification(
				AppNotificationManager.INTENT_ACTION_NEW_MESSAGE);
	}

	@Override
	public void onResume() {
		super.onResume();
		AppNotificationManager.getInstance()
				.blockChatNotificationIndividual(mFriendID);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send:
		case R.id.sendLay1:
			// Same path as the keyboard send action: blank or whitespace-only text is ignored and
			// the field is left untouched.
			String chatContent = mEditChat.getText().toString().trim();
			if (chatContent.length() != 0) {
				ChatManager.getInstance(getActivity())
						.setErrorCallBack(ChatFragment.this)
						.sendMessage(mFriendID, chatContent);
				mEditChat.setText("");
			}
			break;
		}
	}

	final TextWatcher mTextEditorWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The limit is 140 characters; negative remainders are not shown, so past the limit
			// the label keeps its last non-negative value.
			int left = 140 - s.length();
			if (left >= 0) {
				mLimit.setText(left + " Left");
			}
		}

		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader loader = null;
		switch (id) {
		case CHAT_LOADER_ID:
			// Rows for this friend come back oldest first; arrangeChat depends on this order to
			// group by day.
			loader = new CursorLoader(getActivity(),
					LivePlayContract.ChatMessage.CONTENT_URI, null, "friendID=?",
					new String[] { mFriendID }, "timeStamp ASC");
			break;
		case CONTEST_LOADER_ID:
			// Only the first matching row is used later, and no sort order is given.
			loader = new CursorLoader(getActivity(),
					LivePlayContract.Contestlist.CONTENT_URI, null,
					"state=? AND hasSeen =?", new String[] { "1", "0" }, null);
			break;
		}

		// An unknown loader ID yields null.
		return loader;
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor mCursor) {
		switch (loader.getId()) {
		case CHAT_LOADER_ID:
			ArrayList<Message> messageList = new ArrayList<>();
			// A cursor delivered again to a recreated view was already read to its end.
			mCursor.moveToPosition(-1);
			while (mCursor.moveToNext()) {
				String chatID = mCursor
						.getString(mCursor.getColumnIndex("_id"));
				int deliveryStatus = mCursor
						.getInt(mCursor
								.getColumnIndex("delivery_status"));
				String friendId = mCursor.getString(mCursor
						.getColumnIndex("friendID"));
				String messageBody = mCursor.getString(mCursor
						.getColumnIndex("message"));
				// The stored timestamp is shifted by DateUtils.getTimeOffSetToUTC, and every later
				// day comparison and label uses the shifted value.
				long timeStamp = mCursor.getLong(mCursor
						.getColumnIndex("timeStamp"))
						+ DateUtils.getTimeOffSetToUTC();
                Message message = new Message(chatID, messageBody, deliveryStatus, timeStamp, friendId);
				messageList.add(message);
			}
            arrangeChat(messageList);
            // The read status is sent every time the message list reloads, after the list is
            // rebuilt.
            ChatManager.getInstance(getActivity()).sendReadStatusOfLastMessage(mFriendID);
            break;
        case CONTEST_LOADER_ID:
			if (mCursor.moveToFirst()) {
				Fragment dialogFragment = getFragmentManager().findFragmentByTag(
						"CONTEST_DIALOG");
				// If the contest dialog is already showing, a reload does not stack a second one.
				if (dialogFragment != null && dialogFragment.isVisible())
					return;
				int id = mCursor.getInt(mCursor
						.getColumnIndex("contestId"));
				String title = mCursor.getString(mCursor
						.getColumnIndex("name"));
				String desc = mCursor.getString(mCursor
						.getColumnIndex("contestDescription"));
				String imageURL = mCursor.getString(mCursor
						.getColumnIndex("imageUrl"));
				unseenContest = new ContestBean();
				unseenContest.setName(title);
				unseenContest.setDescription(desc);
				unseenContest.setImageUrl(imageURL);
				unseenContest.setId(id);
				// Showing is posted to a later turn of the main loop because fragment transactions
				// are not allowed while onLoadFinished is running.
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						showDialog();
					}

				});
			}
			break;
		default:
			break;
		}
	}

    void showDialog() {
        DialogFragment mDialogFragment = ContestDialogFragment.newInstance(unseenContest);
        mDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE,
                android.R.style.Theme_Translucent);
        // This second setStyle call replaces the first, so the dialog ends up with STYLE_NO_FRAME.
        mDialogFragment.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
        mDialogFragment.show(getFragmentManager(), "CONTEST_DIALOG");
    }

    /**
     * Sets the day to 00:00:01 of the message's date and mNextDate to the same time a day later; a
     * message at 15:30 on the 10th gives 10th 00:00:01 and 11th 00:00:01.
     */
    private void setDateToFirstMessage(Message message) {
        long msgTime = message.getTimeStamp();
        mMessageDate = Calendar.getInstance();
        mMessageDate.setTimeInMillis(msgTime);
        mMessageDate.set(Calendar.HOUR_OF_DAY, 0);
        mMessageDate.set(Calendar.MINUTE, 0);
        mMessageDate.set(Calendar.SECOND, 1);
        mMessageDate.set(Calendar.MILLISECOND, 0);
        mNextDate = Calendar.getInstance();
        mNextDate.setTimeInMillis(mMessageDate.getTimeInMillis());
        mNextDate.set(Calendar.DATE, mMessageDate.get(Calendar.DATE) + 1);
    }

    /**
     * Slides the window one day forward after a header for mNextDate was added.
     */
    private void setDateToNextDay() {
        mMessageDate.setTimeInMillis(mNextDate.getTimeInMillis());
        mNextDate.set(Calendar.DATE, mNextDate.get(Calendar.DATE) + 1);
    }

    /**
     * Walks sorted messages: for the 10th, 10th, 11th and 14th it adds a 10th header with two
     * messages, an 11th header after advancing one day, then resets to the 14th with a new header.
     * An empty list returns before clearing, so earlier items stay on screen.
     */
    private void arrangeChat(ArrayList<Message> messageList) {
        if (messageList.size() == 0)
            return;
        mInboxList.clear();
        setDateToFirstMessage(messageList.get(0));
        mInboxList.add(new ChatDate(getDateString(mMessageDate)));
        mInboxList.add(messageList.get(0));
        for (int i = 1; i < messageList.size(); i++) {
            Message message = messageList.get(i);
            if (isOfSameDate(message)) {
                mInboxList.add(message);
            } else if (isOfNextDate(message)) {
                mInboxList.add(new ChatDate(getDateString(mNextDate)));
                mInboxList.add(message);
                setDateToNextDay();
            } else {
                setDateToFirstMessage(message);
                mInboxList.add(new ChatDate(getDateString(mMessageDate)));
                mInboxList.add(message);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Year, month and day are compared with yesterday first and then today; any other day is
     * formatted by DateUtils.convertTimeForChat.
     */
    private String getDateString(Calendar calendar) {
        return (calendar.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR) && calendar
                .get(Calendar.MONTH) == yesterday.get(Calendar.MONTH)) && (calendar.get(Calendar.DATE) == yesterday.get(Calendar.DATE)) ? "Yesterday"
                : ((calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) && calendar
                .get(Calendar.MONTH) == today.get(Calendar.MONTH)) && (calendar.get(Calendar.DATE) == today.get(Calendar.DATE)) ? "Today"
                : DateUtils.convertTimeForChat(calendar.getTimeInMillis()));
    }

    /**
     * Compares local year, month and day of the shifted timestamp with mMessageDate; the time of
     * day is ignored.
     */
    private boolean isOfSameDate(Message message) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(message.getTimeStamp());
        return (calendar.get(Calendar.YEAR) == mMessageDate.get(Calendar.YEAR) && calendar
                .get(Calendar.MONTH) == mMessageDate.get(Calendar.MONTH))
                && (calendar.get(Calendar.DATE) == mMessageDate.get(Calendar.DATE));
    }

    /**
     * Same check against mNextDate, used to decide whether the window can simply advance by one
     * day.
     */
    private boolean isOfNextDate(Message message) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(message.getTimeStamp());
        return (calendar.get(Calendar.YEAR) == mNextDate.get(Calendar.YEAR) && calendar
                .get(Calendar.MONTH) == mNextDate.get(Calendar.MONTH))
                && (calendar.get(Calendar.DATE) == mNextDate.get(Calendar.DATE));
    }

    public void showUnseenContest() {

    }

    @Override
    public void onError() {
        RequestHandler.requestChatServerAndRegToken();
    }
}
