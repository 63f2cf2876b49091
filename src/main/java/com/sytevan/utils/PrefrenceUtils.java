/*
 * Persists the app's small pieces of state (server hosts, game ids, game state, last-update
 * stamps, social login data, flags and counters) in one private SharedPreferences file, exposed as
 * static getter and setter pairs. Every accessor goes through getAppPreference, which opens the
 * file once and reuses it. Setters write with commit, so the value is on disk before they return,
 * and each getter supplies its own default when nothing was stored. A few values (API, game and
 * chat servers, Facebook id, game state) are also held in static fields, so after the first read
 * they come from memory and must be changed through their setters to keep memory and file in step.
 */
package com.sytevan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sytevan.application.LivePlayApplication;

/**
 * All members are static and the class keeps no per-instance state.
 */
public class PrefrenceUtils {

	// Default value meaning the user has not played any live game yet.
	public static final int USER_DID_NOT_PLAY = -1;
	public static final int NO_LIVE_GAME = -2;//no game present
	public static final int NEXT_LIVE_GAME = -3;//next game exist but not started yet
	public static final int NO_PREVIOUS_GAME = -4;//no previous game exist
	
	/**
	 * Game-state codes saved by setGameState. The values are not contiguous, and getGameState
	 * returns GAME_STATE_TOURNAMENT_START when no state has been saved.
	 */
	public static final int GAME_STATE_NOT_STARTED = 1;
    public static final int GAME_STATE_LIVE = 2;
    public static final int GAME_STATE_CALCULATING = 3;
    public static final int GAME_STATE_TOURNAMENT_END = 5;
    public static final int GAME_STATE_TOURNAMENT_START = 10;
    
    /**
     * Keys for the Twitter login flag, the user name and the OAuth token pair, used by the Twitter
     * accessors further down.
     */
    public static final String PREF_KEY_TWITTER_LOGIN = "is_twitter_loggedin";
	public static final String PREF_USER_NAME = "twitter_user_name";
	
	public static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
	public static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
	
	public static final String PREF_NAME = "sample_twitter_pref";
    
    
	/**
	 * Each private key is the storage name of one accessor pair, so changing a key's text leaves
	 * earlier saved data under the old name, where the accessors no longer read it.
	 */
	private static final String KEY_API_SERVER = "api_server";
	private static final String KEY_NEXT_GAME_ID = "next_game_id";
	private static final String KEY_NETWORK_LAST_CONNECT_TIME = "network_time";
	private static final String KEY_PREV_GAME_ID = "prev_game_id";
	private static final String KEY_REQUEST_ID = "next_notification_request_id";
	private static final String KEY_FACEBOOK_ID = "facebook_id";
	private static final String KEY_FACEBOOK_NAME = "facebook_name";
	private static final String KEY_USERSCORE = "userscore";
	private static final String KEY_USER_LIVE_SCORE = "userlivescore";
	private static final String KEY_USER_SCORE_BEFORE_LAST_GAME = "userScoreBeforeLastGame";
	/**
	 * In-memory copy of the API server host. Null means it is not loaded yet or nothing is stored,
	 * and in either case getApiServer reads the file again.
	 */
	private static String API_SERVER = null;
	/**
	 * Cached Facebook id, filled on the first getFacebookId call, with "0" standing for no stored
	 * id.
	 */
	private static String FB_ID = null;
	private static final String KEY_GAME_SERVER = "game_server";
	private static final String KEY_CHAT_SERVER = "chat_server";
	private static final String KEY_LAST_UPDATED_QUESTIONS = "lastupdated_questions";	
	private static final String KEY_LAST_UPDATED_GAMELIST = "lastupdated_gamelist";
	private static final String APP_PREFERENCE_NAME = "app_preference";
	/**
	 * Shared handle that getAppPreference opens lazily and every accessor reuses.
	 */
	private static SharedPreferences preferences;
	private static final String KEY_GAMEID = "gameid";
	private static final String KEY_GAME_STATE = "game_state";
	private static final String KEY_UNSEEN_RECEIPT = "unseen_receipt";
	private static final String KEY_UNSEEN_END_INNNING_RECEIPT = "unseen_inning_end_receipt";
	/**
	 * Cached game server host, filled by getGameServer with an empty string when nothing is
	 * stored.
	 */
	private static String GAME_SERVER = null;
	/**
	 * Cached chat server host, filled the same way by getChatServer.
	 */
	private static String CHAT_SERVER = null;
	private static String KEY_LIVE_GAMEID = "live_gameid";
	private static String KEY_PREVIOUS_ID = "previous_gameid";
	private static final String KEY_LAST_UPDATED_CONTESTLIST = "lastupdated_contestlist";
	public static final String PROPERTY_REG_ID = "registration_id";
	private static final String KEY_IS_UPDATED = "isupdated";
	/**
	 * Cached game state, where -1 marks it as not loaded so that getGameState reads the file on
	 * its next call.
	 */
	private static int GAME_STATE = -1;
	private static final String KEY_FB_USER_SCORE_UPDATED = "friendScoreUpdated";
	
