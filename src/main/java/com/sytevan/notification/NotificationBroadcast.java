/*
 * Routes app broadcasts by action. New messages and new questions become notifications through
 * AppNotificationManager. Game-start alarms do the same only while the "gameStart" setting is on.
 * Two server-lookup actions trigger BackgroundRequestsHelper requests.
 */
package com.sytevan.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sytevan.utils.BackgroundRequestsHelper;
import com.sytevan.utils.PrefrenceUtils;

public class NotificationBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals(AppNotificationManager.INTENT_ACTION_NEW_MESSAGE)) {
			String msg = null;
			try {
				 // Without extras getExtras() returns null and the catch leaves msg null.
				 // showNotificationForMessage then uses the stored message text instead.
				 msg = intent.getExtras().getString("message_body");
			} catch (Exception e) {
				e.printStackTrace();
			}
			AppNotificationManager.showNotificationForMessage(msg);
		} else if (intent.getAction().equals(AppNotificationManager.INTENT_ACTION_GAME_ABOUT_START)) {
			if(PrefrenceUtils.getSettingState("gameStart")){
			AppNotificationManager.showNotificationForGameStart(intent.getStringExtra("gameID"));
			}
		} else if (intent.getAction().equals(AppNotificationManager.INTENT_ACTION_NEW_QUESTION)) {
			// Absent extras default to 0. A durationLeft of 0 makes the question notification
			// cancel almost as soon as it appears.
			final int questionID = intent.getIntExtra("QuestionID", 0);
			final String questionText = intent.getStringExtra("QuestionText");
			final int durationLeft = intent.getIntExtra("durationLeft", 0);
			AppNotificationManager.showNotificationForQuestion(questionText, durationLeft, questionID);
		} else {
			// These two checks are independent ifs, but an action can match at most one of them.
			if (intent.getAction().equals("com.sytevan.intent.action.getApiserver")) {
				BackgroundRequestsHelper.requestApiServer();
			}
			if (intent.getAction().equals("com.sytevan.intent.action.getgameserver")) {
				BackgroundRequestsHelper.requestGameServer();
			}
		}
	}
}
