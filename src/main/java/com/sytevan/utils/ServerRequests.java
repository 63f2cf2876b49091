/*
 * Builds the Volley requests the app uses to talk to its servers, each returned as an
 * OttoGsonRequest that carries the response class and the shared ServiceLocator.EventBus. Redirect
 * calls to REDIRECT_SERVER return the hosts of the API, game and chat servers. The other builders
 * read those hosts, plus ids and last-update stamps, from PrefrenceUtils to form URLs on port
 * 8080. Most of them throw an Exception when the host they need has not been stored, so the
 * matching redirect response must already have been saved into PrefrenceUtils. The methods only
 * create request objects, and none of them sends anything.
 */
package com.sytevan.utils;

import android.util.Log;

import com.android.volley.Request;
import com.sytevan.application.LivePlayApplication;
import com.sytevan.beans.BadgeList;
import com.sytevan.beans.Banners;
import com.sytevan.beans.ContestListApiBean;
import com.sytevan.beans.CrickInfoUrl;
import com.sytevan.beans.FriendsScoreList;
import com.sytevan.beans.GameListApiBean;
import com.sytevan.beans.GameReceipt;
import com.sytevan.beans.LivePlayers;
import com.sytevan.beans.PrevGameList;
import com.sytevan.beans.QuestionUpdates;
import com.sytevan.beans.RedirectApiBean;
import com.sytevan.beans.ServerTimeBean;
import com.sytevan.beans.TweetsBean;
import com.sytevan.beans.UpdateLiveScore;
import com.sytevan.provider.FacebookDAO;

import nilzor.ottovolley.ServiceLocator;
import nilzor.ottovolley.core.OttoGsonRequest;

import org.apache.commons.lang.StringUtils;

/**
 * Implements Constants so it can use REDIRECT_SERVER unqualified. Every method is static and
 * builds a new request on each call.
 */
public class ServerRequests implements Constants {

	/*
	 * Api request to get the api server info.
	 * Payload - deviceID
	 */

	public static OttoGsonRequest<RedirectApiBean> ApiServerRequest() {
		
		// The device id from Util identifies the caller to the redirect server. No stored host is
		// needed, so this request can be built before any other.
		String Url = REDIRECT_SERVER + "/apiServer?deviceID="
						+ Util.getDeviceId(LivePlayApplication.getInstance().getApplicationContext());
		return new OttoGsonRequest<RedirectApiBean>(ServiceLocator.EventBus, Url, RedirectApiBean.class, null, Request.Method.GET);
	}
	
	/*
	 * Api request to get the game list.
	 * Payload - last update time
	 */

	public static OttoGsonRequest<GameListApiBean> GameListRequest() throws Exception {
		
		String Url = null;
		// The API host is tested against null because getApiServer returns null when unset. The
		// getter is then called again to build the URL.
		if (PrefrenceUtils.getApiServer() == null) {
			
			throw new Exception("Null API server");
		}
		// lastUpdate carries the stored game-list stamp, which is "0" before any was saved.
		Url = "http://"
				+ PrefrenceUtils.getApiServer() + ":8080" + "/gamelist?lastUpdate=" + PrefrenceUtils.getLastUpdatedTimeGameList();

		return new OttoGsonRequest<GameListApiBean>(ServiceLocator.EventBus, Url, GameListApiBean.class, null, Request.Method.GET);
	}
	
	/*
	 * Api request to get the server time.
	 */
	public static OttoGsonRequest<ServerTimeBean> ServerTimeRequest() throws Exception {
		
		String Url = null;
		if (PrefrenceUtils.getApiServer() == null) {
			
			throw new Exception("Null API server");
		}
		// Only the /time path on the API host is requested, with no parameters.
		Url = "http://"
				+ PrefrenceUtils.getApiServer() + ":8080" + "/time";
		return new OttoGsonRequest<ServerTimeBean>(ServiceLocator.EventBus, Url, ServerTimeBean.class, null, Request.Method.GET);
	}
	
	/*
	 * Api request to get the game server info.
	 * Payload - deviceID, and fbID when the user is logged in to Facebook
	 */
	public static OttoGsonRequest<RedirectApiBean> GameServerRequest() {
		String Url = REDIRECT_SERVER + "/gameServer?deviceID="
						+ Util.getDeviceId(LivePlayApplication.getInstance().getApplicationContext());
		// The Facebook id is appended only when it differs from the "0" default, meaning
		// setFacebookId has stored a real id.
		if(!PrefrenceUtils.getFacebookId().equals("0")){
			
			Url = Url+"&fbID="+PrefrenceUtils.getFacebookId(); 
		}
		Log.d("REQDEBUG", "Game Server Request: " + Url);
		return new OttoGsonRequest<RedirectApiBean>(ServiceLocator.EventBus, Url, RedirectApiBean.class, null, Request.Method.GET);
	}