	public static final String KEY_GLOBAL_RANK = "global_rank";
	public static final String KEY_FIRST_INNING = "first_inning";
	public static final String KEY_CRICKINFO_URL = "crick_ingo_url";
	public static final String KEY_END_INNING_POPUOP = "open";
	private static final String KEY_LAST_UPDATED_BADGELIST = "lastupdated_badgelist";
	private static final String KEY_FIRST_LAUNCH = "first_launch";
	public static final String KEY_LIVEPLAYERS_COUNT = "live_palyers";
	private static final String KEY_IS_USER_PLAYING = "isuserPlaying";
	
	/**
	 * Keys for on/off notification settings, meant as the settingsType argument of setSettingState
	 * and getSettingState. A setting that was never written reads as true.
	 */
	public static final String GAME_START_SETTINGS = "gameStart";
	public static final String GAME_AUTO_POST_SETTINGS = "autopost";
	public static final String QUESTION_PUSH_SETTINGS = "questionPush";
	public static final String GAME_RECEIPT_SETTINGS = "gameReceipt";
	private static final String KEY_CHAT_ID_SEQUENCE = "chatIDSequence";
	
	private static final String	 KEY_FIRSTLAUNCH = "isFirstLaunch";
	private static final String KEY_IS_USER_FACEBOOK_INFO_GET = "isFacebookInfpFtech";
	private static final String KEY_IS_FIRST_TIME = "isFirstTime";
	
	public static final String PREF_BANNER_HOME = "pref_banner_home";
	public static final String PREF_BANNER_LIVE = "pref_banner_live";
	
	public static final String PREF_LOGO_HOME = "pref_logo_home";
	
	/**
	 * The first call opens the private file through the application singleton, and later calls
	 * return that same instance. Every other accessor in this class depends on it.
	 */
	public static SharedPreferences getAppPreference(){
		if(preferences == null){
			preferences = LivePlayApplication.getInstance().getSharedPreferences(APP_PREFERENCE_NAME, Context.MODE_PRIVATE);
		}
		
		return preferences;
	}
	
	/**
	 * Stores the user's running score for the live game. getUserLiveGamePoints returns 0 if it was
	 * never set.
	 */
	public static void setUserLiveGamePoints(long points){
		
		getAppPreference().edit().putLong(KEY_USER_LIVE_SCORE, points).commit();
	}

	public static long getUserLiveGamePoints(){
		
		return getAppPreference().getLong(KEY_USER_LIVE_SCORE, 0);
	}
	
	/**
	 * Saved under the gameid key. getUserPlayedLiveGameId reads USER_DID_NOT_PLAY (-1) until this
	 * has been called.
	 */
	public static void setUserPlayedLiveGameid(int gameid){
		
		getAppPreference().edit().putInt(KEY_GAMEID, gameid).commit();
	}
	
	public static int getUserPlayedLiveGameId(){
		
		return getAppPreference().getInt(KEY_GAMEID, USER_DID_NOT_PLAY);
	}
	
	/**
	 * Updates the memory copy as well as the file, so later getGameState calls skip the file read.
	 */
	public static void setGameState(int state){
		GAME_STATE = state;
		getAppPreference().edit().putInt(KEY_GAME_STATE, state).commit();
	}
	
	/**
	 * Reads the file only while the cache holds -1. With nothing stored it yields
	 * GAME_STATE_TOURNAMENT_START (10), which is then cached. Saving -1 through setGameState makes
	 * every call reread the file.
	 */
	public static int getGameState(){
		if(GAME_STATE == -1){
			GAME_STATE = getAppPreference().getInt(KEY_GAME_STATE, GAME_STATE_TOURNAMENT_START);
		}
		return GAME_STATE;
	}

