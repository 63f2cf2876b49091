/*
 * Builds and posts system notifications for chat messages, questions, game receipts and game-start
 * alerts, and schedules or cancels the single game-start alarm. The static show methods read the
 * local content provider and post through NotificationManager, reaching the system through
 * LivePlayApplication.getInstance(). The singleton instance holds three intent filters and
 * matching receivers. blockNotification registers one of these receivers so that an ordered
 * broadcast of that action is aborted before lower-priority receivers get it, usually after a bare
 * sound-and-vibrate alert. allowNotification unregisters that receiver, and blockedChatWith
 * decides which chat messages are caught.
 */
package com.sytevan.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.support.v4.app.NotificationCompat;

import com.sytevan.ChatActivity;
import com.sytevan.GameReceiptActivity;
import com.sytevan.HomeActivity;
import com.sytevan.InboxActivity;
import com.sytevan.QuestionActivity;
import com.sytevan.R;
import com.sytevan.SplashActivity;
import com.sytevan.application.LivePlayApplication;
import com.sytevan.beans.GameBean;
import com.sytevan.beans.Message;
import com.sytevan.provider.DatabaseOps;
import com.sytevan.provider.LivePlayContract;
import com.sytevan.utils.PrefrenceUtils;
import com.sytevan.utils.Util;

public class AppNotificationManager {
	/**
	 * Intent Action for notification new question
	 */
	public static String INTENT_ACTION_NEW_QUESTION = "com.sytevan.intent.action.new_question";
	/**
	 * Intent Action for notification game receipt
	 */
	public static String INTENT_ACTION_GAME_RECEIPT = "com.sytevan.intent.action.game_receipt";
	/**
	 * Intent Action for notification new message
	 */
	public static String INTENT_ACTION_NEW_MESSAGE = "com.sytevan.intent.action.new_message";
	/**
	 * Intent action for notification about game start
	 */
	public static String INTENT_ACTION_GAME_ABOUT_START = "com.sytevan.intent.action.game_about_start";
	/**
	 * Notification id for game receipt
	 */
	public static int GR_NOTIFICATION_ID = 101;
	/**
	 * Notification id for new message notification
	 */
	public static int NEW_MESSAGE_NOTIFICATION_ID = 103;
	/**
	 * Notification id for game about start notification
	 */
	public static int GAME_START_NOTIFICATION_ID = 104;
	/**
	 * Notification id for the ringtone of a blocked notification
	 */
	public static int RINGTONE_NOTIFICATION_ID = 105;

	/**
	 * Private, so the only instance comes from getInstance. Priority 999 puts the blocking
	 * receivers ahead of lower-priority receivers of the same ordered broadcast, which is what
	 * lets abortBroadcast hide the event from them.
	 */
	private AppNotificationManager() {
		
		messageFilter = new IntentFilter(INTENT_ACTION_NEW_MESSAGE);
		gameStartFilter = new IntentFilter(INTENT_ACTION_GAME_ABOUT_START);
		questionFilter = new IntentFilter(INTENT_ACTION_NEW_QUESTION);
		messageFilter.setPriority(999);
		questionFilter.setPriority(999);
		gameStartFilter.setPriority(999);
	}
	
	public static AppNotificationManager mInstance;
	
	/**
	 * Creates the instance on first call and returns the same one afterwards; the check and the
	 * assignment are not synchronized.
	 */
	public static AppNotificationManager getInstance() {
		if (mInstance == null)
			mInstance = new AppNotificationManager();
		return mInstance;
	}
	
	private IntentFilter messageFilter,gameStartFilter,questionFilter;
	/**
	 * Friend whose chat notifications are currently suppressed, or BLOCK_WITH_ALL for every chat
	 */
	private String blockedChatWith;

	/**
	 * Sentinel held in blockedChatWith meaning every friend's messages are caught, whatever
	 * friendID the broadcast carries.
	 */
	private final String BLOCK_WITH_ALL = "ALL";

