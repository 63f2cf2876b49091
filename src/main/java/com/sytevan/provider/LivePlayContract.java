package com.sytevan.provider;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Contract for the com.sytevan.content provider. Each inner interface lists the column keys of one
 * table. Each inner class pairs those keys with the table's content URI and MIME types. Only the
 * string values reach storage and URIs, so renaming a constant is harmless but changing a value is
 * not.
 */
public class LivePlayContract {
	/**
	 * Keys for game-list rows. Some values differ from their constant names: SCORE is stored as
	 * "points" and MATCHTIME as "dateTime", so code must go through the constants rather than
	 * retyping a name.
	 */
	public interface GamelistsColumns {
		String _ID = "_id";
		String GAMEID = "gameId";
		String STATUS = "status";
		String MATCHTYPE = "matchType";
		String TITLE = "title";
		String LINE1 = "line1";
		String LINE2 = "line2";
		String LINE3 = "line3";
		String SCORE = "points";
		String LASTUPDATE = "lastUpdate";
		String MATCHTIME = "dateTime";
		
	}

	/**
	 * Holds a subset of the game-list keys with identical values ("gameId", "line1" to "line3"),
	 * so one key constant reads the same column name from either table.
	 */
	public interface LiveScoreColumns {
		String _ID = "_id";
		String GAMEID = "gameId";
		String LINE1 = "line1";
		String LINE2 = "line2";
		String LINE3 = "line3";
	}

	/**
	 * GAMEID here is "gameid", all lower case, while GamelistsColumns uses "gameId". USERANSWER is
	 * "useranswer" while UserAnswerColumns uses "UserAnswer". Passing the right interface's
	 * constant keeps each table's exact spelling.
	 */
	public interface QuestionsColumns {
		String _ID = "_id";
		String QUESTIONID = "questionId";
		String CONTESTID = "contestId";
		String GAMEID = "gameid";
		String QUESTIONTYPE = "questionType";
		String QUESTIONTEXT = "questionText";
		String TIMESTAMP = "timestamp";
		String CORRECTANSWER = "correctAnswer";
		String QUESTIONTIME = "questionTime";
		String TIMETOANSWER = "timeToAnswer";
		String SCORE = "points";
		String STATUS = "status";
		String USERANSWER = "useranswer";
		String ISNEW = "isNew";
	}

	/**
	 * ANSWERID maps to "answersId". QUESTIONID carries the same "questionId" value as
	 * QuestionsColumns, so one string names the question key in both tables.
	 */
	public interface AnswersColumns {
		String _ID = "_id";
		String ANSWERID = "answersId";
		String QUESTIONID = "questionId";
		String GAMEID = "gameid";
		String ANSWERTEXT = "answerText";
		String POINTS = "points";
	}

	/**
	 * PREVSCORE is stored as "userprevScore", and ISSYNCED shares the value "isSynced" with
	 * UserGameColumns.
	 */
	public interface UserColumns {
		String _ID = "_id";
		String USERNAME = "userName";
		String DEVICEID = "deviceId";
		String FACEBOOKID = "facebookId";
		String PHOTOURL = "photoUrl";
		String CURRENTRANK = "currentrank";
		String PREVRANK = "prevrank";
		String USERSCORE = "userScore";
		String PREVSCORE = "userprevScore";
		String ISSYNCED = "isSynced";
	}

	/**
	 * The isAnswerSend constant keeps its camel-case name as it stands. Callers refer to it
	 * exactly as UserAnswerColumns.isAnswerSend.
	 */
	public interface UserAnswerColumns {
		String _ID = "_id";
		String USERID = "userId";
		String QUESTIONID = "questionId";
		String GAMEID = "gameId";
		String USERSCORE = "userScore";
		String STAKE = "stake";
		String USERANSWER = "UserAnswer";
		String isAnswerSend = "isAnswerSend";
	}

	/**
	 * Board rows keyed by facebookId. SCORE again maps to "points", the value shared by most score
	 * keys in this contract.
	 */
	public interface LiveGameBoardColumns {
		String _ID = "_id";
		String FACEBOOKID = "facebookId";
		String SCORE = "points";
		String USERPROGRESS = "userprogress";
		String CURRENTSCORE = "currentScore";
		String PREVIOUSSCORE = "previousScore";
	}