	public static boolean isUnseenReceipt(){
		return getAppPreference().getBoolean(KEY_UNSEEN_RECEIPT, false);
	}
	
	public static void setUnseenReceipt(boolean unseen){
		getAppPreference().edit().putBoolean(KEY_UNSEEN_RECEIPT, unseen).commit();
	}
	
	/**
	 * Writes both the file and the cache so the two agree for later getApiServer calls.
	 */
	public static void setApiServer(String api) {
		getAppPreference().edit().putString(KEY_API_SERVER, api).commit();
		API_SERVER = api;
	}

	/**
	 * Returns the cached host. While the cache is null the file is read on every call, and null
	 * comes back if no server was ever stored, which the request builders treat as an error.
	 */
	public static String getApiServer() {
		if(API_SERVER == null) {
			API_SERVER = getAppPreference().getString(KEY_API_SERVER, null);
		}
		return API_SERVER;
	}
	
	/**
	 * Null clears both the cache and the stored key, so getGameServer afterward returns an empty
	 * string rather than null.
	 */
	public static void setGameServer(String api) {
		
			GAME_SERVER = api;
			if(api == null){
				
				getAppPreference().edit().remove(KEY_GAME_SERVER).commit();
			}else{
				getAppPreference().edit().putString(KEY_GAME_SERVER, api).commit();
			}
	}
	/**
	 * Empty string when nothing is stored, so callers test with StringUtils.isEmpty rather than a
	 * null check. A cached empty string is not null, so it stays in memory until setGameServer
	 * replaces it.
	 */
	public static String getGameServer() {
		if(GAME_SERVER == null) {
			GAME_SERVER = getAppPreference().getString(KEY_GAME_SERVER, "");
		}
		return GAME_SERVER;
	}

	/**
	 * Same rules as setGameServer: null removes the key and clears the cache, and any other value
	 * is cached and stored.
	 */
	public static void setChatServer(String api) {
		
			CHAT_SERVER = api;
			if(api == null){
				
				getAppPreference().edit().remove(KEY_CHAT_SERVER).commit();
			}else{
			getAppPreference().edit().putString(KEY_CHAT_SERVER, api).commit();
			}
	}

	/**
	 * Returns an empty string when no chat host is stored. That value then stays cached until
	 * setChatServer is called.
	 */
	public static String getChatServer() {
		if(CHAT_SERVER == null) {
			CHAT_SERVER = getAppPreference().getString(KEY_CHAT_SERVER, "");
		}
		return CHAT_SERVER;
	}
	
	/**
	 * Last-update stamps are kept as strings and default to "0". The request builders send that
	 * value as the lastUpdate parameter when no list has been saved yet.
	 */
	public static void setLastUpdatedTimeQuestions(String lastupdated) {
		getAppPreference().edit().putString(KEY_LAST_UPDATED_QUESTIONS, lastupdated).commit();
	}

	public static String getLastUpdatedTimeQuestions() {
		return getAppPreference().getString(KEY_LAST_UPDATED_QUESTIONS, "0");
	}
	
	public static void setLastUpdatedTimeBadgeList(String lastupdated) {
		getAppPreference().edit().putString(KEY_LAST_UPDATED_BADGELIST, lastupdated).commit();
	}

	public static String getLastUpdatedTimeBadgeList() {
		return getAppPreference().getString(KEY_LAST_UPDATED_BADGELIST, "0");
	}
	
	/**
	 * Caches and stores the id. Other code treats "0" as having no Facebook id, as
	 * GameServerRequest shows.
	 */
	public static void setFacebookId(String fbid) {
		FB_ID =  fbid;
		getAppPreference().edit().putString(KEY_FACEBOOK_ID, fbid).commit();
	}

	/**
	 * The default "0" doubles as the not-logged-in marker, and the value is cached after the first
	 * read.
	 */
	public static String getFacebookId() {
		if(FB_ID == null) {
			FB_ID = getAppPreference().getString(KEY_FACEBOOK_ID, "0");
		}
		return FB_ID;
	}
	
