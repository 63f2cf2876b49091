/*
 * Fetches the user's Facebook friends through the Facebook SDK, stores them in the FbFriends table
 * and posts the friend id list to the game server with Volley. Once friends are stored, pending
 * chat messages from senders now in that table are moved into the chat table, announced by
 * broadcast and reported as delivered. The other static methods sync local tables around login and
 * logout: the user row, answers kept under userId "0", and the useranswer column of the questions
 * table. The static user field must be set before insertSelfFbDatainDB runs.
 */
package com.sytevan.provider;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphMultiResult;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphObjectList;
import com.facebook.model.GraphUser;
import com.sytevan.application.LivePlayApplication;
import com.sytevan.beans.GameBean;
import com.sytevan.beans.Message;
import com.sytevan.notification.AppNotificationManager;
import com.sytevan.services.FacebookFriendRequest;
import com.sytevan.utils.BackgroundRequestsHelper;
import com.sytevan.utils.PrefrenceUtils;
import com.sytevan.utils.RequestHandler;
import com.sytevan.utils.SingletonVolleyRequestQueue;
import com.sytevan.utils.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookDAO {

	
	/**
	 * Read by insertSelfFbDatainDB for the first and last name; it is assigned outside the shown
	 * methods.
	 */
	public static GraphUser user;

	
	/**
	 * Builds a Graph request for the me/friends path and limits the returned fields to id, name
	 * and picture.
	 */
	private static Request createRequest(final Session session) {
		Request request = Request.newGraphPathRequest(session, "me/friends",
				null);
		
		 // Because a HashSet is used, the order of names in the joined fields string is not fixed,
		 // which the Graph API does not care about.
		 Set<String> fields = new HashSet<String>();
        String[] requiredFields = new String[] { "id", "name", "picture" };
        fields.addAll(Arrays.asList(requiredFields));
 
        Bundle parameters = request.getParameters();
        parameters.putString("fields", TextUtils.join(",", fields));
        request.setParameters(parameters);
	    return request;
	}
	/**
	 * If parsing fails (offline or an expired session), nothing is stored and the listener is
	 * called, without another request.
	 */
	public static void requestMyAppFacebookFriends(final Session session,final FacebookFriendRequest.RequestCompleteListner requestListner) {
		Request friendsRequest = createRequest(session);
		// The callback runs once the asynchronous request started at the end of this method
		// completes.
		friendsRequest.setCallback(new Request.Callback() {
			public void onCompleted(Response response) {
				List<GraphUser> friends = null;
				try{
				 friends = getResults(response);
				}catch(Exception e){
					if(requestListner != null){
						requestListner.onComplete();
					}
					return;
				}
				// Storing, syncing and moving pending messages happen only when the saved Facebook
				// id is not "0"; the listener is called in both cases.
				if(!PrefrenceUtils.getFacebookId().equals("0")){
					insertFbFriendsInDB(friends);
					// The id list is rebuilt from the table, own id first, after the new friends
					// have been inserted.
					sendFriendList(PrefrenceUtils.getFacebookId(),getFaceBookFriendsIds());

					// Pending messages from senders who are now known friends get delivered.
					ArrayList<Message> messages = ChatDAO.getPendingMessages();
				for(Message  message : messages){
					         // A pending message qualifies only if its sender's id now has a row
					         // in FbFriends.
					         Cursor cr=LivePlayApplication.getInstance().getContentResolver().query(LivePlayContract.FbFriends.CONTENT_URI, null, "facebookId =?", new String[]{message.getFriendID()}, null);

					         if(cr.getCount()!=0){
						         // The pending row is deleted before the received message is
						         // inserted, so the same message is not picked up again on the
						         // next run.
						         ChatDAO.deletePendingMessage(message.getChatId());
						         ChatDAO.insertReceivedMessage(message);
						         Intent intent = new Intent(AppNotificationManager.INTENT_ACTION_NEW_MESSAGE);
						         intent.putExtra("friendID", message.getFriendID());
                                 // An ordered broadcast carries the friend id so receivers can
                                 // update that conversation.
                                 LivePlayApplication.getInstance().sendOrderedBroadcast(intent, null);
						         RequestHandler.sendDeliveryStatus(LivePlayApplication.getInstance(), message);
					         }
					         cr.close();
					        
				         }
				}
				if(requestListner != null){
					requestListner.onComplete();
				}
			}
		});
		// Returns at once; the result arrives in the callback above.
		friendsRequest.executeAsync();
	}
	/**
	 * Same request with no completion listener.
	 */
	public static void requestMyAppFacebookFriends(final Session session) {
		requestMyAppFacebookFriends(session, null);
	}

	/**
	 * Any failure, such as a response with no graph object, surfaces as an exception and makes the
	 * caller give up.
	 */
	private static List<GraphUser> getResults(Response response) throws Exception{
		
			GraphMultiResult multiResult = response
					.getGraphObjectAs(GraphMultiResult.class);
			GraphObjectList<GraphObject> data = multiResult.getData();
			return data.castToListOf(GraphUser.class);
		
	}

/**
 * One ContentValues is reused for all friends and cleared on each pass, so a last name from the
 * previous friend is not carried into a friend with a single-word name.
 */
private static void insertFbFriendsInDB(List<GraphUser> friendlist){
	ContentValues values=new ContentValues();
	String friendsID = PrefrenceUtils.getFacebookId();
	for(int i=0;i<friendlist.size();i++){
   	 values.clear();
   	 values.put("facebookId", friendlist.get(i).getId());
   	 // The name is split on spaces and only the first two parts are kept: "Ann Marie Lee" stores
   	 // firstname Ann and lastname Marie.
   	 String[] name = friendlist.get(i).getName().split(" ");
   	 values.put("firstname", name[0]);
   	 if(name.length>1){
     	 values.put("lastname", name[1]);
   	 }
   	 values.put("imageurl", "http://graph.facebook.com/"+friendlist.get(i).getId()+"/picture?type=large");
   	LivePlayApplication.getInstance().getContentResolver().insert(LivePlayContract.FbFriends.CONTENT_URI, values);
   	// friendsID starts with the user's own id and gains ",id" per friend, giving for example
   	// "own,f1,f2".
   	friendsID = friendsID.concat(",");
	friendsID = friendsID.concat(friendlist.get(i).getId());
}
  // The friends leaderboard is requested only when a last ended game exists.
  GameBean game = DatabaseOps.getLastEndedGame();
  if(game != null){
	BackgroundRequestsHelper.getFriendsLeaderBoard(LivePlayApplication.getInstance());
  }
  // The list is posted only when a game server address is saved.
  if(!PrefrenceUtils.getGameServer().isEmpty()){
   sendFriendList(PrefrenceUtils.getFacebookId(),friendsID);
  }
}

/**
 * Puts the user's own row into the same table as the friends, so getFaceBookFriendsCount and
 * getFaceBookFriendsIds include it.
 */
public static void insertSelfFbDatainDB(){
	 ContentValues values=new ContentValues();
	 values.put("facebookId", PrefrenceUtils.getFacebookId());
	 values.put("firstname",user.getFirstName());
	 values.put("lastname",user.getLastName());
	 values.put("imageurl", "http://graph.facebook.com/"+PrefrenceUtils.getFacebookId()+"/picture?type=large");
	 
	LivePlayApplication.getInstance().getContentResolver().insert(LivePlayContract.FbFriends.CONTENT_URI, values);
}

public static void insertUserDataInDBAfterLogin(){
	ContentValues uservalues=new ContentValues();
	 uservalues.put("deviceId", Util.getDeviceId(LivePlayApplication.getInstance().getApplicationContext()));
	 uservalues.put("facebookId", PrefrenceUtils.getFacebookId());
	  uservalues.put("isSynced", 1);
	 uservalues.put("photoUrl", "http://graph.facebook.com/"+PrefrenceUtils.getFacebookId()+"/picture?type=large");
	 uservalues.put("userName", PrefrenceUtils.getFacebookName());
	 // Any existing row in the users table leads to an update selected by this device's id; an
	 // empty table leads to an insert.
	 Cursor usercursor=LivePlayApplication.getInstance().getContentResolver().query(LivePlayContract.Users.CONTENT_URI,null,null,null,null);
	 if(usercursor.getCount()>0){
		 LivePlayApplication.getInstance().getContentResolver().update(LivePlayContract.Users.CONTENT_URI, uservalues,"deviceId=? " ,new String[]{""+Util.getDeviceId(LivePlayApplication.getInstance().getApplicationContext())});
	 }else{
		 LivePlayApplication.getInstance().getContentResolver().insert(LivePlayContract.Users.CONTENT_URI, uservalues);
	 }
	 if(!usercursor.isClosed()){
	 usercursor.close();
	 }
}
// Moves answers stored under user "0" to the logged-in user, unless that user already answered the question.
public static void updateUserAnswerDataAfterLogin(String facebookID){
	 ContentValues useranswervalues=new ContentValues();
	 useranswervalues.put("userId", facebookID);
	 // First collects the question ids the logged-in user has answered, then those answered under
	 // userId "0".
	 Cursor query=LivePlayApplication.getInstance().getContentResolver().query(LivePlayContract.UserAnswers.CONTENT_URI, new String[]{"questionId"},"userId=?", new String[]{facebookID}, null);
	 ArrayList<Integer> questionIDList = new ArrayList<Integer>();
	 int quesID=0;
 	while(query.moveToNext()){
 		quesID=query.getInt(0);
 		questionIDList.add(quesID);
 	} 
 	query.close();
 	query=LivePlayApplication.getInstance().getContentResolver().query(LivePlayContract.UserAnswers.CONTENT_URI, new String[]{"questionId"},"userId=?", new String[]{"0"}, null);
 	 quesID=0;
 	 ArrayList<Integer> questionIDList1 = new ArrayList<Integer>();
 	while(query.moveToNext()){
 		quesID=query.getInt(0);
 		questionIDList1.add(quesID);
 	}
 	query.close();
 	for(int i=0;i<questionIDList1.size();i++){
 		// For example, if the user answered questions 1 and 2 and user "0" answered 2 and 3, only
 		// question 3 is moved; the "0" row for question 2 stays.
 		if(!questionIDList.contains(questionIDList1.get(i))){
 			LivePlayApplication.getInstance().getContentResolver().update(LivePlayContract.UserAnswers.CONTENT_URI, useranswervalues, "userId=? AND questionId =?", new String[]{"0",""+questionIDList1.get(i)});
 		}
 	}
}
/**
 * For each question, copies the logged-in user's stored answer into the questions table, or 0 when
 * there is none, running one answer query per question.
 */
public static void updateQuestionTableOnLogin(){
	Cursor questionCursor=LivePlayApplication.getInstance().getContentResolver().query(LivePlayContract.Questions.CONTENT_URI, new String[] { "questionId" }, null, null, null);
	 Cursor userAnswerCursor=null;
	 String facebookId=PrefrenceUtils.getFacebookId();
	 int questionId=0;
 	while(questionCursor.moveToNext()){
 		questionId=questionCursor.getInt(0);
 		userAnswerCursor=LivePlayApplication.getInstance().getContentResolver().query(LivePlayContract.UserAnswers.CONTENT_URI, new String[]{"UserAnswer"}, "questionId =? AND userId =? " , new String[]{""+questionId,""+facebookId}, null);
 	 ContentValues values=new ContentValues();
 	if(userAnswerCursor.getCount() >0){
 		userAnswerCursor.moveToFirst();
 	  // Only the first matching answer row is used if there are several.
 	  values.put("useranswer", userAnswerCursor.getInt(0));
 	}else{
 		values.put("useranswer", 0);
 	}
 	userAnswerCursor.close();
 	LivePlayApplication.getInstance().getContentResolver().update(LivePlayContract.Questions.CONTENT_URI, values,"questionId =?", new String[]{""+questionId});
	}
 	questionCursor.close();
}
/**
 * With a null selection, every question row has its useranswer reset to 0.
 */
public static void updateQuestionTableOnLogOut(){
	ContentValues values=new ContentValues();
 	values.put("useranswer", 0);
 	LivePlayApplication.getInstance().getContentResolver().update(LivePlayContract.Questions.CONTENT_URI, values,null, null);
}
/**
 * Returns the user's own id followed by ",id" for each row in FbFriends; with an empty table it
 * returns the own id alone.
 */
public static String getFaceBookFriendsIds(){
	String friendId=null;
	String str=null;
	Cursor query =null;
	try{
	 query=LivePlayApplication.getInstance().getContentResolver().query(LivePlayContract.FbFriends.CONTENT_URI, new String[]{"facebookId"}, null, null, null);
     str=PrefrenceUtils.getFacebookId();
 	while(query.moveToNext()){
 		friendId=query.getString(0);
 		str=str + ","+friendId;
 	}
	}finally{
		if(query != null){
			query.close();
		}
	}
	if(query != null && !query.isClosed()){
		query.close();
	}
 	return str;
}
public static void sendFriendList(String facebookId,String friendsList){
	// The body holds fbId and the friends string as given by the caller.
	JSONObject json = new JSONObject();
	try {
		json.put("fbId", facebookId);
		json.put("friends", friendsList);
	} catch (JSONException e) {
		e.printStackTrace();
	}
	// Requests go through the shared application-wide Volley queue.
	RequestQueue rq = SingletonVolleyRequestQueue.getInstance(LivePlayApplication.getInstance())
            .getRequestQueue();
	  // Method 1 is POST
	  JsonObjectRequest jsonObjReq = new JsonObjectRequest(com.android.volley.Request.Method.POST,
			   "http://"+PrefrenceUtils.getGameServer()+":8080/friends", json,
              new com.android.volley.Response.Listener<JSONObject>() {

                  // A successful response is ignored.
                  @Override
                  public void onResponse(JSONObject response) {
                   
                  }
              }, new com.android.volley.Response.ErrorListener() {

                  @Override
                  public void onErrorResponse(VolleyError error) {
                      // Only a timeout triggers BackgroundRequestsHelper.requestApiServer; every
                      // error is logged.
                      if(error instanceof TimeoutError){
                    	  BackgroundRequestsHelper.requestApiServer();
                      }
                      VolleyLog.e("com.sytevan", "Error: " + error.getMessage());
                  }
              });

      // Adding request to volley request queue
      rq.add(jsonObjReq);
}
/**
 * Counts all rows of FbFriends, including the user's own row if insertSelfFbDatainDB has run.
 */
public static int getFaceBookFriendsCount(){
	Cursor query =null;
	int count=0;;
	try{
	query=LivePlayApplication.getInstance().getContentResolver().query(LivePlayContract.FbFriends.CONTENT_URI, null, null, null, null);
    count=query.getCount();
	}finally{
		if(query != null){
			query.close();
		}
	}
	if(query != null && !query.isClosed()){
		query.close();
	}
    return count;
}

/**
 * Joins first name and last name (if any) with a space, and returns null when no row matches.
 */
public static String getFaceBookFriendName(String facebookId) {
	Cursor query = null;
	String result = null;
	try {
		query = LivePlayApplication
				.getInstance()
				.getContentResolver()
				.query(LivePlayContract.FbFriends.CONTENT_URI,
						new String[] { "firstname",
								"lastname" }, "facebookId =?", new String[] { facebookId }, null);
		if (query.moveToFirst()) {
			// A null last name gives the first name alone, so "Ann" and null give "Ann", while
			// "Ann" and "Lee" give "Ann Lee".
			result =  query.getString(0) + (query.getString(1) == null ? "" : " " + query.getString(1));
		}
	} finally {
		if (query != null) {
			query.close();
		}
	}
	if (query != null && !query.isClosed()) {
		query.close();
	}
	return result;
}

}