	/**
	 * Same shape as GlobalBoardColumns plus a gameId key, with PHOTOURL stored as "photoURL"
	 * (capital URL), unlike the "photoUrl" used in UserColumns.
	 */
	public interface LiveGameGlobalBoardColumns {
		String _ID = "_id";
		String GAMEID = "gameId";
		String FACEBOOKID = "facebookId";
		String SCORE = "points";
		String NAME = "name";
		String PHOTOURL = "photoURL";
		String RANK = "rank";
	}

	/**
	 * Several values here differ in spelling and case from their constant names, for example
	 * OVERALLSCORE is "overAllSCore". Any code that writes or reads these columns must use the
	 * constants, never a retyped string.
	 */
	public interface UserGameColumns {
		String _ID = "_id";
		String GAMEID = "gameId";
		String USERFACEBOOKID = "userFacebookId";
		String RANK = "rank";
		String USERSCORE = "userScore";
		String OVERALLRANK = "overAllRank";
		String OVERALLSCORE = "overAllSCore";
		String ISSYNCED = "isSynced";
		String OVERALLCURRENTRANK = "overallCurretnRank";
		String OVERALLPREVIOUSRANK = "overaAllPreviousRank";
		String ISGAMERECEIPTAVAILBALE = "isGameReceiptAvailable";
		String OVERALLPREVIOUSFACEBOOKRANK = "overallPreviousFacebookRank";
		String BADGES = "badges";
	}

	/**
	 * PHOTOURL here maps to "imageurl", not a photoUrl variant, so the same constant name means a
	 * different column name in each interface.
	 */
	public interface FbFriendsColumns {
		String _ID = "_id";
		String FIRSTNAME = "firstname";
		String LASTNAME = "lastname";
		String PHOTOURL = "imageurl";
		String FACEBOOKID = "facebookId";
	}

	/**
	 * PREVIOUSRANK is "prevRank" here but "previousrank" in OverAllBoardColumns. The constants are
	 * not interchangeable between the two interfaces.
	 */
	public interface GlobalBoardColumns {
		String _ID = "_id";
		String FACEBOOKID = "facebookId";
		String SCORE = "points";
		String NAME = "name";
		String PHOTOURL = "photoURL";
		String PREVIOUSRANK = "prevRank";
		String RANK = "rank";
	}

	public interface OverAllBoardColumns {
		String _ID = "_id";
		String FACEBOOKID = "facebookId";
		String SCORE = "points";
		String GAMEID = "gameid";
		String PREVIOUSRANK = "previousrank";
		String RANK = "rank";
		String PREVIOUSSCORE = "prevScore";

	}

	/**
	 * USERPROGRESS is "userProgress" here but "userprogress" in LiveGameBoardColumns. The two
	 * differ only in case.
	 */
	public interface OverAllFriendsLeaderboardColumns {
		String _ID = "_id";
		String FACEBOOKID = "facebookId";
		String USERPROGRESS = "userProgress";
		String CURRENTSCORE = "currentScore";
		String PREVIOUSSCORE = "previousScore";
		String GAMEID = "gameId";
		String RANK = "rank";

	}

	/**
	 * The row id is exposed as CHAT_ID but its value is "_id". Android's CursorAdapter requires a
	 * column by that exact name, so the value has to stay "_id" for such adapters to work.
	 */
	public interface ChatMessageColumns {
		String CHAT_ID = "_id";
		String FRIEND_ID = "friendID";
		String MESSAGE = "message";
		String TIME_STAMP = "timeStamp";
		String DELIVERY_STATUS = "delivery_status";

	}

	/**
	 * Holds one last-chat entry per row, keyed by friendID with the same value as
	 * ChatMessageColumns.FRIEND_ID.
	 */
	public interface LastChatColumns {
		String _ID = "_id";
		String FRIEND_ID = "friendID";
		String LAST_CHAT = "lastChat";
	}

	/**
	 * STATE maps to "hasSeen" while CATEGORY maps to "state". The column literally named "state"
	 * is reached through CATEGORY. This interface declares no _ID key.
	 */
	public interface ContestColumns {
		String NAME = "name";
		String STATE = "hasSeen";
		String CONTESTID = "contestId";
		String CONTESTDESCRIPTION = "contestDescription";
		String IMAGEURL = "imageUrl";
		String CATEGORY = "state";
	}

