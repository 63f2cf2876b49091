/*
 * Runs app startup. On first launch it hands off to the help tour; otherwise it finds the API
 * server address, registers the push token with it if needed, then requests the game list and
 * server time. requestCount counts the outstanding responses, and when it reaches zero the
 * activity opens the live quiz or the home screen. serverRequestId ties the server-lookup response
 * back to this flow, and local broadcasts report connectivity and game-list completion.
 */
package com.sytevan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.otto.Subscribe;
import com.sytevan.beans.RedirectApiBean;
import com.sytevan.notification.AppNotificationManager;
import com.sytevan.utils.Constants;
import com.sytevan.utils.GCMRegistratonHelper;
import com.sytevan.utils.PrefrenceUtils;
import com.sytevan.utils.RequestHandler;
import com.sytevan.utils.ServerRequests;
import com.sytevan.utils.Util;
import com.sytevan.views.CustomTypefaceText;

import nilzor.ottovolley.ServiceLocator;
import nilzor.ottovolley.core.OttoGsonRequest;
import nilzor.ottovolley.messages.VolleyRequestSuccess;

public class SplashActivity extends BaseActivity implements Constants {

	private static final String TAG = "SplashActivity";
	/**
	 * Id of the pending API server lookup, matched against incoming responses.
	 */
	private int serverRequestId ;
	/**
	 * Responses still awaited. doPostApiServerTasks adds two, and checkAllServicesCompleted
	 * removes one per completion.
	 */
	private int requestCount = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_splash);

		if(PrefrenceUtils.getFirstLaunch()){
			Intent aIntent=new Intent(this,HelpTourActivity.class);
			aIntent.putExtra("isShowLogin",true);
			startActivity(aIntent);
			finish();
			overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
		}else{
			
			AppNotificationManager.getInstance().blockNotification(
					AppNotificationManager.INTENT_ACTION_GAME_ABOUT_START);
			PrefrenceUtils.setPreviousGameId(PrefrenceUtils.NO_PREVIOUS_GAME);
			
			ImageView mCirloaderImage=(ImageView)findViewById(R.id.progrssbar);			
			// Spins the loader about its centre, one turn every 2 seconds, forever.
			RotateAnimation rAnim = new RotateAnimation(0, 360,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
			rAnim.setRepeatCount(Animation.INFINITE);
			rAnim.setInterpolator(new LinearInterpolator());
			rAnim.setDuration(2000);
			mCirloaderImage.startAnimation(rAnim);
			// While offline only the error is shown. The connectivity receiver starts the server
			// lookup, or the steps after it, when state 120 arrives.
			if (!Util.isConnectingToInternet(getApplicationContext())) {
				displayError("NETWORK UNAVAILABLE. PLEASE TRY AGAIN LATER.");
				
			}		
			else if (PrefrenceUtils.getApiServer() == null) {
				OttoGsonRequest <RedirectApiBean> request = ServerRequests.ApiServerRequest(); 
				serverRequestId = (int) request.requestId;
				ServiceLocator.VolleyRequestQueue.add(request);
			} else {
				// A false return means no registration is needed, so the follow-up requests start
				// here; otherwise the registration's onSuccess starts them.
				if(!sendGcmTokenToApiServer()) {
					//Registration is completed, do post api server tasks
					doPostApiServerTasks();
				}
			}
		}
	}


	@Override
	public void onPause() {
		super.onPause();
		// The receivers live only between onResume and onPause. Finishing here keeps the splash
		// out of the back stack once anything covers it.
		LocalBroadcastManager.getInstance(this)
				.unregisterReceiver(connectivityChangeListner);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				gameListCompleteListener);
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();		
		LocalBroadcastManager.getInstance(this).registerReceiver(
				connectivityChangeListner,
				new IntentFilter("local_connectivity_broadcast"));
		LocalBroadcastManager.getInstance(this).registerReceiver(
				gameListCompleteListener,
				new IntentFilter("ACTION_GAMELIST_UPDATED"));

	}

	// returns true when a token registration was started
	private boolean sendGcmTokenToApiServer() {

		// Registers when there is no token yet or the API server has not recorded it.
		boolean request = PrefrenceUtils.getGcmRegistrationID() == null
				|| !PrefrenceUtils.getTokenRegStatus(GCMRegistratonHelper.API_SERVER);
		if (request) {
			GCMRegistratonHelper gcmHelper=new GCMRegistratonHelper(this);
			gcmHelper.sendGCMToken(GCMRegistratonHelper.API_SERVER, new GCMRegistratonHelper.RegistrationLister() {
				@Override
				public void onError(String errorMsg) {
					displayError(errorMsg);
					// A failure leaves the status false, so the next start tries again; startup
					// stops at the error.
					PrefrenceUtils.setTokenRegStatus(GCMRegistratonHelper.API_SERVER,false);
				}

				@Override
				public void onSuccess() {
					doPostApiServerTasks();
					PrefrenceUtils.setTokenRegStatus(GCMRegistratonHelper.API_SERVER,true);

				}
			});
		}
		return request;
	}

	private void doPostApiServerTasks() {

		// Example: the counter goes 0 to 2 here, the game-list broadcast brings it to 1, and the
		// server-time response brings it to 0, which launches the next screen.
		++requestCount;
		RequestHandler.requestGameList();
		++requestCount;
		RequestHandler.requestServerTime();
	}

	private BroadcastReceiver connectivityChangeListner = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			switch (intent.getIntExtra("connectivity_state", -1)) {

			case STATE_CONNECT:
				Log.d("com.sytevan", "Network Connected");

				// The lookup is only repeated while no server address is stored. With a stored
				// address, a splash that started offline goes on as onCreate does.
				if (PrefrenceUtils.getApiServer() == null) {
					OttoGsonRequest <RedirectApiBean> request = ServerRequests
							.ApiServerRequest();
					serverRequestId = (int) request.requestId;
					ServiceLocator.VolleyRequestQueue.add(request);
				} else if (requestCount == 0 && !sendGcmTokenToApiServer()) {
					doPostApiServerTasks();
				}

				break;

			}

		}

	};
	private BroadcastReceiver gameListCompleteListener = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			Log.d(TAG, "Game List API Complete");
			// The game list counts as one of the two awaited completions.
			checkAllServicesCompleted();

		}
	};
	@Override
	@Subscribe 
	public <T>void onHttpResponseReceived(VolleyRequestSuccess<T> message) {
		// Every response goes to RequestHandler first, and is then matched by request id against
		// this screen's own requests.
		RequestHandler.onHttpResponseReceived(message);
		if (serverRequestId == message.requestId) {
			// The id match marks this response as the server lookup, whose body holds the server
			// address.
			VolleyRequestSuccess<RedirectApiBean> redirrectbean = (VolleyRequestSuccess<RedirectApiBean>) message;
			PrefrenceUtils.setApiServer(redirrectbean.response.serverAddress);
			Log.d(TAG, "API Server Retrieved: " + redirrectbean.response.serverAddress);
			if (!sendGcmTokenToApiServer()) {
				doPostApiServerTasks();
			}
		} else if (RequestHandler.serverTimeRequestId == message.requestId) {
			// The server-time response is the other awaited completion.
			checkAllServicesCompleted();
		}
	}
	private void launchActivities() { 
		// When the game the user played is the current live game, the user goes back to the live
		// quiz; otherwise home opens, with an unseen receipt shown on top.
		if (PrefrenceUtils.getUserPlayedLiveGameId() == PrefrenceUtils
				.getLiveGameid()) {
			Intent livequizIntent = new Intent(this,
					LiveQuizActivity.class);
			startActivity(livequizIntent);
		} else {
			Log.d(TAG, "OPENING HOME ACTIVITY FROM SPLASH ACTIVITY");
			Intent homeIntent = new Intent(this, HomeActivity.class);
			homeIntent
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP
					);
			startActivity(homeIntent);
			if (PrefrenceUtils.isUnseenReceipt()) {
				Log.d(TAG, "Showing game receipt from splash activity");
				
				Intent lbIntent = new Intent(this,
						GameReceiptActivity.class);
				lbIntent.putExtra("gameid",
						PrefrenceUtils.getUserPlayedLiveGameId());
				startActivity(lbIntent);
			}
		}
		finish();
	}
	
	private void checkAllServicesCompleted() {
		// The counter is decremented before the test, so only the completion that brings it to
		// exactly zero launches.
		if(--requestCount !=0)return;
		launchActivities();
	}

	private void displayError(String msg) {
		// The error replaces the spinner with the red alert bar holding the message.
		RelativeLayout mNetworkAlert = (RelativeLayout) findViewById(R.id.red_color_network_error);
		CustomTypefaceText text = (CustomTypefaceText) findViewById(R.id.splash_networkerror);
		text.setText(msg);	
		ImageView img=(ImageView)findViewById(R.id.progrssbar);
		img.setVisibility(View.GONE);
		mNetworkAlert.setVisibility(View.VISIBLE);
	}
}