	public static void setFacebookName(String fbname) {
		getAppPreference().edit().putString(KEY_FACEBOOK_NAME, fbname).commit();
	}

	public static String getFacebookName() {
		return getAppPreference().getString(KEY_FACEBOOK_NAME, null);
	}
	
	/**
	 * Shifts the local clock by StaticVariables.SERVER_TIME_OFFSET. For example, an offset of 5000
	 * and a local reading of 1000000 return 1005000 ms.
	 */
	public static long getServerCurrentTime() {
		return StaticVariables.SERVER_TIME_OFFSET + System.currentTimeMillis();
	}
	
	/**
	 * Saved under the network_time key. getNetworkDisconnectTime returns 0 if nothing was
	 * recorded.
	 */
	public static void putNetworkDisconnectTime(long time){
		getAppPreference().edit().putLong(KEY_NETWORK_LAST_CONNECT_TIME, time).commit();
	}
	
	public static long getNetworkDisconnectTime(){
		return getAppPreference().getLong(KEY_NETWORK_LAST_CONNECT_TIME, 0);
	}
	
	/**
	 * getGcmRegistrationID returns null until a registration id is saved here.
	 */
	public static void setGcmRegistrationID(String gcmID){
		getAppPreference().edit().putString(PROPERTY_REG_ID, gcmID).commit();
	}
	
	public static String getGcmRegistrationID(){
		return getAppPreference().getString(PROPERTY_REG_ID, null);
	}
	
	/**
	 * getLiveGameid reads NO_LIVE_GAME (-2) when absent, and questionUpdateRequest sends that
	 * value unchanged as gameId.
	 */
	public static void setLiveGameId(int gameid){
		getAppPreference().edit().putInt(KEY_LIVE_GAMEID, gameid).commit();
	}
	
	public static int getLiveGameid(){
		
		return getAppPreference().getInt(KEY_LIVE_GAMEID, NO_LIVE_GAME);
	}
	
	public static void setLastUpdatedTimeGameList(String lastupdated) {
		getAppPreference().edit().putString(KEY_LAST_UPDATED_GAMELIST, lastupdated).commit();
	}

	public static String getLastUpdatedTimeGameList() {
		return getAppPreference().getString(KEY_LAST_UPDATED_GAMELIST, "0");
	}
	
	/**
	 * getNextGameId reads NEXT_LIVE_GAME (-3) until a next game id is saved.
	 */
	public static void setNextGameId(int nextgameid){
		getAppPreference().edit().putInt(KEY_NEXT_GAME_ID, nextgameid).commit();	
	}
	
	public static int getNextGameId(){
		return getAppPreference().getInt(KEY_NEXT_GAME_ID, NEXT_LIVE_GAME);
	}
	
	/**
	 * Uses the prev_game_id key. setPreviousGameId uses a separate previous_gameid key, so the two
	 * pairs never affect each other, although both default to NO_PREVIOUS_GAME.
	 */
	public static void setPrevGameId(int prevgameid){
		getAppPreference().edit().putInt(KEY_PREV_GAME_ID, prevgameid).commit();	
	}
	
	public static int getPrevGameId(){
		return getAppPreference().getInt(KEY_PREV_GAME_ID, NO_PREVIOUS_GAME);
	}
	
	/**
	 * Hands out increasing numbers starting at 1. It returns the stored value and saves value+1,
	 * so successive calls yield 1, 2, 3 even across restarts. The read and the write are two
	 * separate steps.
	 */
	public static int getNextNotificationRequestNumber(){
		int id = getAppPreference().getInt(KEY_REQUEST_ID, 1);
		getAppPreference().edit().putInt(KEY_REQUEST_ID, id+1).commit();
		return id;
		
	}
	
	/**
	 * Flag saved under the friendScoreUpdated key. The getter returns false until it is set.
	 */
	public static void setFriendScoreUpdated(boolean state){
		getAppPreference().edit().putBoolean(KEY_FB_USER_SCORE_UPDATED, state).commit();
	}
	
	public static boolean getFriendScoreUpdatedState(){
		return getAppPreference().getBoolean(KEY_FB_USER_SCORE_UPDATED, false);
	}
	
	/**
	 * Separate from setPrevGameId. This pair reads and writes the previous_gameid key only.
	 */
	public static void setPreviousGameId(int gameid){
		getAppPreference().edit().putInt(KEY_PREVIOUS_ID, gameid).commit();
	}
	