	/**
	 * Declares no _ID key, so rows are identified here only by badgeId.
	 */
	public interface BadgesColumns {

		String BADGEID = "badgeId";
		String STATUS = "status";
		String NAME = "name";
		String POINTS = "points";
		String IMAGEURL = "imageUrl";
		String BADGEDESCRIPTION = "badgeDescription";
		String IS_COMPLETE = "isComplete";

	}

	/**
	 * Pairs a gameId with a badgeId and a score stored as "points". No _ID key is declared.
	 */
	public interface WinBadgesColumns {

		String GAME_ID = "gameId";
		String BADGEID = "badgeId";
		String SCORE = "points";
	}

	/**
	 * The authority is the host part of every CONTENT_URI below. It is public so code outside this
	 * class can reach it by name.
	 */
	public static final String CONTENT_AUTHORITY = "com.sytevan.content";
	private static final Uri BASE_CONTENT_URI = Uri.parse("content://"
			+ CONTENT_AUTHORITY);
	private static final String PATH_GAMELISTS = "Gamelists";
	private static final String PATH_QUESTIONS = "Questions";
	/**
	 * Backs Questions.CONTENT_QUES_JOIN_ANSWER only. It has no columns interface and no class of
	 * its own.
	 */
	private static final String PATH_QUESTIONS_JOIN_ANSWER = "QuestionsJoinAnswer";
	private static final String PATH_LIVESCORES = "LiveScores";
	private static final String PATH_ANSWERS = "Answers";
	private static final String PATH_USERS = "Users";
	private static final String PATH_USERSANSWERS = "UserAnswers";
	private static final String PATH_LIVEGAMEBOARD = "LiveGameBoard";
	private static final String PATH_LIVEGAME_GLOBAL_LEADER_BOARD = "LiveGameGlobalLearBoard";
	private static final String PATH_USERGAME = "UserGame";
	private static final String PATH_FBFRIENDS = "Fbfriends";
	private static final String PATH_GLOBAL_LEADER_BOARD = "GlobalLeaderBoard";
	private static final String PATH_OVERALL_LEADER_BOARD = "OverallLeaderBoard";
	private static final String PATH_OVERALL_FRIENDS_LEADER_BOARD = "OverallFrendsLeaderBoard";
	private static final String PATH_CHAT_MESSAGES = "ChatMessages";
	private static final String PATH_LAST_MESSAGES = "LastMessages";
	private static final String PATH_PENDING_MESSAGES = "pendingMessages";
	private static final String PATH_CONTESTLIST = "ContestList";
	private static final String PATH_BADGESLIST = "BadgesList";
	/**
	 * The segment value differs from the class name WinBadgesList. The URI carries the value, so
	 * the string must stay exactly as written.
	 */
	private static final String PATH_WINBADGESLIST = "win_bedges";

	/**
	 * Unlike most classes here, Gamelists has a builder but no matching get*Id reader.
	 */
	public static class Gamelists implements GamelistsColumns {
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_GAMELISTS).build();

		/**
		 * Expands to "vnd.android.cursor.dir/" plus the suffix, the Android form for a result of
		 * many rows. CONTENT_ITEM_TYPE uses "vnd.android.cursor.item/" for a single row.
		 */
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.gen.gamelistss";

		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd.gen.gamelists";