	/* 
	 * Api request to get the chat server info.
	 * Payload - deviceID, fbID
	 */

	public static OttoGsonRequest<RedirectApiBean> ChatServerRequest() {
		// Unlike GameServerRequest, fbID is always appended, and it is "0" when no Facebook id is
		// stored.
		String Url = REDIRECT_SERVER + "/chatServer?deviceID="
						+ Util.getDeviceId(LivePlayApplication.getInstance().getApplicationContext())
						+ "&fbID=" + PrefrenceUtils.getFacebookId();
		return new OttoGsonRequest<RedirectApiBean>(ServiceLocator.EventBus, Url, RedirectApiBean.class, null, Request.Method.GET);
	}	
	
	/*
	 * Api request to get the live score update from the game server.
	 */

	public static OttoGsonRequest<UpdateLiveScore> scoreUpdateRequest() throws Exception {
		
		String Url = null;
		// The game host defaults to an empty string, not null, so it is tested with
		// StringUtils.isEmpty, which covers both cases.
		if (StringUtils.isEmpty(PrefrenceUtils.getGameServer())) {
			
			throw new Exception("Null game server");
		}
		Url = "http://"
								+ PrefrenceUtils.getGameServer()
								+ ":8080/scoreUpdate";
		return new OttoGsonRequest<UpdateLiveScore>(ServiceLocator.EventBus, Url, UpdateLiveScore.class, null, Request.Method.GET);
	}
	
	/*
	 * Api request to get the question updates.
	 * Payload - last update time, live game id
	 */

	public static OttoGsonRequest<QuestionUpdates> questionUpdateRequest() throws Exception {
		
		String Url = null;
		if (StringUtils.isEmpty(PrefrenceUtils.getGameServer())) {

			throw new Exception("Null game server");
		}
		// gameId comes from getLiveGameid and is -2 (NO_LIVE_GAME) when no live game was stored.
		// lastUpdatedTime defaults to "0".
		Url = "http://"
								+ PrefrenceUtils.getGameServer()	
								+ ":8080"
								+ "/getUpdates?lastUpdatedTime="
								+ PrefrenceUtils.getLastUpdatedTimeQuestions()
								+ "&gameId="
								+ PrefrenceUtils.getLiveGameid();
		return new OttoGsonRequest<QuestionUpdates>(ServiceLocator.EventBus, Url, QuestionUpdates.class, null, Request.Method.GET);
	}
	
	/*
	 * Api request for the friends score list.
	 * Payload - fbId
	 */

	public static OttoGsonRequest<FriendsScoreList> friendsScoreRequest() throws Exception {
		
		String Url = null;
		if (StringUtils.isEmpty(PrefrenceUtils.getGameServer())) {

			throw new Exception("Null game server");
		}
		// fbId is the stored Facebook id, or "0" when none was saved.
		Url = "http://"
				+ PrefrenceUtils.getGameServer()
				+ ":8080"
				+ "/friendsScore?fbId="
				+ PrefrenceUtils.getFacebookId();
		return new OttoGsonRequest<FriendsScoreList>(ServiceLocator.EventBus, Url, FriendsScoreList.class, null, Request.Method.GET);
	}
	
	/*
	 * Api request to get the receipt info of a game.
	 * Payload - gameId, fbId, friends list
	 */

	public static OttoGsonRequest<GameReceipt> gameReceiptRequest(int gameid) throws Exception {

		String Url = null;
		if(PrefrenceUtils.getApiServer()==null){

			throw new Exception("Null API server");
		}
		// Built on the API host with the given game id, the stored Facebook id and whatever string
		// FacebookDAO.getFaceBookFriendsIds returns, all in the query string. Unlike the other
		// builders it uses POST, with null as the fourth argument.
		Url = "http://"+ PrefrenceUtils.getApiServer() + ":8080"
								+ "/gameReceipt?gameId=" + gameid + "&fbId="+ PrefrenceUtils.getFacebookId()
								+ "&friendsList="+ FacebookDAO.getFaceBookFriendsIds();
		return new OttoGsonRequest<GameReceipt>(ServiceLocator.EventBus, Url, GameReceipt.class, null, Request.Method.POST);
	}
	

	/*
	 * Api request to get the user's previous game scores.
	 * Payload - fbId
	 */

