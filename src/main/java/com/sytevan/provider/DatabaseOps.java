/*
 * Static helpers that copy server response beans into the app's content-provider tables and read
 * single rows back out as beans. Every call goes through the ContentResolver of the
 * LivePlayApplication singleton. Many writers query by an id and then update or insert. Snapshot
 * tables such as the global and overall leaderboards and live scores are emptied with an
 * unconditional delete and then refilled. A status of -1 on an incoming game, question or badge
 * deletes the stored row instead of writing it. The readers build a GameBean or ContestBean from
 * the first matching row, or return null, and close their cursors before returning. No state is
 * kept between calls.
 */
package com.sytevan.provider;

import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.util.Log;

import com.sytevan.application.LivePlayApplication;
import com.sytevan.beans.BadgeList;
import com.sytevan.beans.ContestBean;
import com.sytevan.beans.ContestListApiBean;
import com.sytevan.beans.FriendsScoreList;
import com.sytevan.beans.GameBean;
import com.sytevan.beans.GameEnded;
import com.sytevan.beans.GameListApiBean;
import com.sytevan.beans.GameReceipt;
import com.sytevan.beans.GlobalLeaderboard;
import com.sytevan.beans.InvalidQuestion;
import com.sytevan.beans.LiveGameFriendsScore;
import com.sytevan.beans.LiveScore;
import com.sytevan.beans.Message;
import com.sytevan.beans.NewAnswer;
import com.sytevan.beans.NewQuestion;
import com.sytevan.beans.PrevGameList;
import com.sytevan.beans.Question;
import com.sytevan.beans.UserData;
import com.sytevan.utils.Constants;
import com.sytevan.utils.DateUtils;
import com.sytevan.utils.PrefrenceUtils;
import com.sytevan.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class DatabaseOps implements Constants{

	public DatabaseOps() {

	}
	/*
	 * Gamelist table
	 */
	public static void insertGameListInDB(GameListApiBean gamelistbean){
		// One ContentValues is reused for every game, and each put overwrites the previous game's
		// value for the same key. No lookup is made first, so a gameId that already has a row is
		// handed straight to insert. Every row gets the list-level lastUpdate, not a per-game
		// value.
		ContentValues values=new ContentValues();
		for(int i=0;i<gamelistbean.getGamelist().size();i++){
			// A status of -1 removes the game instead of writing it. For example, a game with id
			// 12 and status -1 runs the delete with selection "gameId=?" and argument "12".
			if(gamelistbean.getGamelist().get(i).getStatus()!=-1){
				values.put("gameId", gamelistbean.getGamelist().get(i).getGameID());
				values.put("status", gamelistbean.getGamelist().get(i).getStatus());
				values.put("title", gamelistbean.getGamelist().get(i).getTitle());
				values.put("line1" , gamelistbean.getGamelist().get(i).getLine1());
				values.put("line2", gamelistbean.getGamelist().get(i).getLine2());
				values.put("line3", gamelistbean.getGamelist().get(i).getLine3());
				values.put("dateTime", gamelistbean.getGamelist().get(i).getDateTime());
				values.put("matchType", gamelistbean.getGamelist().get(i).getMatchType());
				values.put("lastUpdate", gamelistbean.getLastUpdate());
				// The points column takes the game's score.
				values.put("points", gamelistbean.getGamelist().get(i).getScore());
				LivePlayApplication.getInstance().getContentResolver().insert(LivePlayContract.Gamelists.CONTENT_URI, values);
			}else{
				LivePlayApplication.getInstance().getContentResolver().delete(LivePlayContract.Gamelists.CONTENT_URI, "gameId=?" ,new String[]{gamelistbean.getGamelist().get(i).getGameID()+""});		
			}
		}
	}

	/**
	 * The steps run in this order: replace this game's top-three board, write the user's receipt
	 * row, update the Users row, replace the win badges, then append friends' scores. getTop3(),
	 * getUser() and getFriendsScore() are dereferenced without null checks.
	 */
	public static void insertGameReceiptData(GameReceipt gameReceiptBean) {
		ContentValues values=new ContentValues();
		Cursor cursor=null;

		// Every top-three row for this game is removed first, so a receipt with fewer entries than
		// the last one leaves no stale rows.
		LivePlayApplication.getInstance().getContentResolver().delete(LivePlayContract.LiveGameGlobalLeaderBoards.CONTENT_URI, "gameId =?  " , 
				new String[] { gameReceiptBean.getGameId()+"" });
		for(int i=0;i< gameReceiptBean.getTop3().size();i++){
			values.put("gameId", gameReceiptBean.getGameId());
			values.put("facebookId", gameReceiptBean.getTop3().get(i).getFbId());
			values.put("points", gameReceiptBean.getTop3().get(i).getGameScore());
			values.put("rank", gameReceiptBean.getTop3().get(i).getRank());
			values.put("name", gameReceiptBean.getTop3().get(i).getName());
			// The picture address is built from the Facebook id of the entry and requests the
			// large size.
			values.put("photoURL", "http://graph.facebook.com/"+gameReceiptBean.getTop3().get(i).getFbId()+"/picture?type=large");
			// The delete above already cleared this game's rows, so this lookup only finds a row
			// when the same facebookId occurs earlier in the same top3 list. In that case the
			// later entry updates the earlier row.
			cursor=LivePlayApplication.getInstance().getContentResolver().query(LivePlayContract.LiveGameGlobalLeaderBoards.CONTENT_URI, null, 
					"facebookId=? AND gameId =?  " , 
					new String[] { gameReceiptBean.getTop3().get(i).getFbId()+"", gameReceiptBean.getGameId()+"" }, null);
			if (cursor != null && cursor.getCount() > 0) {
				LivePlayApplication.getInstance().getContentResolver().update(LivePlayContract.LiveGameGlobalLeaderBoards.CONTENT_URI, values, "facebookId=? AND gameId =?  " , new String [] {gameReceiptBean.getTop3().get(i).getFbId()+"",gameReceiptBean.getGameId()+""});
			} else {
				LivePlayApplication.getInstance().getContentResolver().insert(LivePlayContract.LiveGameGlobalLeaderBoards.CONTENT_URI, values);
			}
			// Each pass opens its own cursor, so it is closed inside the loop before the next
			// query.
			if (cursor != null) {
				if (!cursor.isClosed()) {
					cursor.close();
				}
			}
		}

		// The receipt row is marked synced and receipt-available (both 1). Overall ranks and score
		// come from getAllGamesData(); the per-game score and rank come from getGameData().
		ContentValues uservalues=new ContentValues();
		uservalues.put("gameId", gameReceiptBean.getGameId());
		uservalues.put("isSynced", 1);
		uservalues.put("isGameReceiptAvailable", 1);
		uservalues.put("overaAllPreviousRank", gameReceiptBean.getUser().getAllGamesData().getPreviousRank());
		uservalues.put("overAllRank", gameReceiptBean.getUser().getAllGamesData().getCurrentRank());
		uservalues.put("overAllSCore", gameReceiptBean.getUser().getAllGamesData().getCurrentScore());
		uservalues.put("userScore", gameReceiptBean.getUser().getGameData().getGameScore());
		uservalues.put("userFacebookId", PrefrenceUtils.getFacebookId());
		uservalues.put("rank", gameReceiptBean.getUser().getGameData().getGameRank());
		LivePlayApplication.getInstance().getContentResolver().insert(LivePlayContract.LiveGameGlobalLeaderBoards.UserGames.CONTENT_URI, uservalues);
		// The Users row is matched by this device's id, not by Facebook id. It receives the
		// overall current score and the stored Facebook id.
		ContentValues userGlobalvalues=new ContentValues();
		userGlobalvalues.put("userScore", gameReceiptBean.getUser().getAllGamesData().getCurrentScore());
		userGlobalvalues.put("facebookId", PrefrenceUtils.getFacebookId());
		userGlobalvalues.put("deviceId", Util.getDeviceId(LivePlayApplication.getInstance().getApplicationContext()));
		// All win badges are cleared, not only those of this game, so after the call the table
		// holds just this receipt's badges.
		LivePlayApplication.getInstance().getContentResolver().delete(LivePlayContract.WinBadgesList.CONTENT_URI, null,null);
		LivePlayApplication.getInstance().getContentResolver().update(LivePlayContract.Users.CONTENT_URI, userGlobalvalues, "deviceId=? ", new String [] {Util.getDeviceId(LivePlayApplication.getInstance().getApplicationContext())+""});
		// The null test sits in the loop condition, so a receipt with no badge list writes no
		// badges.
		for(int i=0; gameReceiptBean.getBadges()!= null && i <gameReceiptBean.getBadges().size();i++){
			ContentValues badgeValues = new ContentValues();
			badgeValues.put("badgeId", gameReceiptBean.getBadges().get(i).badgeId);
			badgeValues.put("points", gameReceiptBean.getBadges().get(i).points);
			badgeValues.put("gameId", gameReceiptBean.getGameId());
			LivePlayApplication.getInstance().getContentResolver().insert(LivePlayContract.WinBadgesList.CONTENT_URI, badgeValues);
		}

		// Nothing is deleted first, so calling this twice for the same receipt inserts the
		// friends' rows twice.
		if(gameReceiptBean.getFriendsScore().size()>0){
			ContentValues overallFriendsLeaderBoardValues = new ContentValues();
			for(int i=0;i<gameReceiptBean.getFriendsScore().size();i++){
				overallFriendsLeaderBoardValues.put("currentScore", gameReceiptBean.getFriendsScore().get(i).getScore());
				overallFriendsLeaderBoardValues.put("previousScore", gameReceiptBean.getFriendsScore().get(i).getPreviousScore());
				overallFriendsLeaderBoardValues.put("gameId", gameReceiptBean.getGameId());
				overallFriendsLeaderBoardValues.put("facebookId", gameReceiptBean.getFriendsScore().get(i).getFbId());
				LivePlayApplication.getInstance().getContentResolver().insert(LivePlayContract.OverAllFriendsLeaderBoard.CONTENT_URI, overallFriendsLeaderBoardValues);
			}
		}
	}

	/**
	 * Writes the two overall rank columns on the current user's receipt row for the given game.
	 * The row is matched on the stored Facebook id plus the gameId.
	 */
	public static void updatePreviousRank(long prerank,long curRank, int gameid) {
		ContentValues values = new ContentValues();
		values.put("overallPreviousFacebookRank", prerank);
		values.put("overallCurretnRank", curRank);
		LivePlayApplication.getInstance().getContentResolver().update(LivePlayContract.LiveGameGlobalLeaderBoards.UserGames.CONTENT_URI, values, "userFacebookId=? AND gameId =?  " , new String [] {	PrefrenceUtils.getFacebookId()+"",gameid+""});

	}

	/**
	 * Upserts each friend's score into the live game board keyed only by facebookId, so a friend
	 * has at most one row here whatever the game. The values object is reused, and only facebookId
	 * and points are put for each friend.
	 */
	public static void insertFriendsScore(FriendsScoreList friendsScoreListBean) {
		ContentValues values=new ContentValues();
		Cursor cursor=null;
		for(int i=0;i< friendsScoreListBean.getFriendsScore().size();i++){
			values.put("facebookId", friendsScoreListBean.getFriendsScore().get(i).getFbId());
			values.put("points", friendsScoreListBean.getFriendsScore().get(i).getScore());
			try{
				cursor=LivePlayApplication.getInstance().getContentResolver().query(LivePlayContract.LiveGameBoard.CONTENT_URI, null, 
						"facebookId=? "  , new String[] { friendsScoreListBean.getFriendsScore().get(i).getFbId()+"" }, null);
				if (cursor != null && cursor.getCount() > 0) {
					LivePlayApplication.getInstance().getContentResolver().update(LivePlayContract.LiveGameBoard.CONTENT_URI, values, "facebookId=? " , new String [] {friendsScoreListBean.getFriendsScore().get(i).getFbId()+""});

				} else {
					LivePlayApplication.getInstance().getContentResolver().insert(LivePlayContract.LiveGameBoard.CONTENT_URI, values);
				}
			}finally{
				// The finally closes the cursor each pass, even if the update or insert throws.
				if (cursor != null) {
					cursor.close();
				}
			}

			if (cursor != null) {
				if (!cursor.isClosed()) {
					cursor.close();
				}
			}
		}

	}

	/**
	 * Matches on questionId alone, so a question id stored under several games is reset in all of
	 * them.
	 */
	public static void setQuestionStateOld(String questionID) {
		ContentValues values = new ContentValues();
		values.put("isNew", 0);
		LivePlayApplication.getInstance().getContentResolver().update(LivePlayContract.Questions.CONTENT_URI, values, "questionId =?", new String [] {questionID});

	}

	/**
	 * The table is emptied first, so after this call it holds only this score line.
	 */
	public static void insertLiveGameScoreInDB(LiveScore livescore) {
		LivePlayApplication.getInstance().getContentResolver().delete(LivePlayContract.LiveScores.CONTENT_URI, null ,null);
		ContentValues values=new ContentValues();
		values.put("gameId", livescore.getGameId());
		values.put("line1", livescore.getLine1());
		values.put("line2" , livescore.getLine2());
		values.put("line3", livescore.getLine3());
		LivePlayApplication.getInstance().getContentResolver().insert(LivePlayContract.LiveScores.CONTENT_URI, values);


	}

	/**
	 * The answer rows are inserted before their question row, each sharing the question's gameid
	 * and questionId. The question's time string is stored as milliseconds via DateUtils, and
	 * timestamp records when the row was written.
	 */
	public static void insertQuestionAnswerInDB(Question newquestion) {
		ContentValues questionvalues=new ContentValues();
		ContentValues answervalues=new ContentValues();
		questionvalues.put("gameid" , newquestion.getGameId());
		questionvalues.put("questionId", newquestion.getQuestionId());
		questionvalues.put("questionText", newquestion.getQuestionText());
		questionvalues.put("status", newquestion.getQStatus());
		questionvalues.put("points", newquestion.getScore());
		questionvalues.put("correctAnswer", newquestion.getCorrectAnswer());
		questionvalues.put("timeToAnswer", newquestion.getTimeToAnswer());
		questionvalues.put("questionTime", DateUtils.convertDateTomillis(newquestion.getQuestionTime()));
		questionvalues.put("timestamp", System.currentTimeMillis());
		// One ContentValues is reused for all answers; every key is put again on each pass, so no
		// value leaks from the previous answer.
		for(int j=0;j<newquestion.getAnswers().size();j++){
			answervalues.put("gameid", newquestion.getGameId());
			answervalues.put("questionId", newquestion.getQuestionId());
			answervalues.put("answersId", newquestion.getAnswers().get(j).getAnswersId());
			answervalues.put("points", newquestion.getAnswers().get(j).getPoints());
			answervalues.put("answerText", newquestion.getAnswers().get(j).getAnswerText());
			LivePlayApplication.getInstance().getContentResolver().insert(LivePlayContract.Answers.CONTENT_URI, answervalues);
		}
		LivePlayApplication.getInstance().getContentResolver().insert(LivePlayContract.Questions.CONTENT_URI, questionvalues);


	}

	/**
	 * Returns only the questions that had no stored row before this call. For example, incoming
	 * ids 5 (status -1), 6 (already stored) and 7 (unknown) lead to: 5 deleted with its answers, 6
	 * given a new correctAnswer and timestamp, and 7 inserted with its answers. The returned list
	 * holds just question 7.
	 */
	public static ArrayList<Question> insertUpdateQuestionAnswerInDB(NewQuestion newquestion) {
		ArrayList<Question> newAddedQuestion = new ArrayList<Question>();
		if(newquestion.getQuestions().size()>0){
			for(int i=0; i<newquestion.getQuestions().size() ;i++){
				ContentValues questionvalues1=new ContentValues();
				ContentValues answervalues=new ContentValues();
				if(newquestion.getQuestions().get(i).getQStatus()==-1){
					// Both deletes match on questionId alone, across all games.
					LivePlayApplication.getInstance().getContentResolver().delete(LivePlayContract.Questions.CONTENT_URI, "questionId=?" ,new String[]{newquestion.getQuestions().get(i).getQuestionId()+""});
					LivePlayApplication.getInstance().getContentResolver().delete(LivePlayContract.Answers.CONTENT_URI, "questionId=?" ,new String[]{newquestion.getQuestions().get(i).getQuestionId()+""});

				}else{
					Cursor cursor1=null;

					cursor1=LivePlayApplication.getInstance().getContentResolver().query(LivePlayContract.Questions.CONTENT_URI, null, 
							"questionId=? "  , new String[] { newquestion.getQuestions().get(i).getQuestionId()+"" }, null);
					if (cursor1 != null && cursor1.getCount() > 0) {
						ContentValues questionupdatevalues=new ContentValues();
						// The query already filtered on this questionId, so every row passes the
						// comparison and the useranswer of the last row wins. The stored user
						// answer is carried into the update unchanged.
						for(int j=0;j< cursor1.getCount();j++){
							cursor1.moveToPosition(j);
							if(cursor1.getInt(cursor1.getColumnIndex("questionId"))==newquestion.getQuestions().get(i).getQuestionId()){
								questionupdatevalues.put("useranswer", cursor1.getInt(cursor1.getColumnIndex("useranswer")));	
							}
						}
						questionupdatevalues.put("correctAnswer", newquestion.getQuestions().get(i).getCorrectAnswer());
						questionupdatevalues.put("timestamp", System.currentTimeMillis());
						// This update is scoped by gameid as well, while the lookup was not. A
						// questionId stored only under another game is found, so it is neither
						// updated here nor inserted below.
						LivePlayApplication.getInstance().getContentResolver().update(LivePlayContract.Questions.CONTENT_URI,questionupdatevalues, "gameid=? AND questionId =?  " , new String [] {	newquestion.getGameId()+"",	newquestion.getQuestions().get(i).getQuestionId()+""});

					} else {
						// The question is recorded as newly added before its insert runs.
						newAddedQuestion.add(newquestion.getQuestions().get(i));
						questionvalues1.put("gameid" , newquestion.getGameId());
						questionvalues1.put("questionId", newquestion.getQuestions().get(i).getQuestionId());
						questionvalues1.put("questionText", newquestion.getQuestions().get(i).getQuestionText());
						questionvalues1.put("status", newquestion.getQuestions().get(i).getQStatus());
						// An empty or null score is stored as the text "Pre-match".
						questionvalues1.put("points", StringUtils.isEmpty(newquestion.getQuestions().get(i).getScore()) ? "Pre-match" : newquestion.getQuestions().get(i).getScore());
						questionvalues1.put("correctAnswer", newquestion.getQuestions().get(i).getCorrectAnswer());
						questionvalues1.put("questionTime", DateUtils.convertDateTomillis(newquestion.getQuestions().get(i).getQuestionTime()));
						questionvalues1.put("timeToAnswer", newquestion.getQuestions().get(i).getTimeToAnswer());
						questionvalues1.put("contestId",newquestion.getQuestions().get(i).getContestId());
						questionvalues1.put("questionType",newquestion.getQuestions().get(i).getQuestionType());
						questionvalues1.put("timestamp", System.currentTimeMillis());
						LivePlayApplication.getInstance().getContentResolver().insert(LivePlayContract.Questions.CONTENT_URI, questionvalues1);
						// Here the answers go in after their question row. The answer values are
						// put fresh for each answer.
						for(int j=0;j<newquestion.getQuestions().get(i).getAnswers().size();j++){
							answervalues.put("gameid", newquestion.getGameId());
							answervalues.put("questionId", newquestion.getQuestions().get(i).getQuestionId());
							answervalues.put("answersId", newquestion.getQuestions().get(i).getAnswers().get(j).getAnswersId());
							answervalues.put("points", newquestion.getQuestions().get(i).getAnswers().get(j).getPoints());
							answervalues.put("answerText", newquestion.getQuestions().get(i).getAnswers().get(j).getAnswerText());
							LivePlayApplication.getInstance().getContentResolver().insert(LivePlayContract.Answers.CONTENT_URI, answervalues);
						}	
					}
					if (cursor1 != null) {
						if (!cursor1.isClosed()) {
							cursor1.close();
						}
					}
				}
			}
		}
		return newAddedQuestion;

	}

	/**
	 * Stores the announced answer id as the question's correctAnswer and raises isNew to 1. The
	 * row is matched on gameid and questionId.
	 */
	public static void updateQuestionAnswerInDB(NewAnswer newanswer) {
		ContentValues values  = new ContentValues();
		values.put("correctAnswer" , newanswer.getAnswerId());
		values.put("isNew" , 1);
		values.put("timestamp", System.currentTimeMillis());
		LivePlayApplication.getInstance().getContentResolver().update(LivePlayContract.Questions.CONTENT_URI, values, "gameid=? AND questionId =?  " , new String [] {	newanswer.getGameId()+"",	newanswer.getQuestionId()+""});

	}

	/**
	 * The first update matches questionId alone and writes isNew and status as strings. The second
	 * matches gameid plus questionId and writes status as the integer -1, so the row in the named
	 * game gets status written twice.
	 */
	public static void updateInvalidQuestionAnswerInDB(InvalidQuestion invalid) {
		ContentValues values  = new ContentValues();
		values.put("isNew" , "1");
		values.put("status" , "-1");
		LivePlayApplication.getInstance().getContentResolver().update(LivePlayContract.Questions.CONTENT_URI, values, "questionId=?" ,new String[]{invalid.getQuestionId()+""});
		ContentValues values1  = new ContentValues();
		values1.put("status" , -1);
		LivePlayApplication.getInstance().getContentResolver().update(LivePlayContract.Questions.CONTENT_URI, values1, "gameid=? AND questionId =?  " , new String [] {	invalid.getGameId()+"",	invalid.getQuestionId()+""});

	}

	/**
	 * The live score line is cleared, then the game's status and three text lines are replaced. If
	 * no row has that gameId, the update changes nothing.
	 */
	public static void updateGameStatusinGameListDb(GameEnded gameEnded){
		LivePlayApplication.getInstance().getContentResolver().delete(LivePlayContract.LiveScores.CONTENT_URI, null ,null);
		ContentValues values = new ContentValues();
		values.put("status", gameEnded.getStatus());
		values.put("line1", gameEnded.getLine1());
		values.put("line2" , gameEnded.getLine2());
		values.put("line3", gameEnded.getLine3());
		LivePlayApplication.getInstance().getContentResolver().update(LivePlayContract.Gamelists.CONTENT_URI, values, "gameId=? " , new String [] {gameEnded.getGameId()+""});
	}

	public static void deleteLiveScores(){
		LivePlayApplication.getInstance().getContentResolver().delete(LivePlayContract.LiveScores.CONTENT_URI, null ,null);
	}

	public static void deleteLiveFriendsScore() {
		LivePlayApplication.getInstance().getContentResolver().delete(LivePlayContract.LiveGameBoard.CONTENT_URI, null ,null);
	}

	/**
	 * The table is emptied and then refilled, so after the call it mirrors exactly the received
	 * leaderboard; an empty list leaves it empty.
	 */
	public static void insertGlobalLb(GlobalLeaderboard globalLbListBean){
		LivePlayApplication.getInstance().getContentResolver().delete(LivePlayContract.GlobalLeaderBoards.CONTENT_URI, null ,null);
		ContentValues values=new ContentValues();
		for(int i=0;i<globalLbListBean.getLeaderBoard().size();i++){
			values.put("facebookId", globalLbListBean.getLeaderBoard().get(i).getFbId());
			values.put("points", globalLbListBean.getLeaderBoard().get(i).getCurrentScore());
			values.put("name", globalLbListBean.getLeaderBoard().get(i).getName());
			values.put("prevRank", globalLbListBean.getLeaderBoard().get(i).getPreviousRank());
			values.put("rank", globalLbListBean.getLeaderBoard().get(i).getCurrentRank());
			LivePlayApplication.getInstance().getContentResolver().insert(LivePlayContract.GlobalLeaderBoards.CONTENT_URI, values);
		}

	}

	/**
	 * The same full-replace pattern, storing current and previous score and rank for each friend.
	 */
	public static void insertOverAllLb(List<LiveGameFriendsScore> lbFriendsList) throws RemoteException, OperationApplicationException{
		LivePlayApplication.getInstance().getContentResolver().delete(LivePlayContract.OverAllLeaderBoards.CONTENT_URI, null ,null);
		ContentValues values=new ContentValues();
		for(int i=0;i<lbFriendsList.size();i++){			
			values.put("facebookId", lbFriendsList.get(i).getFbId());
			values.put("points", lbFriendsList.get(i).getCurrentScore());
			values.put("prevScore", lbFriendsList.get(i).getPreviousScore());
			values.put("rank", lbFriendsList.get(i).getRank());
			values.put("previousrank", lbFriendsList.get(i).getPreviousRank());
			LivePlayApplication.getInstance().getContentResolver().insert(LivePlayContract.OverAllLeaderBoards.CONTENT_URI, values);
		}

	}

	/**
	 * Returns the first game whose status is 1, or null when none exists.
	 */
	public static GameBean getLiveGame(){
		Cursor cursor = LivePlayApplication.getInstance().getContentResolver()
				.query(LivePlayContract.Gamelists.CONTENT_URI, null,
						new String("status=?")
						, new String[] { "1" },
						null);
		GameBean liveGame = null;
		// The guard checks the column count, not the row count. With no matching rows, moveToFirst
		// returns false and liveGame stays null. The while loop always breaks after the first row,
		// so it reads at most one.
		if (cursor != null && cursor.getColumnCount() != 0) {
			while (cursor.moveToFirst()) {
				liveGame = new GameBean();
				liveGame.setGameID(cursor.getInt(cursor.getColumnIndex("gameId")));
				liveGame.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
				liveGame.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				liveGame.setLine1(cursor.getString(cursor.getColumnIndex("line1")));
				liveGame.setLine2(cursor.getString(cursor.getColumnIndex("line2")));
				liveGame.setLine3(cursor.getString(cursor.getColumnIndex("line3")));
				liveGame.setDateTime(cursor.getString(cursor.getColumnIndex("dateTime")));
				liveGame.setMatchType(cursor.getString(cursor.getColumnIndex("matchType")));

				break;
			}
		}
		if (cursor != null) {
			if (!cursor.isClosed()) {
				cursor.close();
			}
		}
		return liveGame;
	}

	/**
	 * Looks up one game by id and maps the first matching row to a GameBean. It returns null when
	 * there is no row. The finally closes the cursor even if a column read throws.
	 */
	public static GameBean getGameBean(int gameID){
		Cursor cursor = null;
		GameBean game = null;
		try {
			cursor = LivePlayApplication.getInstance().getContentResolver()
					.query(LivePlayContract.Gamelists.CONTENT_URI, null,
							new String("gameId=?")
							, new String[] { "" + gameID },
							null);
			if (cursor != null && cursor.getColumnCount() != 0) {
				while (cursor.moveToFirst()) {
					game = new GameBean();
					game.setGameID(cursor.getInt(cursor.getColumnIndex("gameId")));
					game.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
					game.setTitle(cursor.getString(cursor.getColumnIndex("title")));
					game.setLine1(cursor.getString(cursor.getColumnIndex("line1")));
					game.setLine2(cursor.getString(cursor.getColumnIndex("line2")));
					game.setLine3(cursor.getString(cursor.getColumnIndex("line3")));
					game.setDateTime(cursor.getString(cursor.getColumnIndex("dateTime")));
					game.setMatchType(cursor.getString(cursor.getColumnIndex("matchType")));
					break;
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (cursor != null) {
			if (!cursor.isClosed()) {
				cursor.close();
			}
		}
		return game;
	}

	/**
	 * Status 3 rows are ordered by dateTime descending. The sort string also carries LIMIT 1, so
	 * the query asks for just the newest.
	 */
	public static GameBean getPrevCompleteGame(){
		Cursor cursor = null;
		GameBean game = null;
		try {
			cursor = LivePlayApplication.getInstance().getContentResolver()
					.query(LivePlayContract.Gamelists.CONTENT_URI, null,
							new String("status=?")
							, new String[] { "3" },
							"dateTime DESC LIMIT 1");
			if (cursor != null && cursor.getColumnCount() != 0) {
				while (cursor.moveToFirst()) {
					game = new GameBean();
					game.setGameID(cursor.getInt(cursor.getColumnIndex("gameId")));
					game.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
					game.setTitle(cursor.getString(cursor.getColumnIndex("title")));
					game.setLine1(cursor.getString(cursor.getColumnIndex("line1")));
					game.setLine2(cursor.getString(cursor.getColumnIndex("line2")));
					game.setLine3(cursor.getString(cursor.getColumnIndex("line3")));
					game.setDateTime(cursor.getString(cursor.getColumnIndex("dateTime")));
					game.setMatchType(cursor.getString(cursor.getColumnIndex("matchType")));
					break;
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (cursor != null) {
			if (!cursor.isClosed()) {
				cursor.close();
			}
		}
		return game;
	}

	/**
	 * The earliest row with status 0, by ascending dateTime.
	 */
	public static GameBean getNextScheduledGame(){
		Cursor cursor = null;
		GameBean game = null;
		try {
			cursor = LivePlayApplication.getInstance().getContentResolver()
					.query(LivePlayContract.Gamelists.CONTENT_URI, null,
							new String("status=?")
							, new String[] { "0" },
							"dateTime ASC LIMIT 1");
			if (cursor != null && cursor.getColumnCount() != 0) {
				while (cursor.moveToFirst()) {
					game = new GameBean();
					game.setGameID(cursor.getInt(cursor.getColumnIndex("gameId")));
					game.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
					game.setTitle(cursor.getString(cursor.getColumnIndex("title")));
					game.setLine1(cursor.getString(cursor.getColumnIndex("line1")));
					game.setLine2(cursor.getString(cursor.getColumnIndex("line2")));
					game.setLine3(cursor.getString(cursor.getColumnIndex("line3")));
					game.setDateTime(cursor.getString(cursor.getColumnIndex("dateTime")));
					game.setMatchType(cursor.getString(cursor.getColumnIndex("matchType")));
					break;
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (cursor != null) {
			if (!cursor.isClosed()) {
				cursor.close();
			}
		}
		return game;
	}


	/**
	 * The row with the latest dateTime, whatever its status.
	 */
	public static GameBean getLastGame(){
		Cursor cursor = null;
		GameBean game = null;
		try {
			cursor = LivePlayApplication.getInstance().getContentResolver()
					.query(LivePlayContract.Gamelists.CONTENT_URI, null,
							null, null,
							"dateTime DESC LIMIT 1");
			if (cursor != null && cursor.getColumnCount() != 0) {
				while (cursor.moveToFirst()) {
					game = new GameBean();
					game.setGameID(cursor.getInt(cursor.getColumnIndex("gameId")));
					game.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
					game.setTitle(cursor.getString(cursor.getColumnIndex("title")));
					game.setLine1(cursor.getString(cursor.getColumnIndex("line1")));
					game.setLine2(cursor.getString(cursor.getColumnIndex("line2")));
					game.setLine3(cursor.getString(cursor.getColumnIndex("line3")));
					game.setDateTime(cursor.getString(cursor.getColumnIndex("dateTime")));
					game.setMatchType(cursor.getString(cursor.getColumnIndex("matchType")));
					break;
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (cursor != null) {
			if (!cursor.isClosed()) {
				cursor.close();
			}
		}
		return game;
	}

	/**
	 * Runs the same query as getPrevCompleteGame, so both return the same row.
	 */
	public static GameBean getLastEndedGame(){
		Cursor cursor = null;
		GameBean game = null;
		try {
			cursor = LivePlayApplication.getInstance().getContentResolver()
					.query(LivePlayContract.Gamelists.CONTENT_URI, null,
							new String("status=?")
							, new String[] { "3" },
							"dateTime DESC LIMIT 1");
			if (cursor != null && cursor.getColumnCount() != 0) {
				while (cursor.moveToFirst()) {
					game = new GameBean();
					game.setGameID(cursor.getInt(cursor.getColumnIndex("gameId")));
					game.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
					game.setTitle(cursor.getString(cursor.getColumnIndex("title")));
					game.setLine1(cursor.getString(cursor.getColumnIndex("line1")));
					game.setLine2(cursor.getString(cursor.getColumnIndex("line2")));
					game.setLine3(cursor.getString(cursor.getColumnIndex("line3")));
					game.setDateTime(cursor.getString(cursor.getColumnIndex("dateTime")));
					game.setMatchType(cursor.getString(cursor.getColumnIndex("matchType")));
					break;
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (cursor != null) {
			if (!cursor.isClosed()) {
				cursor.close();
			}
		}
		return game;
	}

	/**
	 * Flags the user's answer to one question as sent, matching userId to the given Facebook id.
	 * It goes through the application context's resolver rather than the application's own.
	 */
	public static void setAnswerSent(int questionID,String fbId){
		ContentValues values = new ContentValues();
		values.put("isAnswerSend", "1");

		LivePlayApplication.getInstance().getApplicationContext().getContentResolver().update(LivePlayContract.UserAnswers.CONTENT_URI, values, new String("userId=? AND questionId=?"), new String[]{fbId,questionID+""} );
	}

	/**
	 * Each game's points are updated by gameId; games in the list with no stored row are skipped
	 * silently by the update.
	 */
	public static void updateGameScore(PrevGameList gameScoreList) {
		for (int i=0;i<gameScoreList.getGameScore().size() ; i++){
			ContentValues values= new ContentValues();
			values.put("points",gameScoreList.getGameScore().get(i).getGameScore());
			LivePlayApplication.getInstance().getContentResolver().update(LivePlayContract.Gamelists.CONTENT_URI, values,"gameId=?",
					new String [] {gameScoreList.getGameScore().get(i).getGameId()+""});
		}
	}

	/**
	 * Sums the points of every correctly answered question. With a null cursor it queries the
	 * current played game's questions whose useranswer equals correctAnswer, excluding
	 * correctAnswer 0. Each row's correctAnswer and questionId select one answer row, whose points
	 * are added. For example, two right answers worth 10 and 25 give 35. A supplied cursor must
	 * expose correctAnswer and questionId. It is walked from its current position with moveToNext
	 * and is left open for the caller.
	 */
	public static int getUserTotalPoints(Cursor tempcursor){
		boolean isCreateHere = false;
		Cursor pointscursor = null;
		Cursor cursor= null;
		if(tempcursor==null){
			isCreateHere = true;
			cursor=LivePlayApplication.getInstance().getContentResolver().query(LivePlayContract.Questions.CONTENT_URI, new String[] {"correctAnswer","questionId"}, 
					new String("correctAnswer=useranswer AND correctAnswer !=?  AND gameid =?"),new String[]{"0",PrefrenceUtils.getUserPlayedLiveGameId()+""} , null);
		}else{
			cursor=tempcursor;
		}
		int totalPoints=0;
		while(cursor.moveToNext()){
			pointscursor= LivePlayApplication.getInstance().getContentResolver().query(LivePlayContract.Answers.CONTENT_URI, new String[]{"points"},
					"answersId =? AND questionId =? " , new String[]{(cursor.getString(cursor.getColumnIndex("correctAnswer")))+"",
					Integer.parseInt(cursor.getString(cursor.getColumnIndex("questionId")))+""}, null);
			if((pointscursor!=null) && (pointscursor.getCount() != 0)){
				pointscursor.moveToFirst();
				String points = pointscursor.getString(pointscursor.getColumnIndex("points"));
				// The points text is parsed as an int; a null or non-numeric value throws
				// NumberFormatException.
				totalPoints += Integer.parseInt(points);
			}
			if (pointscursor != null) {
				if (!pointscursor.isClosed()) {
					pointscursor.close();
				}
			}
		}
		// Only the cursor created inside this method is closed.
		if(isCreateHere){
			if (cursor != null) {
				if (!cursor.isClosed()) {
					cursor.close();
				}
			}
		}
		return totalPoints;
	}

	/**
	 * An unknown contest is inserted without a hasSeen value. A known one is updated, and if its
	 * stored state is 1 an admin chat message is posted. The cursor is used without a null check.
	 */
	public static void insertContestListInDB(ContestListApiBean contestlistbean) {

		ContentValues values=new ContentValues();
		for(int i=0;i<contestlistbean.getContestlist().size();i++){
			// Cleared so that hasSeen=0 of an earlier stored contest is not carried to a new one.
			values.clear();
			values.put("contestId", contestlistbean.getContestlist().get(i).getId());
			values.put("contestDescription", contestlistbean.getContestlist().get(i).getDescription());
			values.put("name" , contestlistbean.getContestlist().get(i).getName());
			values.put("imageUrl", contestlistbean.getContestlist().get(i).getImageUrl());
			
			Cursor cursor = LivePlayApplication.getInstance().getContentResolver().query(LivePlayContract.Contestlist.CONTENT_URI, null,
					"contestId =?",
					new String[]{contestlistbean.getContestlist().get(i).getId()+""}, null);
			
			if(cursor.getCount()==0){
				LivePlayApplication.getInstance().getContentResolver().insert(LivePlayContract.Contestlist.CONTENT_URI, values);
			}else{
				// The update only touches rows whose hasSeen is still -1.
				values.put("hasSeen", 0);
				LivePlayApplication.getInstance().getContentResolver().update(LivePlayContract.Contestlist.CONTENT_URI,values, "contestId =? AND hasSeen =?", 
						new String[]{contestlistbean.getContestlist().get(i).getId()+"",-1+""});
				
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						// The state comes from the row read before the update, which does not
						// write state. So a stored contest with state 1 posts a new admin message
						// on every list that includes it.
						int state=cursor.getInt(cursor.getColumnIndex("state"));
						if(state==1){
							insertAdminContestMessage(contestlistbean.getContestlist().get(i).getId()+"");
						}
					}
				}
				

			}
			cursor.close();
		}

	}

	/**
	 * Nothing happens when the stored Facebook id is "0". Otherwise the contest row is read back
	 * by id and turned into one received chat message.
	 */
	public static void insertAdminContestMessage(String contestId){
		if(!PrefrenceUtils.getFacebookId().equals("0")){
			Cursor cursor = LivePlayApplication.getInstance().getContentResolver().query(LivePlayContract.Contestlist.CONTENT_URI, null,
					"contestId =?" , new String[] {contestId}, null);
			if (cursor != null) {
				if (cursor.getCount() != 0) {
					if (cursor.moveToFirst()) {
						// The message text is "name : description" from the stored contest row,
						// sent with status 5 (received) from "admin".
						Message adminContestMessage = new Message(Util.getNextChatId(), (cursor.getString(cursor.getColumnIndex("name")))+
								" : "+(cursor.getString(cursor.getColumnIndex("contestDescription"))), Message.MESSAGE_STATUS_RECEIVED, System.currentTimeMillis(), "admin");
						ChatDAO.insertReceivedMessage(adminContestMessage);
					}
				}
				cursor.close();
			}
		}
	}

	/**
	 * Returns true when at least one stored friend row carries this Facebook id. The cursor is
	 * closed on both return paths.
	 */
	public static boolean isHaveFriendWithId(String faceBookId) {
		
		Cursor cursor = LivePlayApplication.getInstance().getContentResolver().query(LivePlayContract.FbFriends.CONTENT_URI, null, 
				"facebookId =?", new String[]{faceBookId}, null);
		
		if(cursor.getCount()!=0){
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}
	

	/**
	 * Maps the first contest row with this id to a ContestBean, or returns null when none exists.
	 */
	public static ContestBean getContestDesc(int contestId){
		Cursor cursor = null;
		ContestBean contestBean = null;
		try {
			cursor = LivePlayApplication.getInstance().getContentResolver()
					.query(LivePlayContract.Contestlist.CONTENT_URI, null,
							new String("contestId=?")
							, new String[] { "" + contestId },
							null);
			if (cursor != null && cursor.getColumnCount() != 0) {
				while (cursor.moveToFirst()) {
					contestBean = new ContestBean();
					contestBean.setId(cursor.getInt(cursor.getColumnIndex("contestId")));
					contestBean.setName(cursor.getString(cursor.getColumnIndex("name")));
					contestBean.setDescription(cursor.getString(cursor.getColumnIndex("contestDescription")));
					contestBean.setImageUrl(cursor.getString(cursor.getColumnIndex("imageUrl")));
					break;
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (cursor != null) {
			if (!cursor.isClosed()) {
				cursor.close();
			}
		}
		return contestBean;
	}
	
	
	/**
	 * Unlike insertGameReceiptData, there is no prior delete and no lookup, so each call adds
	 * rows. Points here come from getScore() rather than getGameScore(). A null or empty top3
	 * writes nothing.
	 */
	public static void insertEndInningData(GameReceipt gameReceiptBean) {
		ContentValues values=new ContentValues();
		if(gameReceiptBean.getTop3()!=null && gameReceiptBean.getTop3().size()>0){
			
			for(int i=0;i< gameReceiptBean.getTop3().size();i++){
				values.put("gameId", gameReceiptBean.getGameId());
				values.put("facebookId", gameReceiptBean.getTop3().get(i).getFbId());
				values.put("points", gameReceiptBean.getTop3().get(i).getScore());
				values.put("rank", gameReceiptBean.getTop3().get(i).getRank());
				values.put("name", gameReceiptBean.getTop3().get(i).getName());
				values.put("photoURL", "http://graph.facebook.com/"+gameReceiptBean.getTop3().get(i).getFbId()+"/picture?type=large");
				LivePlayApplication.getInstance().getContentResolver().insert(LivePlayContract.LiveGameGlobalLeaderBoards.CONTENT_URI, values);
			}	
		}
		
	}
	
	/**
	 * Returns true only when the contest has a row whose hasSeen is not -1. A row with hasSeen 0
	 * gives true, a row with hasSeen -1 gives false, and no row gives false. The finally closes
	 * the cursor on the early-return path too.
	 */
	public static boolean isContestAddedWithId(String id) {
		Cursor cursor=null;
		try{
		  cursor = LivePlayApplication.getInstance().getContentResolver().query(LivePlayContract.Contestlist.CONTENT_URI, null,
					"contestId =?",
					new String[]{id}, null);
			// When the count is nonzero, moveToFirst succeeds, so the result rests on the hasSeen
			// test.
			if(cursor.getCount()!=0 && (!cursor.moveToFirst() || cursor.getInt(cursor.getColumnIndex("hasSeen"))!=-1)){
				return true;
			}
			cursor.close();
			return false;
		}finally{
			if (cursor != null) {
				if (!cursor.isClosed()) {
					cursor.close();
				}
			}
		}
	}
	
	/**
	 * Upserts each badge by badgeId with isComplete "1"; status -1 deletes the badge instead. The
	 * cursor is used without a null check.
	 */
	public static void insertBadgesListInDB(BadgeList badgelistbean){
		ContentValues values=new ContentValues();
		for(int i=0;i<badgelistbean.getBadgeList().size();i++){
			// Cleared so that the status of an earlier inserted badge is not carried to an update.
			values.clear();
			if(badgelistbean.getBadgeList().get(i).getStatus()!=-1){
				values.put("badgeId", badgelistbean.getBadgeList().get(i).getId());
				values.put("badgeDescription", badgelistbean.getBadgeList().get(i).getDescription());
				values.put("imageUrl" , badgelistbean.getBadgeList().get(i).getImageUrl());
				values.put("name", badgelistbean.getBadgeList().get(i).getName());
				values.put("isComplete", "1");
				values.put("points", badgelistbean.getBadgeList().get(i).getPoints());
				Cursor cursor = LivePlayApplication.getInstance().getContentResolver().query(LivePlayContract.BadgesList.CONTENT_URI, null,
						"badgeId =?",
						new String[]{badgelistbean.getBadgeList().get(i).getId()+""}, null);
				
				if(cursor.getCount()==0){
					// Status is written only for a new row. An update keeps whatever status is
					// stored, for example the 2 set by updateBadgeStatus.
					values.put("status", badgelistbean.getBadgeList().get(i).getStatus());
					LivePlayApplication.getInstance().getContentResolver().insert(LivePlayContract.BadgesList.CONTENT_URI, values);
				}else{
					
					LivePlayApplication.getInstance().getContentResolver().update(LivePlayContract.BadgesList.CONTENT_URI, values,
							"badgeId=?", 
							new String[]{badgelistbean.getBadgeList().get(i).getId()+""});
				}
				cursor.close();
			}else{	
				LivePlayApplication.getInstance().getContentResolver().delete(LivePlayContract.BadgesList.CONTENT_URI,"badgeId=?" , new String[]{badgelistbean.getBadgeList().get(i).getId()+""});
			}
		}
	}
	
	
	/**
	 * Returns true only when a new badge row is inserted. An existing row with status other than 1
	 * is left alone and gives false. An existing row with status 1 is set to 2 and gives false. A
	 * missing row is inserted with status 2 and isComplete 0 and gives true.
	 */
	public static boolean updateBadgeStatus(int badgeId) {
		boolean isNewBadgeInsert = false;
		ContentValues values	= new ContentValues();
		values.put("status", 2);
		Cursor cursor	= LivePlayApplication.getInstance().getContentResolver().query(LivePlayContract.BadgesList.CONTENT_URI, null, new String("badgeId =?") ,
				new String[]{badgeId + ""}, null);
		
		if (cursor.getCount() != 0) {
			try {
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex("status");
				if (cursor.getInt(columnIndex) != 1) {
					Log.d("DatabaseOps", "updateBadgeStatus(): Do not update badge status");
					cursor.close();
					return isNewBadgeInsert;
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
		cursor.close();
	    /**
	     * Checkin... Whether a new badge status update in the db or not.
	     */
		cursor		= LivePlayApplication.getInstance().getContentResolver().query(LivePlayContract.BadgesList.CONTENT_URI, null, new String("badgeId =?") ,
					new String[] { badgeId + "" }, null);
		// The existence check runs again on a fresh cursor because the first one was closed above.
		if (cursor.getCount() != 0) {			
			LivePlayApplication.getInstance().getContentResolver().update(LivePlayContract.BadgesList.CONTENT_URI, values, "badgeId=? " , new String [] {badgeId + ""});
		} else {
			values.put("badgeId", badgeId);
			values.put("isComplete", 0);
			LivePlayApplication.getInstance().getContentResolver().insert(LivePlayContract.BadgesList.CONTENT_URI, values);
			isNewBadgeInsert	= true;
		}
		cursor.close();
		return isNewBadgeInsert;
	}
	
	/**
	 * Skips the write when both the stored score and rank equal the incoming ones. Otherwise the
	 * old score moves into userprevScore. For example, stored 120 at rank 4 with incoming 150 at
	 * rank 3 gives userprevScore 120, userScore 150 and currentrank 3. With no stored row,
	 * prevScore stays 0 and the update matches nothing.
	 */
	public static void updateUserScore(UserData userData) {
		int prevScore		= 0;
		Cursor cursor		= null;
		try{
			cursor= LivePlayApplication.getInstance().getContentResolver().query(LivePlayContract.Users.CONTENT_URI, new String[]{"userScore", "currentrank"},
					new String("facebookId =?"), new String[]{PrefrenceUtils.getFacebookId()},null);
			if(cursor.getCount()!=0){
				if(cursor.moveToFirst()){
					if((cursor.getInt(cursor.getColumnIndex("userScore")) == userData.getUserGlobalData().getCurrentScore()) && 
							(cursor.getInt(cursor.getColumnIndex("currentrank")) == userData.getUserGlobalData().getCurrentRank())){
						// The finally block still closes the cursor on this early return.
						return;
					}
				}
				prevScore = cursor.getInt(cursor.getColumnIndex("userScore"));
			}		
		}finally{
			if (cursor != null) {
				if (!cursor.isClosed()) {
					cursor.close();
				}
			}
		}
		ContentValues values =new ContentValues();
		values.put("userprevScore", prevScore);
		values.put("userScore", userData.getUserGlobalData().getCurrentScore());
		values.put("currentrank", userData.getUserGlobalData().getCurrentRank());
		values.put("prevrank", userData.getUserGlobalData().getPreviousRank());
		LivePlayApplication.getInstance().getContentResolver().update(LivePlayContract.Users.CONTENT_URI,values, new String("facebookId =?"), new String[]{PrefrenceUtils.getFacebookId()});
		// Runs only after a changed score has been written.
		setDummyRowInQuestionTable();	
	}
	
	/**
	 * Inserts a row holding just questionText and correctAnswer, then deletes every row with that
	 * questionText. Question rows are left as before, except that an existing row with the same
	 * text would also be removed.
	 */
	private static void setDummyRowInQuestionTable(){
		ContentValues values=new ContentValues();
		values.put("questionText", "WOOHOO");
		values.put("correctAnswer", "420");
		LivePlayApplication.getInstance().getContentResolver().insert(LivePlayContract.Questions.CONTENT_URI, values);
		LivePlayApplication.getInstance().getContentResolver().delete(LivePlayContract.Questions.CONTENT_URI, "questionText =?" ,new String[]{"WOOHOO"});	
	}
}
