/*
 * Runs one friends refresh per start. It uses the active Facebook session, or reopens one from
 * cache, and stops itself when FacebookDAO calls the listener back, or at once when no session can
 * be found.
 */
package com.sytevan.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.facebook.Session;
import com.sytevan.provider.FacebookDAO;

/**
 * Started when a chat message comes from someone who is not yet a friend: refreshes the Facebook
 * friends, which moves that person's pending messages into the chat, then stops.
 */
public class FacebookFriendRequest extends Service {

	public interface RequestCompleteListner {
		public void onComplete();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Session session = Session.getActiveSession();
		if (session == null) {
			session = Session.openActiveSessionFromCache(this);
		}
		if (session == null) {
			stopSelf();
		} else {
			// The service stays alive only until onComplete runs; if FacebookDAO never calls back,
			// it keeps running.
			FacebookDAO.requestMyAppFacebookFriends(session, new RequestCompleteListner() {
				@Override
				public void onComplete() {
					stopSelf();
				}
			});
		}
		// START_NOT_STICKY: if the system kills the service, it is not restarted, and the refresh
		// waits for the next start.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null makes the service start-only; nothing can bind to it.
		return null;
	}
}