	/**
	 * Suppresses notifications of the given action by registering a high-priority receiver that aborts the broadcast.
	 * @param actionType
	 */
	public void blockNotification(String actionType) {
		
		// Action strings that match none of the three constants are ignored. Blocking game-start
		// drops the event silently, while questions and messages still ring through ringtone().
		// Each block is undone by allowNotification with the same action.
		if (actionType.equals(INTENT_ACTION_NEW_QUESTION))
			LivePlayApplication.getInstance().
					registerReceiver(newQuestionNotificationBroadcast, questionFilter);
		else if (actionType.equals(INTENT_ACTION_NEW_MESSAGE)) {
			// Set before registering, so the first intercepted message is already compared against
			// the all-chats sentinel.
			blockedChatWith = BLOCK_WITH_ALL;
			LivePlayApplication.getInstance().
					registerReceiver(newMessageNotificationBroadcast, messageFilter);
		} else if (actionType.equals(INTENT_ACTION_GAME_ABOUT_START))
			LivePlayApplication.getInstance().
					registerReceiver(gameStartNotificationBroadcast, gameStartFilter);
		
			
	}
	
	/**
	 * 
	 * @param friendID
	 */
	public void blockChatNotificationIndividual(String friendID) {
		
		// Overwrites any earlier target, so only one friend, or all, is blocked at a time.
		// allowNotification(INTENT_ACTION_NEW_MESSAGE) clears it and unregisters the receiver.
		blockedChatWith = friendID;
		LivePlayApplication.getInstance().registerReceiver(newMessageNotificationBroadcast, messageFilter);
	}

	/**
	 * Cancels by id, for example GR_NOTIFICATION_ID or the questionId used by
	 * showNotificationForQuestion.
	 */
	public static void removeNotification(int notificationID) {
		NotificationManager mNotificationManager = (NotificationManager) 
				LivePlayApplication.getInstance().
					getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(notificationID);
	}
	
	/**
	 * 
	 * @param actionType
	 */
	public void allowNotification(String actionType) {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered. The empty catch swallows it, so allowing an action that was never blocked
		// does nothing.
		try{
		if (actionType.equals(INTENT_ACTION_NEW_QUESTION))
			LivePlayApplication.getInstance().
					unregisterReceiver(newQuestionNotificationBroadcast);
		else if (actionType.equals(INTENT_ACTION_NEW_MESSAGE)) {
			// Cleared together with unregistering, so a later individual block starts from no
			// target.
			blockedChatWith = null;
			LivePlayApplication.getInstance().
					unregisterReceiver(newMessageNotificationBroadcast);
		}
		else if (actionType.equals(INTENT_ACTION_GAME_ABOUT_START))
			LivePlayApplication.getInstance().
					unregisterReceiver(gameStartNotificationBroadcast);
	}
	catch(Exception e){}
	}
	
