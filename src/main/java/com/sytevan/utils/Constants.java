/*
 * Holds the shared constants the app reads by name: server base URLs, endpoint paths, broadcast
 * and intent action names, and keys for intent extras and JSON fields. As interface fields they
 * are all implicitly public, static and final. Most are inlined where they are used.
 * REDIRECT_SERVER and ADMIN_URL are the exceptions, because they are computed when the interface
 * initializes. Callers such as GCMRegistratonHelper build request URLs by concatenation:
 * API_PROTOCOL, then a host read from preferences, then WEBSERVER_PORT, then one of the ENDPOINT
 * paths.
 */
package com.sytevan.utils;

public interface Constants {

	String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
    String DEFAULT_FB_ID = "0";

    String FACEBOOK_APP_ICON_URL = "https://static.example/icon.png";

    // The redirect server; a run points it at another machine with this system property.
    String REDIRECT_SERVER = System.getProperty("com.sytevan.redirect_server", "http://203.0.113.10:8080");
    /**
     * Computed once from REDIRECT_SERVER when the interface initializes, so the system property
     * must be set before first use; with no property set it is the default redirect server value
     * plus a trailing slash.
     */
    String ADMIN_URL = REDIRECT_SERVER + "/";
    String ADMIN_NAME = "WooHoo";
    String ADMIN_FB_ID = "admin";

	// State of Connectivity/
	public static final String CONNECTIVITY_STATE = "connectivity_state";
    /**
     * STATE_CONNECT shares the value 120 with GCMRegistratonHelper.CHAT_SERVER; the two sets of
     * codes are unrelated and must not be compared with each other.
     */
    public static final int STATE_CONNECT = 120;
    public static final int STATE_DISCONNECT = 420;
    public static final String  LOCAL_CONNECTIVITY_BROADCAST="local_connectivity_broadcast";

// Broadcast for the update in friends score
    public static final String UPDATE_FRIENDS_SCORE = "com.sytevan.update_friend_score";

    public static final String ACTION_GAMELIST_UPDATED = "ACTION_GAMELIST_UPDATED";
    public static final String ACTION_CHAT_SERVER_FETCH = "ACTION_CHAT_SERVER_FETCH";

	// SERVERS and APIS ENDPOINTS

	String WEBSERVER = "http://203.0.113.20:8080/";
	/**
	 * Appended directly after a bare host, so hosts stored in preferences must not already carry a
	 * port, or the URL would end up with two.
	 */
	String WEBSERVER_PORT = ":8080";

	public static final String API_PROTOCOL="http://";
	/**
	 * Paths ending in '?' let a query string be appended directly, e.g. ENDPOINT_CONTESTLIST +
	 * "a=1" gives "/contestlist?a=1"; paths without it are used whole.
	 */
	String ENDPOINT_CONTESTLIST = "/contestlist?";
	String ENDPOINT_GAMELIST = "/gamelist?";
	String ENDPOINT_SERVER_TIME = "/time";
	String ENDPOINT_FRIENDS = "/friends";
	String ENDPOINT_CRICKINFOURL = "/crickInfoUrl";
	String ENDPOINT_DEVICE_TOKEN = "/deviceToken";
	String ENDPOINT_DEVICE_TOKEN_LETSPLAY = "/deviceTokenOnLetsPay";
	/**
	 * Same path as ENDPOINT_DEVICE_TOKEN; the two requests differ only in the host they are joined
	 * to and the JSON body sent.
	 */
	String ENDPOINT_DEVICE_TOKEN_CHAT_SERVER = "/deviceToken";
	String ENDPOINT_USERDATA = "/userData?";
	String ENDPOINT_BADGESLIST = "/badgelist?";
	String ENDPOINT_FRIENDS_SCORE = "/friendsScore?";
	String ENDPOINT_GLOBAL_LEADERBOARD = "/leaderBoard";
	String ENDPONT_FRIENDS_LEADER_BOARD="/friendsScore";
	String ENDPONT_PREVIOUS_GAMES="/previousGameScoreByUser?";
	String ENDPOINT_GETUPDATES = "/getUpdates?";
	String ENDPOINT_LIVEPLAYERS = "/livePlayers";
	String ENDPOINT_BANNERS = "/bannerList";
	String ENDPOINT_TWEETS = "/tweet?";
	String ENDPOINT_INNINGRESULT="/inningResult";
	String ENDPOINT_SCOREUPDATE="/scoreUpdate";
    /**
     * Unlike the relative paths above, these three already include protocol, host and port, and
     * end in '?' for a query string.
     */
    public static final String ENDPOINT_APISERVER = "http://203.0.113.20:8080/apiServer?";
	String ENDPOINT_GAMESERVER = "http://203.0.113.20:8080/gameServer?";
    String ENDPOINT_CHATSERVER="http://203.0.113.20:8080/chatServer?";
	String ENDPOINT_GAME_RECEIPT = "/gameReceipt?";

    String IMAGE_BASE_URL = "http://static.example/contest/";
    String BADGES_IMAGE_BASE_URL = "https://static.example/badge/";

	String APPTAG = "com.sytevan";
    String CHALLENGE_MESSAGE = "Challenge";

    // Extras

    public static final String DEVICEID_STRING = "deviceID";
    public static final String FBID_STRING = "fbID";
    public static final String KEY_IS_VIEW_HIGHSCORE = "isViewHightScore";
    public static final String KEY_GAME_ID = "gameID";
	public static final String EXTRA_MESSAGE_BODY = "message_body";
	public static final String EXTRA_FRIEND_ID = "friendID";
	public static final String BROADCAST_BANNER_INTENT = "broadcast_banner_intent";
	public static final String PARAM_LASTUPDATE = "lastUpdatedTime";
    /**
     * Same value as EXTRA_FRIEND_ID, so either constant reads and writes the same extra.
     */
    public static final String KEY_FRIEND_ID = "friendID";
    String KEY_SHOW_LOGIN = "isShowLogin";

    public static final String EXTRA_QUESTION_ID = "questionID";

    public static final String ARG_QUESTION_BEAN = "QuestionBean";
    public static final String ARG_TIME_REMAINING = "TimeRemaining";
	public static final String EXTRA_WEB_PAGE_HEADING = "extra_web_page_heading";

	public static final String EXTRA_WEB_PAGE_URL = "extra_web_page_url";

	public static final String SCORE_CARD_URL="http://www.espncricinfo.com/";

    public static final boolean IS_CRASH_ANALYTICS_ENABLE = true;

	public static final String INTENT_ACTION_GET_API_SERVER = "com.sytevan.intent.action.getApiserver";
	public static final String INTENT_ACTION_GET_GAME_SERVER = "com.sytevan.intent.action.getgameserver";
}