	public static int getPreviousGameId(){
		return getAppPreference().getInt(KEY_PREVIOUS_ID, NO_PREVIOUS_GAME);
	}

	public static void setLastUpdatedTimeContestList(String lastupdated) {
		getAppPreference().edit().putString(KEY_LAST_UPDATED_CONTESTLIST, lastupdated).commit();
	}

	public static String getLastUpdatedTimeContestList() {
		
		return getAppPreference().getString(KEY_LAST_UPDATED_CONTESTLIST, "0");
	}
	
	/**
	 * Twitter user name and OAuth strings are stored as ordinary preference strings, and each
	 * getter returns null when its value is absent.
	 */
	public static void setTwitterUserName(String twitterName) {
		getAppPreference().edit().putString(PREF_USER_NAME, twitterName).commit();
	}

	public static String getTwitterUserName() {
		return getAppPreference().getString(PREF_USER_NAME, null);
	}
	
	public static void setTwitterAuthToken(String token) {
		getAppPreference().edit().putString(PREF_KEY_OAUTH_TOKEN, token).commit();
	}

	public static String getTwitterAuthToken() {
		return getAppPreference().getString(PREF_KEY_OAUTH_TOKEN, null);
	}
	public static void setTwitterAuthSecrate(String secrate) {
		getAppPreference().edit().putString(PREF_KEY_OAUTH_SECRET, secrate).commit();
	}

	public static String getTwitterAuthSecrate() {
		return getAppPreference().getString(PREF_KEY_OAUTH_SECRET, null);
	}
	
	
	/**
	 * Login flag that reads false until it is first written.
	 */
	public static void setTwitterLoogin(boolean loginvalue) {
		getAppPreference().edit().putBoolean(PREF_KEY_TWITTER_LOGIN, loginvalue).commit();
	}

	public static boolean getTwitterLoogin() {
		return getAppPreference().getBoolean(PREF_KEY_TWITTER_LOGIN, false);
	}
	
	/**
	 * The rank is stored as a string and reads "0" when none was saved.
	 */
	public static void setInnIngEndGlobalRank(String rank) {
		getAppPreference().edit().putString(KEY_GLOBAL_RANK, rank).commit();
	}

	public static String gettInnIngEndGlobalRank() {
		
		return getAppPreference().getString(KEY_GLOBAL_RANK, "0");
	}
	
	
	/**
	 * Returns the stored flag, or false if it was never set.
	 */
	public static boolean isEndInningReceiptSeen(){
		return getAppPreference().getBoolean(KEY_UNSEEN_END_INNNING_RECEIPT, false);
	}
	
	public static void setEndInningReceiptSeen(boolean seen){
		getAppPreference().edit().putBoolean(KEY_UNSEEN_END_INNNING_RECEIPT, seen).commit();
	}
	
	/**
	 * getFirstInning returns "end" when no value was stored.
	 */
	public static void setFirstInning(String inning) {
		getAppPreference().edit().putString(KEY_FIRST_INNING, inning).commit();
	}

	public static String getFirstInning() {
		
		return getAppPreference().getString(KEY_FIRST_INNING, "end");
	}
	
	/**
	 * Returns the stored popup flag, or false if it was never set.
	 */
	public static boolean isEndinningPopupOpen(){
		return getAppPreference().getBoolean(KEY_END_INNING_POPUOP, false);
	}
	
	public static void setEndinningPopupOpen(boolean open){
		getAppPreference().edit().putBoolean(KEY_END_INNING_POPUOP, open).commit();
	}
	
	/**
	 * settingsType is used directly as the preference key, normally one of the *_SETTINGS
	 * constants. Any other string simply creates or reads its own key.
	 */
	public static void setSettingState(String settingsType, boolean state){
		getAppPreference().edit().putBoolean(settingsType, state).commit();
	}
	
	/**
	 * Defaults to true, so a setting counts as on until it is explicitly turned off.
	 */
	public static boolean getSettingState(String settingsType){
		return getAppPreference().getBoolean(settingsType, true);
	}
	
	/**
	 * count is auto-unboxed for putLong, so a null argument throws NullPointerException. The
	 * getter boxes the stored long and returns 0 when absent.
	 */
	public static void setLivePlayersCount(Long count){
		getAppPreference().edit().putLong(KEY_LIVEPLAYERS_COUNT, count).commit();
	}
	