	/**
	 * While questions are blocked, plays the alert through ringtone() and aborts, so
	 * lower-priority receivers never post the question notification.
	 */
	private BroadcastReceiver newQuestionNotificationBroadcast = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			AppNotificationManager.ringtone();
			this.abortBroadcast();
		}
	};
	
	/**
	 * Drops game-start broadcasts with no sound at all, unlike the question and message receivers.
	 */
	private BroadcastReceiver gameStartNotificationBroadcast = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			this.abortBroadcast();
		}
	};
	
	private BroadcastReceiver newMessageNotificationBroadcast = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			if (BLOCK_WITH_ALL != null) {
				// Example: blockedChatWith "42" with friendID extra "42" rings and aborts, while
				// friendID "7" lets the broadcast continue to the normal notification. When
				// blocking all chats, the short-circuit skips reading the extra.
				if (blockedChatWith.equals(BLOCK_WITH_ALL) || 
					intent.getStringExtra("friendID").equals(blockedChatWith))
					{
				AppNotificationManager.ringtone();
				this.abortBroadcast();
					}
			}
		}
	};
	
	/**
	 * 
	 * @param messageBody
	 */
	public static void showNotificationForMessage(String messageBody) {
		
		final Context context = LivePlayApplication.getInstance();
		NotificationManager mNotificationManager = (NotificationManager) 
				context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// Selects the last message of each conversation listed in last_messages whose
		// delivery_status is still MESSAGE_STATUS_RECEIVED. The row count is the number of such
		// conversations, and it chooses between a single-chat and a summary notification.
		Cursor lastChatCursor = context.getContentResolver()
				.query(LivePlayContract.ChatMessage.CONTENT_URI, null, "_id IN "
				+ "(SELECT lastChat FROM  last_messages " + 
				" ) AND delivery_status =?", 
				new String[]{Message.MESSAGE_STATUS_RECEIVED+""}, null);
		NotificationCompat.Builder mBuilder;
		//if zero
		if (lastChatCursor != null && lastChatCursor.getCount() == 0) {
			// With no such conversation nothing is posted.
			lastChatCursor.close();
			return;
		}
		else if (lastChatCursor.getCount() == 1) {
			// Exactly one conversation: the title is the sender's name and tapping opens that
			// chat.
			lastChatCursor.moveToFirst();
			String friendID = lastChatCursor.getString(lastChatCursor.getColumnIndex("friendID"));
			String friendName = null;
			// Senders for which Util.isAdmin is true get the fixed title "WooHoo". Others are
			// looked up in FbFriends by facebookId as first name plus a space and last name when
			// lastname is not null. If no row is found the title stays null.
			if (Util.isAdmin(friendID))
				friendName = "WooHoo";
			else {
				Cursor friendCursor = context.getContentResolver()
						.query(LivePlayContract.FbFriends.CONTENT_URI, 
								new String[]{"firstname","lastname"}, 
								"facebookId =?", new String[]{friendID}, null);
				if (friendCursor.moveToFirst())
					friendName = friendCursor.getString(friendCursor.getColumnIndex("firstname")) + 
						(friendCursor.isNull(friendCursor.getColumnIndex("lastname")) ? "" : " " + friendCursor.getString(friendCursor.getColumnIndex("lastname")));
				friendCursor.close();
			}
			// Oldest message from this friend still in RECEIVED status (timeStamp ASC LIMIT 1),
			// used as the text when no messageBody was passed in.
			Cursor messageCursor = context.getContentResolver()
					.query(LivePlayContract.ChatMessage.CONTENT_URI, new String[]{"message"}, 
							"friendID =? AND delivery_status =? ", 
							new String[]{friendID,Message.MESSAGE_STATUS_RECEIVED+""}, "timeStamp ASC LIMIT 1");
			
			Intent responseIntent = new Intent(context, ChatActivity.class);
		    responseIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    responseIntent.putExtra("friendID", friendID);
		    // A fresh request code each time gives a distinct PendingIntent. PendingIntent
		    // matching ignores extras, so reusing a code with flags 0 would keep the old friendID
		    // extra.
		    PendingIntent contentIntent = PendingIntent.getActivity(context, PrefrenceUtils.getNextNotificationRequestNumber(),
		            responseIntent, 0);
			
			// No matching message row: both cursors are closed and nothing is posted.
			if (messageCursor.getCount() == 0) {		
				messageCursor.close();
				lastChatCursor.close();
				return;
			}
			messageCursor.moveToFirst();
			// A non-null messageBody from the broadcast wins over the stored message. For example,
			// "hi" shows "hi" whatever is in the database.
			String contentText = messageBody==null?messageCursor.getString(messageCursor.getColumnIndex("message")):messageBody;
			
				mBuilder = new
					NotificationCompat.Builder(context)
		        .setSmallIcon( R.drawable.ic_notification)
		        .setContentTitle(friendName)
		        .setAutoCancel(true)
		        .setPriority(NotificationCompat.PRIORITY_HIGH)
		        .setDefaults(Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE)
		        .setContentText(contentText)
		        .setContentIntent(contentIntent);
				messageCursor.close();
				// The fixed id makes each new message notification replace the previous one rather
				// than stack.
				mNotificationManager.notify(NEW_MESSAGE_NOTIFICATION_ID, mBuilder.build());
				lastChatCursor.close();
		}
		else {
			// Two or more conversations lead to a summary that opens the inbox. For example, 3
			// rows give "New messages in 3 conversations".
			Intent responseIntent = new Intent(context, InboxActivity.class);
			responseIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent resultPendingIntent = PendingIntent.getActivity(
							context, 0, responseIntent, 0);
			mBuilder = new NotificationCompat.Builder(context)
					.setSmallIcon(R.drawable.ic_notification).setContentTitle(
							context.getResources().getString(R.string.app_name))
							.setAutoCancel(true)
							.setPriority(NotificationCompat.PRIORITY_HIGH)
							.setDefaults(Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE)
							.setContentText(
									"New messages in " + lastChatCursor.getCount() + " conversations")
							.setContentIntent(resultPendingIntent);
			mNotificationManager.notify(NEW_MESSAGE_NOTIFICATION_ID, mBuilder.build());
			lastChatCursor.close();
		}
	}
	
	/**
	 * 
	 * @param questionText
	 * @param time
	 * @param questionId
	 */
	public static void showNotificationForQuestion(final String questionText, final int time, final int questionId) {
		
		// questionId serves as both request code and notification id, so each question gets its
		// own notification. FLAG_CANCEL_CURRENT replaces an older PendingIntent with the same id,
		// so the questionID extra is current.
		final Context context = LivePlayApplication.getInstance();
		final NotificationManager notificationManager =
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder;
		
		Intent intent = new Intent(context, QuestionActivity.class);
		// The id is passed as a String extra, not an int.
		intent.putExtra("questionID", questionId+"");
		PendingIntent pIntent = PendingIntent.getActivity(context, questionId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		mBuilder = new NotificationCompat.Builder(context)
					.setSmallIcon(R.drawable.ic_notification).setContentTitle(
							context.getResources().getString(R.string.app_name))
							.setAutoCancel(true)
							.setPriority(NotificationCompat.PRIORITY_HIGH)
							.setDefaults(Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE)
							.setContentText("New Question: "+questionText);
		mBuilder.setContentIntent(pIntent);
		notificationManager.notify(questionId, mBuilder.build());
		
		// removes the question notification once its time is over
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				try {
					// time is taken as milliseconds, so 30000 removes the notification after 30 s.
					// An interrupt ends the wait early and cancels at once.
					Thread.sleep(time);
				} catch (InterruptedException e) {
				}
				notificationManager.cancel(questionId);
			}
		});
		thread.start();
	}
	
	/**
	 * 
	 * @param gameID
	 */
	public static void showNotificationForReceipt(int gameID) {
		
		final Context context = LivePlayApplication.getInstance();
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Two-activity stack: GameReceiptActivity opens on top of HomeActivity, so Back from the
		// receipt lands on home. gameID is the request code, so each game keeps its own
		// PendingIntent.
		Intent ngrIntent = new Intent(context, HomeActivity.class);
		Intent grIntent = new Intent(context, GameReceiptActivity.class);
		grIntent.putExtra("gameid", gameID);
		Intent[] grIntents = new Intent[] { ngrIntent, grIntent };
		PendingIntent grPendingIntent = PendingIntent.getActivities(context, gameID, grIntents, 0);

		// With no stored game nothing is posted. The title joins the title and the upper-cased
		// match type, for example "Team A vs Team B" and "t20" give "Team A vs Team B, T20".
		GameBean game = DatabaseOps.getGameBean(gameID);
		if (game != null) {
			String teamText = game.getTitle()
					+ ", " + game.getMatchType().toUpperCase();

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					context).setSmallIcon(R.drawable.ic_notification)
					.setContentTitle(teamText)
					.setAutoCancel(true)
					.setPriority(NotificationCompat.PRIORITY_HIGH)
					.setDefaults(Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE)
					.setContentText("The game results are now available.")
					;
			mBuilder.setContentIntent(grPendingIntent);
			// The fixed id means a newer receipt notification replaces an older one.
			mNotificationManager.notify(GR_NOTIFICATION_ID, mBuilder.build());
		}
	}
	
	/**
	 * 
	 * @param gameID
	 */
	public static void showNotificationForGameStart(String gameID) {
		
		Context context = LivePlayApplication.getInstance();
		
		// The game is read from Gamelists by gameId. An unknown id closes the cursor and posts
		// nothing.
		Cursor cursor = LivePlayApplication.getInstance().
		getContentResolver().query(LivePlayContract.Gamelists.CONTENT_URI, null, 
				"gameId =?", new String[]{gameID}, null);
		if(cursor.getCount()==0){
			cursor.close();
			return;
		}
		cursor.moveToFirst();
		String teamText = cursor.getString(cursor.getColumnIndex("title")) + 
				", " + cursor.getString(cursor.getColumnIndex("matchType")).toUpperCase();
		cursor.close();
		NotificationManager mNotificationManager = (NotificationManager) 
				context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// Tapping opens SplashActivity, not a game-specific screen, so the gameID is used only for
		// the title.
		Intent splashIntent = new Intent(context, SplashActivity.class);
		splashIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context,PrefrenceUtils.getNextNotificationRequestNumber(),
				splashIntent, 0);
		
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context).setSmallIcon(R.drawable.ic_notification)
						.setContentTitle(teamText)
						.setAutoCancel(true)
						.setPriority(NotificationCompat.PRIORITY_HIGH)
						.setDefaults(Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE)
						.setContentText("Game about to start");
		mBuilder.setContentIntent(contentIntent);
		mNotificationManager.notify(GAME_START_NOTIFICATION_ID, mBuilder.build());
	}
	
	/**
	 * 
	 * @param gameID
	 * @param gameStartTime
	 */
	public static void setGameStartAlarm(String gameID, long gameStartTime) {
		
		// Only start times now or later are scheduled; past times are ignored. RTC_WAKEUP treats
		// gameStartTime as wall-clock milliseconds and wakes the device.
		if (System.currentTimeMillis() <= gameStartTime)
		{
		AlarmManager am = (AlarmManager) LivePlayApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(AppNotificationManager.INTENT_ACTION_GAME_ABOUT_START);
		intent.putExtra("gameID", gameID);
		// A fixed request code with FLAG_UPDATE_CURRENT means only one game-start alarm exists. A
		// later call replaces the earlier alarm's time and its gameID extra.
		PendingIntent pIntent = PendingIntent.getBroadcast(LivePlayApplication.getInstance(), GAME_START_NOTIFICATION_ID,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		am.set(AlarmManager.RTC_WAKEUP, gameStartTime, pIntent);
		}
	}
	
	public static void cancelGameStartAlarm() {
		
		AlarmManager am = (AlarmManager) LivePlayApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(AppNotificationManager.INTENT_ACTION_GAME_ABOUT_START);
		// Matches the PendingIntent from setGameStartAlarm because the action and request code are
		// the same, and extras are not compared. That single pending alarm is cancelled whichever
		// game it was for.
		PendingIntent pIntent = PendingIntent.getBroadcast(LivePlayApplication.getInstance(), GAME_START_NOTIFICATION_ID,
				intent, 0);
		am.cancel(pIntent);
	}

	/**
	 * Posts a notification with only an icon, sound and vibration under RINGTONE_NOTIFICATION_ID,
	 * so blocked events still alert the user. Failures are printed, never thrown to the caller.
	 */
	public static void ringtone() {
		try {
			Context context = LivePlayApplication.getInstance();
			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					context).setSmallIcon(R.drawable.ic_notification)
					.setAutoCancel(true)
					.setPriority(NotificationCompat.PRIORITY_HIGH)
					.setDefaults(Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE);
			mNotificationManager.notify(RINGTONE_NOTIFICATION_ID, mBuilder.build());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