		public static Uri buildGameListUri(String object) {
			return CONTENT_URI.buildUpon().appendPath(object).build();
		}

	}

	public static class LiveScores implements LiveScoreColumns {

		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_LIVESCORES).build();

		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.gen.livescores";

		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd.gen.livescores";

		public static Uri buildLivescoresUri(String object) {
			return CONTENT_URI.buildUpon().appendPath(object).build();

		}

		/**
		 * For LiveScores/12, getPathSegments() returns the decoded list ["LiveScores", "12"], so
		 * get(1) gives "12". A bare CONTENT_URI has only one segment and get(1) throws
		 * IndexOutOfBoundsException. Segments after index 1 are ignored.
		 */
		public static String getLiveScoresId(Uri uri) {
			return uri.getPathSegments().get(1);
		}

	}

	public static class Questions implements QuestionsColumns {

		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_QUESTIONS).build();
		public static final Uri CONTENT_QUES_JOIN_ANSWER = BASE_CONTENT_URI
				.buildUpon().appendPath(PATH_QUESTIONS_JOIN_ANSWER).build();

		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.gen.questions";
		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd.gen.questions";

		public static Uri buildQuestionsUri(String object) {
			return CONTENT_URI.buildUpon().appendPath(object).build();
		}

		/**
		 * Reads index 1 whatever segment 0 is, so a URI built from CONTENT_QUES_JOIN_ANSWER with
		 * an appended id also returns that id.
		 */
		public static String getQuestionsId(Uri uri) {
			return uri.getPathSegments().get(1);
		}

	}

	public static class Answers implements AnswersColumns {

		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_ANSWERS).build();

		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.gen.answers";

		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd.gen.answers";

		public static Uri buildAnswersUri(String object) {
			return CONTENT_URI.buildUpon().appendPath(object).build();
		}

		/**
		 * Returns the decoded segment, so an id built from "a/b" comes back as "a/b".
		 */
		public static String getAnswersId(Uri uri) {
			return uri.getPathSegments().get(1);
		}

	}

	public static class Users implements UserColumns {
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_USERS).build();
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.gen.users";

		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd.gen.users";

		public static Uri buildUsersUri(String object) {
			return CONTENT_URI.buildUpon().appendPath(object).build();
		}

		/**
		 * Same index-1 read as the other readers. The lower-case name is the one callers must use.
		 */
		public static String getusersId(Uri uri) {

			return uri.getPathSegments().get(1);
		}
	}

	public static class UserAnswers implements UserAnswerColumns {

		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_USERSANSWERS).build();
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.gen.usersanswers";

		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd.gen.usersanswers";

		public static Uri buildUserAnswersUri(String object) {
			return CONTENT_URI.buildUpon().appendPath(object).build();
		}

		public static String getuserAnswersId(Uri uri) {
			return uri.getPathSegments().get(1);
		}

	}

	public static class LiveGameBoard implements LiveGameBoardColumns {

		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_LIVEGAMEBOARD).build();
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.gen.livegameboard";

		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd.gen.livegameboard";

		public static Uri buildLiveGameBoardUri(String object) {
			return CONTENT_URI.buildUpon().appendPath(object).build();
		}

		/**
		 * Returns the id segment of a LiveGameBoard URI. It needs at least two path segments.
		 */
		public static String getLiveGameBoardId(Uri uri) {
			return uri.getPathSegments().get(1);
		}

	}

	public static class LiveGameGlobalLeaderBoards implements
			LiveGameGlobalBoardColumns {

		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_LIVEGAME_GLOBAL_LEADER_BOARD).build();
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.gen.livegamegloballeaderboard";

		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd.gen.livegamegloballeaderboard";

		public static Uri buildLiveGameGlobalLeaderBoardUri(String object) {
			return CONTENT_URI.buildUpon().appendPath(object).build();
		}

		/**
		 * Reads segment 1 of a LiveGameGlobalLearBoard URI built by the method above.
		 */
		public static String getLiveGameGlobalLeaderBoardId(Uri uri) {
			return uri.getPathSegments().get(1);
		}

		public static class UserGames implements UserGameColumns {

			public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
					.appendPath(PATH_USERGAME).build();
			public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
					+ "/vnd.gen.usergames";

			public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
					+ "/vnd.gen.usergames";

			public static Uri buildUserGamesUri(String object) {
				return CONTENT_URI.buildUpon().appendPath(object).build();
			}

			/**
			 * The UserGame path has one segment, so the id sits at index 1 exactly as in the
			 * top-level classes.
			 */
			public static String getUserGamesId(Uri uri) {
				return uri.getPathSegments().get(1);
			}
		}

	}

	public static class FbFriends implements FbFriendsColumns {
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_FBFRIENDS).build();
		/**
		 * The MIME suffix keeps the mixed case "Fbfriends", matching the path value rather than
		 * lower-casing it like the other types.
		 */
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.gen.Fbfriends";

		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd.gen.Fbfriends";

		public static Uri buildFbFriendsUri(String object) {
			return CONTENT_URI.buildUpon().appendPath(object).build();
		}

		public static String getFbId(Uri uri) {

			return uri.getPathSegments().get(1);
		}
	}

	public static class GlobalLeaderBoards implements GlobalBoardColumns {
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_GLOBAL_LEADER_BOARD).build();
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.gen.globalleaderboard";

		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd.gen.globalleaderboard";

		public static Uri buildGlobalLeaderBoardUri(String object) {
			return CONTENT_URI.buildUpon().appendPath(object).build();
		}

		/**
		 * Reads the id from a GlobalLeaderBoard URI built by buildGlobalLeaderBoardUri.
		 */
		public static String getGlobalLeaderBoardId(Uri uri) {
			return uri.getPathSegments().get(1);
		}

	}

	public static class OverAllLeaderBoards implements OverAllBoardColumns {
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_OVERALL_LEADER_BOARD).build();
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.gen.overallleaderboard";

		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd.gen.overallleaderboard";

		public static Uri buildOverAllLeaderBoardUri(String object) {
			return CONTENT_URI.buildUpon().appendPath(object).build();
		}

		/**
		 * Same index-1 read, applied to OverallLeaderBoard URIs.
		 */
		public static String getOverAllLeaderBoardId(Uri uri) {

			return uri.getPathSegments().get(1);
		}

	}

	public static class OverAllFriendsLeaderBoard implements
			OverAllFriendsLeaderboardColumns {
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_OVERALL_FRIENDS_LEADER_BOARD).build();
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.gen.overallfriendsleaderboard";

		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd.gen.overallfriendsleaderboard";

		public static Uri buildOverAllFriendsLeaderBoardUri(String object) {
			return CONTENT_URI.buildUpon().appendPath(object).build();
		}

		/**
		 * Returns the second segment of an OverallFrendsLeaderBoard URI.
		 */
		public static String getOverAllFriendsLeaderBoardId(Uri uri) {
			return uri.getPathSegments().get(1);
		}
	}

	public static class ChatMessage implements ChatMessageColumns {
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_CHAT_MESSAGES).build();
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.gen.chatMessages";
		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd.gen.chatMessages";

		public static Uri buildChatMessageUri(String object) {

			return CONTENT_URI.buildUpon().appendPath(object).build();
		}

		public static String getChatMessagesId(Uri uri) {
			return uri.getPathSegments().get(1);
		}
	}

	/**
	 * Reuses ChatMessageColumns, so pending and sent messages share identical key values and
	 * differ only in URI and MIME type.
	 */
	public static class PendingMessages implements ChatMessageColumns {
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_PENDING_MESSAGES).build();
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.gen.pendingmessage";
		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd.gen.pendingmessage";

		public static Uri buildPendingMessageUri(String object) {

			return CONTENT_URI.buildUpon().appendPath(object).build();
		}

		/**
		 * Reads segment 1 of a pendingMessages URI. Only the method name mentions a board.
		 */
		public static String getPendingMessagBoardId(Uri uri) {
			return uri.getPathSegments().get(1);
		}
	}

	public static class LastChat implements LastChatColumns {
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_LAST_MESSAGES).build();
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.gen.lastMessage";
		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd.gen.lastMessage";

		public static Uri buildLastMessageUri(String object) {

			return CONTENT_URI.buildUpon().appendPath(object).build();
		}

		/**
		 * Reads the friend or row id placed at segment 1 by buildLastMessageUri.
		 */
		public static String getLastMessageId(Uri uri) {
			return uri.getPathSegments().get(1);
		}
	}
	
	

	/**
	 * Offers only a builder. No id reader exists for contest URIs.
	 */
	public static class Contestlist implements ContestColumns {
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_CONTESTLIST).build();
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.gen.contestlist";
		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd.gen.contestlist";

		public static Uri buildContestListUri(String object) {
			return CONTENT_URI.buildUpon().appendPath(object).build();
			
		}

	}

	public static class BadgesList implements BadgesColumns {
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_BADGESLIST).build();
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.gen.badgeslist";
		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd.gen.badgeslist";

		public static Uri buildBadgesListUri(String object) {
			return CONTENT_URI.buildUpon().appendPath(object).build();
			
		}

	}

	public static class WinBadgesList implements WinBadgesColumns {
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_WINBADGESLIST).build();
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.gen.winbadgeslist";
		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd.gen.winbadgeslist";

		/**
		 * Shares its name and signature with BadgesList.buildBadgesListUri but appends under
		 * win_bedges. Calls must be qualified with WinBadgesList to get this path.
		 */
		public static Uri buildBadgesListUri(String object) {
			return CONTENT_URI.buildUpon().appendPath(object).build();
			
		}

	}
	
	
	

}
