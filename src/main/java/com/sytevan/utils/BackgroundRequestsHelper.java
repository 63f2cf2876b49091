/*
 * Sends the app's background HTTP calls through the shared Volley queue and writes the results to
 * preferences and the database. Two redirect lookups store the API server and game server
 * addresses, and every other request is skipped until the address it needs is set. Failed lookups
 * schedule a wake-up broadcast 30 seconds later, API failures call Util.resetApiServer, and
 * game-server timeouts rerun the game-server lookup. Friends leaderboard replies are ranked twice,
 * once by previous score and once by current score, with tied scores sharing a rank, before being
 * stored. requestUpdate fires three requests together, and each success raises a shared
 * completed-count preference.
 */
package com.sytevan.utils;

import android.app.AlarmManager;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sytevan.R;
import com.sytevan.application.LivePlayApplication;
import com.sytevan.beans.GlobalLeaderboard;
import com.sytevan.beans.InningEnded;
import com.sytevan.beans.LBFriendsScoreList;
import com.sytevan.beans.LiveGameFriendsScore;
import com.sytevan.beans.Question;
import com.sytevan.beans.QuestionUpdates;
import com.sytevan.beans.UserData;
import com.sytevan.provider.DatabaseOps;
import com.sytevan.provider.FacebookDAO;
import com.sytevan.ui.EndInningsDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BackgroundRequestsHelper implements Constants {

	/**
	 * Maps each friend's fbId to the rank that friend held by previous score. getPrevRank rewrites
	 * entries on every leaderboard parse, but this class never clears the map, so ids from earlier
	 * lists remain.
	 */
	public static HashMap<String, Integer> mprevRank = new HashMap<String, Integer>();

	/**
	 * Fetches question changes since the stored timestamp from the game server. The listener gets
	 * the questions that DatabaseOps returns after storing them, and it fires only when the reply
	 * parses and carries a timestamp. The context argument is not used.
	 */
	public static void sendQuestionUpdateRequest(Context context,
			final Response.Listener<List<Question>> listener) {
		// requestGameServer clears this address to empty while it runs, so no request is sent
		// until a new address has been stored.
		if (!StringUtils.isEmpty(PrefrenceUtils.getGameServer())) {
			String date = PrefrenceUtils.getLastUpdatedTimeQuestions();
			Log.d("ALDEN", "last updated timestamp: " + date);
			RequestQueue rq = SingletonVolleyRequestQueue.getInstance(
					LivePlayApplication.getInstance()).getRequestQueue();
			// The stored game server is used on port 8080, and the last timestamp and live game id
			// are appended as query parameters without encoding.
			StringRequest stringReq = new StringRequest(Request.Method.GET,
					"http://" + PrefrenceUtils.getGameServer()
							+ ":8080/getUpdates?lastUpdatedTime=" + date
							+ "&gameId=" + PrefrenceUtils.getLiveGameid(),
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							Log.d("ALDEN", "Questions response: " + response);
							Gson gson = new Gson();
							try {
								QuestionUpdates questionUpdates = gson
										.fromJson(response,
												QuestionUpdates.class);
								// A reply without messages or a timestamp is dropped: the listener
								// is not called and the stored timestamp stays as it was.
								if (questionUpdates != null && questionUpdates.getMessages() != null && questionUpdates.getMessages()
										.getTimeStamp() != null) {

									// The timestamp is saved before the insert, so the next call
									// asks from this point even if storing the questions then
									// fails.
									PrefrenceUtils
											.setLastUpdatedTimeQuestions(questionUpdates
													.getMessages().getTimeStamp());
									listener.onResponse((DatabaseOps.insertUpdateQuestionAnswerInDB(questionUpdates
											.getMessages())));		
								}
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}

						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							VolleyLog.e("com.sytevan", "Error: "
									+ error.getMessage());
							// Only a timeout triggers a new game-server lookup; other errors are
							// just logged.
							if(error instanceof TimeoutError){
								BackgroundRequestsHelper.requestGameServer();
							}

						}
					});
			rq.add(stringReq);
		}

	}

	/**
	 * Requests API server with device id
	 */
	public static void requestApiServer() {
		Log.i("WOOhoo", "requestApiServer");

		RequestQueue rq = SingletonVolleyRequestQueue.getInstance(
				LivePlayApplication.getInstance()).getRequestQueue();

		// The redirect server is asked by device id. A reply that is not JSON or lacks
		// serverAddress falls into the catch below.
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				REDIRECT_SERVER + "/apiServer?deviceID="
						+ Util.getDeviceId(LivePlayApplication.getInstance().getApplicationContext()),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject jObject = new JSONObject(response);
							PrefrenceUtils.setApiServer(jObject.getString("serverAddress"));
						} catch (Exception e) {
							AlarmManager alarmManager = (AlarmManager) LivePlayApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
							
							Intent intent = new Intent("com.sytevan.intent.action.getApiserver");
							// Every site uses the same action and request code 0, which yields an
							// equal PendingIntent. A new set therefore replaces a pending alarm
							// instead of adding a second one.
							PendingIntent alarmIntent = PendingIntent.getBroadcast(LivePlayApplication.getInstance(), 0, intent, 0);
							alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 30000, alarmIntent);
							return;
						}
						// The push token is sent to the API server only after an address is
						// stored. Registration status is recorded on both outcomes, and an error
						// also reschedules the lookup.
						new GCMRegistratonHelper(LivePlayApplication
								.getInstance()).sendGCMToken(GCMRegistratonHelper.API_SERVER,
								new GCMRegistratonHelper.RegistrationLister() {

									@Override
									public void onSuccess() {
										PrefrenceUtils.setTokenRegStatus(
												GCMRegistratonHelper.API_SERVER, true);

									}

									@Override
									public void onError(String errorMsg) {
										AlarmManager alarmManager = (AlarmManager) LivePlayApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
										Intent intent = new Intent("com.sytevan.intent.action.getApiserver");
										PendingIntent alarmIntent = PendingIntent.getBroadcast(LivePlayApplication.getInstance(), 0, intent, 0);
										alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 30000, alarmIntent);
										PrefrenceUtils.setTokenRegStatus(
												GCMRegistratonHelper.API_SERVER, false);
									}

								});

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// Network errors take the same 30-second alarm path as parse failures.
						AlarmManager alarmManager = (AlarmManager) LivePlayApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
						
						Intent intent = new Intent("com.sytevan.intent.action.getApiserver");
						PendingIntent alarmIntent = PendingIntent.getBroadcast(LivePlayApplication.getInstance(), 0, intent, 0);
						alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 30000, alarmIntent);
						
					}
				});

		rq.add(stringRequest);

	}

	/**
	 * Requests for game server
	 */
	public static void requestGameServer() {
		Log.i("WOOhoo", "requestGameServer");
		// Clearing the address first makes every game-server request in this class skip until the
		// new lookup succeeds. If the lookup fails, the address stays empty.
		PrefrenceUtils.setGameServer("");
		RequestQueue rq = SingletonVolleyRequestQueue.getInstance(
				LivePlayApplication.getInstance()).getRequestQueue();

		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				REDIRECT_SERVER + "/gameServer?deviceID="
						+ Util.getDeviceId(LivePlayApplication.getInstance().getApplicationContext()),
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject jObject = new JSONObject(response);
							PrefrenceUtils.setGameServer(jObject.getString("serverAddress"));
							} catch (Exception e) {
							AlarmManager alarmManager = (AlarmManager) LivePlayApplication.getInstance().getSystemService(Context.ALARM_SERVICE);							
							Intent intent = new Intent("com.sytevan.intent.action.getgameserver");
							PendingIntent alarmIntent = PendingIntent.getBroadcast(LivePlayApplication.getInstance(), 0, intent, 0);
							alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 30000, alarmIntent);
							return;
						}
						// Unlike the API path, token status is not recorded here; only an error
						// reschedules the lookup.
						new GCMRegistratonHelper(LivePlayApplication
								.getInstance()).sendGCMToken(GCMRegistratonHelper.GAME_SERVER,
								new GCMRegistratonHelper.RegistrationLister() {

									@Override
									public void onSuccess() {
									}

									@Override
									public void onError(String errorMsg) {
										AlarmManager alarmManager = (AlarmManager) LivePlayApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
										Intent intent = new Intent("com.sytevan.intent.action.getgameserver");
										PendingIntent alarmIntent = PendingIntent.getBroadcast(LivePlayApplication.getInstance(), 0, intent, 0);
										alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 30000, alarmIntent);
									}

								});

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						AlarmManager alarmManager = (AlarmManager) LivePlayApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
						
						Intent intent = new Intent("com.sytevan.intent.action.getgameserver");
						PendingIntent alarmIntent = PendingIntent.getBroadcast(LivePlayApplication.getInstance(), 0, intent, 0);
						alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 30000, alarmIntent);
						
					}
				});

		rq.add(stringRequest);

	}

	/**
	 * Posts a game receipt with the game id, the user's fbId and the friend ids in the query
	 * string. The raw reply goes to the listener, and any error calls Util.resetApiServer. The
	 * context argument is not used.
	 */
	public static void requestGameReceipt(Context context, int gameID,
			final Response.Listener<String> listener) {
		// Only a null address skips the request here, whereas the game-server methods also skip an
		// empty one.
		if (PrefrenceUtils.getApiServer() != null) {

			RequestQueue requestQueue = SingletonVolleyRequestQueue
					.getInstance(LivePlayApplication.getInstance())
					.getRequestQueue();
			StringRequest stringRequest = new StringRequest(Request.Method.POST,
					"http://" + PrefrenceUtils.getApiServer()
							+ ":8080/gameReceipt?gameId=" + gameID + "&fbId="
							+ PrefrenceUtils.getFacebookId() + "&friendsList="
							+ FacebookDAO.getFaceBookFriendsIds(),
					listener,
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							Util.resetApiServer();
						}
					});

			requestQueue.add(stringRequest);
		}

	}


	/**
	 * Posts the friend ids as fbIds to friendsScore, ranks and stores the reply through
	 * parseLbData, then notifies the optional listener. The listener is not told about errors.
	 */
	public static void getFriendsLeaderBoard(Context context,
			final RequestCompleteListner requestCompleteListner) {
		if (PrefrenceUtils.getApiServer() != null) {

			String friends = FacebookDAO.getFaceBookFriendsIds();
			final JSONObject object = new JSONObject();
			try {
				object.put("fbIds", friends);
			} catch (JSONException e) {
				e.printStackTrace();

			}
			RequestQueue rq = SingletonVolleyRequestQueue.getInstance(
					LivePlayApplication.getInstance()).getRequestQueue();

			// Make a post request to get results for leaderboard.
			JsonObjectRequest jsonObjReq = new JsonObjectRequest(
					Request.Method.POST, "http://" + PrefrenceUtils.getApiServer() + ":8080/friendsScore",
					object, new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {

							// The listener fires only for a non-null response, and only after
							// parseLbData has stored it.
							if (response != null) {
								parseLbData(response);
								Log.d("RESPONSE", "Friends total scores: "
										+ response);
								if (requestCompleteListner != null) {
									requestCompleteListner.onComplete();
								}

							}
						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							VolleyLog
									.e("RESPONSE", "Friends total points api error: "
											+ error.getMessage());
							Util.resetApiServer();

						}
					});
			rq.add(jsonObjReq);
		}

	}

	/**
	 * Request for user's friend list and get the total score scores
	 * @param context Context for reference.
	 */
	public static void getFriendsLeaderBoard(Context context) {
		getFriendsLeaderBoard(context, null);

	}


	/**
	 * Parse the objects we got from server
	 * @param response is json object of response
	 */
	public static void parseLbData(JSONObject response) {

		Gson gson = new Gson();
		LBFriendsScoreList lbFriendsList = gson.fromJson(response.toString(),LBFriendsScoreList.class);

		// A missing or empty list is dropped without touching the database or mprevRank.
		if (lbFriendsList != null && lbFriendsList
				.getFriendsScore() != null
				&& lbFriendsList
				.getFriendsScore().size() > 0) {

			Collections.sort(
					lbFriendsList.getFriendsScore(),
					new ScoreCompare());

			// getPrevRank sorts a copy of the list, but it calls setRank on the same objects. The
			// loop below then overwrites every rank with the current one, leaving previousRank
			// from that earlier pass.
			getPrevRank(lbFriendsList);

			// Setting rank according to the score
			int rank = 1;
			int prevScore = 0;
			// Competition ranking: rank counts positions, and a score equal to the one before
			// copies that entry's rank. For example, scores 50, 50, 30 get ranks 1, 1, 3.
			for (int i = 0; i < lbFriendsList.getFriendsScore()
					.size(); i++) {
				
				if(i==0){
					lbFriendsList.getFriendsScore().get(i)
							.setRank(rank);
					
				}
				else if(lbFriendsList.getFriendsScore().get(i)
						.getCurrentScore() == prevScore){
					
					lbFriendsList.getFriendsScore().get(i)
							.setRank(lbFriendsList.getFriendsScore().get(i-1).getRank());
				}	
			else{
				lbFriendsList.getFriendsScore().get(i)
						.setRank(rank);
			}
			prevScore = lbFriendsList.getFriendsScore().get(i)
					.getCurrentScore();
			rank++;
		
					
				lbFriendsList.getFriendsScore().get(i)
						.setPreviousScore(lbFriendsList.getFriendsScore().get(i)
								.getPreviousScore());			
			}

			// saving the data in database.
			try {
				// Rows are stored in current-score order, and each carries both rank and
				// previousRank.
				DatabaseOps.insertOverAllLb(lbFriendsList.getFriendsScore());
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (OperationApplicationException e) {
				e.printStackTrace();
			}
		}
	}
	


	/**
	 * Get previous rank according to the previous score.
	 * @param lbFriendsList is FrienfsCoreList
	 */
	public static List<LiveGameFriendsScore> getPrevRank(
			LBFriendsScoreList lbFriendsList) {
		// Copies only the references into a new list, so sorting leaves the caller's order alone
		// while the rank setters still change the shared objects.
		List<LiveGameFriendsScore> prevScoreFriendList = new ArrayList<LiveGameFriendsScore>();
		prevScoreFriendList.addAll(lbFriendsList.getFriendsScore());

		Collections.sort(prevScoreFriendList, new PrevScoreCompare());

		// Setting the previous ranks.
		int rank = 1;
		int prevScore = 0;
		// Uses the same tie rule as parseLbData, applied to previous score, and writes each rank
		// to rank, previousRank and mprevRank keyed by fbId. For example, previous scores 40, 20,
		// 20 give ranks 1, 2, 2.
		for (int i = 0; i < prevScoreFriendList.size(); i++) {
			
			
			if(i==0){
				prevScoreFriendList.get(i).setRank(rank);
				mprevRank.put(prevScoreFriendList.get(i).getFbId(), rank);
				prevScoreFriendList.get(i).setPreviousRank(rank);
			}
			
			else if(prevScoreFriendList.get(i).getPreviousScore() == prevScore){
				
				prevScoreFriendList.get(i).setRank(prevScoreFriendList.get(i-1).getRank());
				mprevRank.put(prevScoreFriendList.get(i).getFbId(), prevScoreFriendList.get(i-1).getRank());
				prevScoreFriendList.get(i).setPreviousRank(prevScoreFriendList.get(i-1).getRank());
			}
			
			else{
				prevScoreFriendList.get(i).setRank(rank);
				mprevRank.put(prevScoreFriendList.get(i).getFbId(), rank);
				prevScoreFriendList.get(i).setPreviousRank(rank);
			}
			
			prevScore = prevScoreFriendList.get(i).getPreviousScore();
			rank++;
		}

		// parseLbData ignores this return value; the results reach it through the shared objects
		// and mprevRank.
		return prevScoreFriendList;
	}

	/**
	 * Get the global leaderboard data from server.
	 * @param context is of Context
	 * @param listener Listner is of type string.
	 */
	public static void RequestGLobalLeaderBoardData(final Context context,
			final Response.Listener<String> listener) {
		if (PrefrenceUtils.getApiServer() != null) {

			RequestQueue requestQueue = SingletonVolleyRequestQueue
					.getInstance(LivePlayApplication.getInstance())
					.getRequestQueue();
			// The raw JSON string goes to the listener unparsed. Failures call Util.resetApiServer
			// and never reach the listener.
			StringRequest stringRequest = new StringRequest(Request.Method.GET,
					"http://" + PrefrenceUtils.getApiServer() + ":8080/leaderBoard", listener,
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							Util.resetApiServer();
						}
					});
			requestQueue.add(stringRequest);
		}

	}

	/**
	 * Get the user's global rank at the end of an inning and show it.
	 * @param context is of Context
	 */
	public static void RequestEndInningGlobalRank(Context context) {
  		if (!StringUtils.isEmpty(PrefrenceUtils.getGameServer())) {
  			// A user who did not play the live game gets no request and no popup.
  			if(PrefrenceUtils.getUserPlayedLiveGameId()==PrefrenceUtils.USER_DID_NOT_PLAY){
  				Log.d("BackgroundRequestsHel","RequestEndInningGlobalRank(): A request for showing the current leaders pop up is initiated but the user not playing the game, so just returning from here without showing the popup.");
  				return;
  			}
  			// The body carries only the user's fbId; if put fails, the error is printed and an
  			// empty object is sent.
  			final JSONObject object = new JSONObject();
			try {
				object.put("fbId", PrefrenceUtils.getFacebookId());
			} catch (JSONException e) {
				e.printStackTrace();

			}
			RequestQueue rq = SingletonVolleyRequestQueue.getInstance(
					LivePlayApplication.getInstance()).getRequestQueue();

			// Make a post request to get the inning result.
			JsonObjectRequest jsonObjReq = new JsonObjectRequest(
					Request.Method.POST, "http://" + PrefrenceUtils.getGameServer() + ":8080/inningResult",
					object, new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {

							if (response != null) {
								Gson gson = new Gson();
								InningEnded inningEnd = gson.fromJson(response.toString(),InningEnded.class);
								// A rank in the reply is saved and sets the first-inning flag.
								// Without a rank, nothing is saved or shown.
								if(inningEnd.getInningEnded().getRank()!=null){
									PrefrenceUtils.setInnIngEndGlobalRank(inningEnd.getInningEnded().getRank());
									PrefrenceUtils.setFirstInning("firstinning");
								
									// The dialog is shown only while an activity is in the
									// foreground; otherwise the end-inning receipt is marked
									// unseen instead.
									if(StaticVariables.IS_FOREGROUND && StaticVariables.CURRENT_ACTIVITY!=null){
										FragmentManager fm = StaticVariables.CURRENT_ACTIVITY.getFragmentManager();
										EndInningsDialogFragment dFragment = new EndInningsDialogFragment();
							            dFragment.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent);
							            // This second setStyle call replaces the first, so
							            // STYLE_NO_FRAME is the style in effect.
							            dFragment.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
							            dFragment.show(fm, "Dialog Fragment");
							            dFragment.setCancelable(false);
							            StaticVariables.CURRENT_ACTIVITY.overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
									}
									else
										PrefrenceUtils.setEndInningReceiptSeen(false);
								}
	
								Log.d("RESPONSE", "Friends total scores: "
										+ response);

							}
						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							VolleyLog
									.e("RESPONSE", "Friends total points api error: "
											+ error.getMessage());
							// A timeout clears and re-fetches the game server, which blocks
							// game-server requests until the lookup finishes.
							if(error instanceof TimeoutError){
								BackgroundRequestsHelper.requestGameServer();
							}

						}
					});
			rq.add(jsonObjReq);
		}
		

	}

	/**
	 * Get user data from server.
	 * @param context is of Context
	 * @param listener Listner is of type string.
	 */
	public static void requestUserData(Context context,
			final Response.Listener<String> listener) {
		if (PrefrenceUtils.getApiServer() != null) {

			RequestQueue requestQueue = SingletonVolleyRequestQueue
					.getInstance(LivePlayApplication.getInstance())
					.getRequestQueue();
			// POSTs with the fbId in the query string only and no body; the reply string goes to
			// the listener.
			StringRequest stringRequest = new StringRequest(Request.Method.POST,
					"http://" + PrefrenceUtils.getApiServer() + ":8080/userData?fbId="
							+ PrefrenceUtils.getFacebookId(),
					listener,
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							Util.resetApiServer();
						}
					});
			requestQueue.add(stringRequest);
		}

	}
	
	/**
	 * Starts three independent requests at once, and their success handlers raise the updated
	 * count in whatever order they finish. The count reaches three only if all three complete; an
	 * empty global leaderboard or any failed request never adds to it.
	 */
	public static void requestUpdate() {
		// Resetting the counter of the requests updated.
		PrefrenceUtils.resetUpdatedCount();

		getFriendsLeaderBoard(LivePlayApplication.getInstance(),
				new RequestCompleteListner() {

					@Override
					public void onComplete() {
						//Increasing the request total requests completed.
						PrefrenceUtils.increseUpdatedCount();

					}
				});
		RequestGLobalLeaderBoardData(LivePlayApplication.getInstance(),
				new Response.Listener<String>() {

					public void onResponse(String response) {

						Gson gson = new Gson();
						GlobalLeaderboard globalLeaderBoardBean = gson
								.fromJson(response, GlobalLeaderboard.class);
						// An empty leaderboard neither touches the database nor counts as
						// completed.
						if (globalLeaderBoardBean.getLeaderBoard() != null
								&& globalLeaderBoardBean.getLeaderBoard()
										.size() > 0) {
							DatabaseOps.insertGlobalLb(globalLeaderBoardBean);
							//Increasing the request total requests completed.
							PrefrenceUtils.increseUpdatedCount();
						}
					}

				});

		requestUserData(LivePlayApplication.getInstance(),
				new Response.Listener<String>() {

					public void onResponse(String response) {
						//Increasing the request total requests completed.
						PrefrenceUtils.increseUpdatedCount();
						// The count was already raised above, so a user-data reply counts as
						// completed even if parsing then fails and returns early.
						JSONObject jObject = null;
						try {
							JSONObject jsonObject = new JSONObject(response);
							jObject = jsonObject
									.getJSONObject("userData");
						} catch (Exception e) {
							return;
						}
						Gson gson = new Gson();
						UserData userData = gson.fromJson(jObject.toString(),
								UserData.class);
						if (userData.getUserGlobalData() != null) {
							DatabaseOps.updateUserScore(userData);
						}
						// Each badge id string is parsed as an int and updated. The OR stays true
						// once any update reports a new badge, and because |= does not
						// short-circuit, every badge is still processed.
						boolean isNewBadgeInsert = false;
						if (userData.getBadges() != null
								&& userData.getBadges().size() > 0) {
							for (int i = 0; i < userData.getBadges().size(); i++) {
								isNewBadgeInsert |= DatabaseOps.updateBadgeStatus(Integer
										.parseInt(userData.getBadges()
												.get(i)));
							}
						}
						//Requests for badge list if there is new badge is added.
						if(isNewBadgeInsert){
							RequestHandler.requestBadgeList();
						}

					}

				});
	}

	// Sorts by current score, highest first.
	public static class ScoreCompare implements
			Comparator<LiveGameFriendsScore> {

		@Override
		public int compare(LiveGameFriendsScore o1, LiveGameFriendsScore o2) {
			// Comparing o2 to o1 reverses the natural order, which gives the descending sort that
			// the ranking loops rely on.
			return o2.getCurrentScore().compareTo(o1.getCurrentScore());
		}
	}

	// Sorts by previous score, highest first.
	public static class PrevScoreCompare implements
			Comparator<LiveGameFriendsScore> {
		@Override
		public int compare(LiveGameFriendsScore o1, LiveGameFriendsScore o2) {
			return o2.getPreviousScore().compareTo(o1.getPreviousScore());
		}
	}

	/**
	 * Fired by getFriendsLeaderBoard after a non-null reply has been ranked and stored; never
	 * fired on error.
	 */
	public interface RequestCompleteListner {

		public void onComplete();

	}

}