	public static OttoGsonRequest<PrevGameList> prevGameRequest() throws Exception {
		
		String Url = null;
		if(PrefrenceUtils.getApiServer()==null){

			throw new Exception("Null API server");
		}
		// Previous game scores are looked up on the API host by the stored Facebook id, or "0"
		// when none is stored.
		Url = "http://"
									+ PrefrenceUtils.getApiServer()
									+ ":8080"
									+ "/previousGameScoreByUser?fbId=" 
									+ PrefrenceUtils.getFacebookId();
		return new OttoGsonRequest<PrevGameList>(ServiceLocator.EventBus, Url, PrevGameList.class, null, Request.Method.GET);
	}
	
	/*
	 * Api request to get the contest list.
	 * Payload - last update time
	 */

	public static OttoGsonRequest<ContestListApiBean> ContestRequest() throws Exception {
		
		String Url = null;
		if (PrefrenceUtils.getApiServer() == null){
			throw new Exception("Null API server");
		}
		// Same pattern as GameListRequest, with the contest-list stamp that defaults to "0".
		Url = "http://"
				+ PrefrenceUtils.getApiServer() + ":8080" + "/contestlist?lastUpdate=" + PrefrenceUtils.getLastUpdatedTimeContestList();
		return new OttoGsonRequest<ContestListApiBean>(ServiceLocator.EventBus, Url, ContestListApiBean.class, null, Request.Method.GET);
	}
	
	/*
	 * Api request to get the badge list.
	 * Payload - last update time
	 */
	
	public static OttoGsonRequest<BadgeList> BadgesRequest() throws Exception {
		
		String Url = null;
		if (PrefrenceUtils.getApiServer() == null) {
			
			throw new Exception("Null API server");
		}
		// Same pattern again, with the badge-list stamp that defaults to "0".
		Url = "http://" + PrefrenceUtils.getApiServer() + ":8080" + "/badgelist?lastUpdate=" + PrefrenceUtils.getLastUpdatedTimeBadgeList();
		return new OttoGsonRequest<BadgeList>(ServiceLocator.EventBus, Url, BadgeList.class, null, Request.Method.GET);
	}

	/*
	 * Api request for the live players count.
	 */
	
	public static OttoGsonRequest<LivePlayers> LivePlayersRequest() throws Exception {
		
		String Url = null;
		if (StringUtils.isEmpty(PrefrenceUtils.getGameServer())) {
			
			throw new Exception("Null game server");
		}
		// Only the /livePlayers path on the game host is requested, with no parameters.
		Url = "http://"
								+ PrefrenceUtils.getGameServer()
								+ ":8080/livePlayers";
		
		return new OttoGsonRequest<LivePlayers>(ServiceLocator.EventBus, Url, LivePlayers.class, null, Request.Method.GET);
	}
	
	
	
	/*
	 * Api request for the crickinfo url.
	 */
	
	public static OttoGsonRequest<CrickInfoUrl> CrickInfoUrlRequest() {
		
		String Url = null;
			// Declares no exception and reads the game host as stored, so the URL contains
			// whatever getGameServer returns.
			Url = "http://"
								+ PrefrenceUtils.getGameServer()
								+ ":8080/crickInfoUrl";
		return new OttoGsonRequest<CrickInfoUrl>(ServiceLocator.EventBus, Url, CrickInfoUrl.class, null, Request.Method.GET);
	}
	
	/*
	 * Api request for tweets.
	 * Payload - fbId
	 */
	
    public static OttoGsonRequest<TweetsBean> tweetSendRequest() throws Exception {
		
		String Url = null;
		if (StringUtils.isEmpty(PrefrenceUtils.getGameServer())) {
			
			throw new Exception("Null game server");
		}
		// Sends the stored Facebook id as fbId on the game host, or "0" when none is stored.
		Url = "http://" + PrefrenceUtils.getGameServer() + ":8080/tweet?fbId="+PrefrenceUtils.getFacebookId();
		return new OttoGsonRequest<TweetsBean>(ServiceLocator.EventBus, Url, TweetsBean.class, null, Request.Method.GET);
	}
    
    /*
	 * Api request for the banner list.
	 */
    
    public static OttoGsonRequest<Banners> bannerRequest() {
		
		String Url = null;
			// Declares no exception and uses the API host exactly as getApiServer returns it.
			Url = "http://" + PrefrenceUtils.getApiServer() + ":8080/bannerList";
		return new OttoGsonRequest<Banners>(ServiceLocator.EventBus, Url, Banners.class, null, Request.Method.GET);
	}
    
}
