/*
 * Shows one live-quiz question and stores the user's answer. The question comes either as a
 * serialized bean in the launch extras or is rebuilt from the questions and answers tables when
 * only a "questionID" extra is given, with the time left worked out from the server clock. The
 * chosen answer and stake are written to the user-answers provider, marked as not yet sent, and
 * then the activity closes. On resume it sends the user to the game receipt or the home screen
 * unless the live game is still the one the user is playing.
 */
package com.sytevan;

import android.content.ContentValues;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.Menu;

import com.sytevan.application.LivePlayApplication;
import com.sytevan.beans.Answer;
import com.sytevan.beans.Question;
import com.sytevan.notification.AppNotificationManager;
import com.sytevan.provider.LivePlayContract;
import com.sytevan.ui.QuestionViewFragment;
import com.sytevan.utils.PrefrenceUtils;
import com.sytevan.utils.StaticVariables;

import java.util.ArrayList;

public class QuestionActivity extends BaseActivity implements
		QuestionViewFragment.OnAnswerSelectListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The launch extras are used as they are unless a question id is given, in which case a
		// new bundle replaces them.
		Bundle bundle = getIntent().getExtras();
		// opened with only a question id: build the question from the database
		if (getIntent().getStringExtra("questionID") != null) {
			String questionID = getIntent().getStringExtra("questionID");
			Question questionBean = getQuestion(questionID);
			// No stored row for this id: there is no question to show.
			if (questionBean.getQuestionTime() == null) {
				finish();
				return;
			}
			// The rebuilt bundle uses the same "QuestionBean" key that is read back just below for
			// the notification id.
			bundle = new Bundle();
			bundle.putSerializable("QuestionBean", questionBean);
			bundle.putLong("TimeRemaining", getRemainingTime(questionBean));
		}
		// Removes the notification posted for this question now that the question is on screen.
		AppNotificationManager.removeNotification(((Question) bundle
				.getSerializable("QuestionBean")).getQuestionId());
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.container,
						QuestionViewFragment.getInstance(bundle),
						"LiveQuizFragment").commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_question, menu);
		return true;
	}

	@Override
	public void onNothingSelected(Question questionBean) {
		finish();
	}

	@Override
	public void onAnswerSelected(Question ansquestionBean, int steckPos) {

		try {
			// The answer is written first, so it is stored even when the activity then reopens the
			// live quiz.
			insertUserAnswerDataInDB(ansquestionBean, steckPos);
			if(isTaskRoot()){
				// nothing below this activity, ensure LiveQuiz activity is open
				Intent intent = new Intent(this,
						LiveQuizActivity.class);
				// CLEAR_TOP brings an existing LiveQuizActivity in the task to the front and
				// clears anything above it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
		// Runs whether or not the insert threw; provider errors are only printed.
		finish();

	}

	/**
	 * Builds one user-answer row; isAnswerSend 0 marks it as not yet sent to the server. A
	 * Facebook id of "0" leaves userId out of the row.
	 */
	private static void insertUserAnswerDataInDB(Question ansquestionBean, int steckPos)
			throws RemoteException, OperationApplicationException {
		ContentValues values1 = new ContentValues();
		values1.put("stake", steckPos);
		values1.put("gameId", ansquestionBean.getGameId());
		values1.put("questionId", ansquestionBean.getQuestionId());
		values1.put("UserAnswer",
				ansquestionBean.getUserAnswer());
		if (!PrefrenceUtils.getFacebookId().equals("0")) {
			values1.put("userId",
					PrefrenceUtils.getFacebookId());
		}
		values1.put("isAnswerSend", 0);
		LivePlayApplication
				.getInstance()
				.getContentResolver()
				.insert(LivePlayContract.UserAnswers.CONTENT_URI, values1);
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		// An unseen receipt takes priority over the live-game check.
		if (PrefrenceUtils.isUnseenReceipt()) {
			Intent in = new Intent(StaticVariables.CURRENT_ACTIVITY,
					GameReceiptActivity.class);
			in.putExtra("gameid",
					PrefrenceUtils.getUserPlayedLiveGameId());
			startActivity(in);
			overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
		} else {
			// Stays only when the game state is live and the game the user played is the current
			// live game; in every other case it goes home and finishes.
			if (!(PrefrenceUtils.getGameState() == PrefrenceUtils.GAME_STATE_LIVE
					&& (PrefrenceUtils
					.getUserPlayedLiveGameId() == PrefrenceUtils
					.getLiveGameid()))) {
				Log.d("SAMIR", "OPENING HOME ACTIVITY FROM ON RESUME");
				Intent in = new Intent(this, HomeActivity.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
				overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
				finish();
			}
		}
	}

	/**
	 * Reads only the first matching question row, then loads that question's answers from a second
	 * query in cursor order. With no matching row it returns an empty Question whose questionTime
	 * is null, which onCreate checks. With no answer rows, answers are never set.
	 */
	private Question getQuestion(String questionId) {
		Cursor cursor = getContentResolver().query(
				LivePlayContract.Questions.CONTENT_URI, null,
				"questionId =?", new String[] { questionId }, null);
		Question question = new Question();
		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			question.setGameId(cursor.getInt(cursor.getColumnIndex("gameid")));
			question.setQuestionId(cursor.getInt(cursor.getColumnIndex("questionId")));
			question.setCorrectAnswer(cursor.getInt(cursor.getColumnIndex("correctAnswer")));
			question.setQuestionText(cursor.getString(cursor.getColumnIndex("questionText")));
			question.setQuestionTime(cursor.getString(cursor.getColumnIndex("questionTime")));
			question.setTimeToAnswer(cursor.getInt(cursor.getColumnIndex("timeToAnswer")));
			Cursor cursor1 = getContentResolver().query(
					LivePlayContract.Answers.CONTENT_URI, null,
					"questionId=? ", new String[] { questionId }, null);
			if (cursor1 != null && cursor1.getCount() > 0) {
				ArrayList<Answer> answerList = new ArrayList<>();
				for (int i = 0; i < cursor1.getCount(); i++) {
					cursor1.moveToPosition(i);
					Answer answer = new Answer();
					answer.setAnswersId(cursor1.getInt(cursor1.getColumnIndex("answersId")));
					answer.setAnswerText(cursor1.getString(cursor1.getColumnIndex("answerText")));
					answer.setPoints(cursor1.getInt(cursor1.getColumnIndex("points")));
					answerList.add(answer);
				}
				question.setAnswers(answerList);
			}
			if (cursor1 != null) {
				cursor1.close();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return question;
	}

	// milliseconds left to answer, measured against the server clock
	public long getRemainingTime(Question question) {
		// questionTime must parse as a long in milliseconds, or parseLong throws. Example:
		// timeToAnswer 30 gives 30000 ms; with questionTime 1000000 and server time 1012000, diff
		// is 12000 and 18000 ms remain. The result goes negative once the time passes, and
		// Math.abs also counts a server time before questionTime as elapsed.
		long duration = question.getTimeToAnswer() * 1000;
		long questionTime = Long.parseLong(question.getQuestionTime());
		long currentTime = PrefrenceUtils.getServerCurrentTime();
		long diff = Math.abs(currentTime - questionTime);
		return duration - diff;
	}
}