	public static Long gettLivePlayersCount(){
		
		return getAppPreference().getLong(KEY_LIVEPLAYERS_COUNT, 0);
	}
	
	public static void setGameCrickinfoUrl(String url){
		getAppPreference().edit().putString(KEY_CRICKINFO_URL, url).commit();
	}
	
	/**
	 * Falls back to a fixed site address when no URL was stored.
	 */
	public static String getGameCrickinfoUrl(){
		
		return getAppPreference().getString(KEY_CRICKINFO_URL, "http://www.espncricinfo.com/");
	}
	
	/**
	 * getFirstLaunch returns true until false has been stored here.
	 */
	public static void setFirstLaunch(boolean state){
		getAppPreference().edit().putBoolean(KEY_FIRSTLAUNCH, state).commit();
	}
	
	public static boolean getFirstLaunch(){
		
		return getAppPreference().getBoolean(KEY_FIRSTLAUNCH, true);
	}
	
	/**
	 * getIsUserPlaying returns false until this flag is written.
	 */
	public static void setIsUserPlaying(boolean state){
		getAppPreference().edit().putBoolean(KEY_IS_USER_PLAYING, state).commit();
	}
	
	public static boolean getIsUserPlaying(){
		
		return getAppPreference().getBoolean(KEY_IS_USER_PLAYING, false);
	}
	
	/**
	 * Takes no argument and always stores true. Nothing in this class sets the flag back to false.
	 */
	public static void setIsUserFacebookInfoFetch(){
		getAppPreference().edit().putBoolean(KEY_IS_USER_FACEBOOK_INFO_GET, true).commit();
	}
	
	public static boolean getIsUserFacebookInfoFetch(){
		
		return getAppPreference().getBoolean(KEY_IS_USER_FACEBOOK_INFO_GET, false);
	}
	
	/**
	 * Only ever writes false, so getIsFirstTime returns true until this is called once and false
	 * from then on.
	 */
	public static void setFirstTimeComplete(){
		getAppPreference().edit().putBoolean(KEY_IS_FIRST_TIME, false).commit();
	}
	
	public static boolean getIsFirstTime(){
		
		return getAppPreference().getBoolean(KEY_IS_FIRST_TIME, true);
	}
	
	/**
	 * Reads the current count through getUpdateCount and writes it plus one, so 2 becomes 3.
	 * resetUpdatedCount sets it back to 0.
	 */
	public static void increseUpdatedCount(){
		getAppPreference().edit().putInt(KEY_IS_UPDATED, PrefrenceUtils.getUpdateCount()+1).commit();
	}
	
	public static void resetUpdatedCount(){
		getAppPreference().edit().putInt(KEY_IS_UPDATED, 0).commit();
	}
	
	public static int getUpdateCount(){
		return getAppPreference().getInt(KEY_IS_UPDATED, 0);
	}
	
	/**
	 * The key is the server type as a decimal string, so 2 becomes "2" and each server type keeps
	 * its own token-registration flag. The flag is false until set.
	 */
	public static boolean getTokenRegStatus(int serverType){
		return getAppPreference().getBoolean(serverType+"", false);
	}
	
	public static void setTokenRegStatus(int serverType, boolean status){
		getAppPreference().edit().putBoolean(serverType+"", status).commit();
	}
	
	/**
	 * Banner and logo URLs, each null when none is stored.
	 */
	public static String getBannerHome(){
		return getAppPreference().getString(PREF_BANNER_HOME, null);
	}
	
	public static void setBannerHome(String bannerUrl){
		getAppPreference().edit().putString(PREF_BANNER_HOME, bannerUrl).commit();
	}
	
	public static String getBannerLive(){
		return getAppPreference().getString(PREF_BANNER_LIVE, null);
	}
	
	public static void setBannerLive(String bannerUrl){
		getAppPreference().edit().putString(PREF_BANNER_LIVE, bannerUrl).commit();
	}
	
	public static String getLogoHome(){
		return getAppPreference().getString(PREF_LOGO_HOME, null);
	}
	
	public static void setLogoHome(String bannerUrl){
		getAppPreference().edit().putString(PREF_LOGO_HOME, bannerUrl).commit();
	}
}
