/*
 * Shows the live quiz for the game stored by PrefrenceUtils as the user's live game. A
 * CursorLoader watches the Question rows of that game, newest first. Each load rebuilds every
 * Question with its Answers rows and its countdown state, drops withdrawn questions, marks new
 * rows as seen, and then replaces all ChildQuestionFragment rows on the next main-loop turn. When
 * a row's countdown ends, onQuestionComplete restarts the loader, so the same path redraws the
 * list with the result. The host activity must implement QuestionDeleteListner.
 */
package com.sytevan.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytevan.LeaderBoardActivity;
import com.sytevan.R;
import com.sytevan.ScoreCardActivity;
import com.sytevan.beans.Answer;
import com.sytevan.beans.Question;
import com.sytevan.notification.AppNotificationManager;
import com.sytevan.provider.DatabaseOps;
import com.sytevan.provider.LivePlayContract;
import com.sytevan.utils.PrefrenceUtils;
import com.sytevan.utils.RequestHandler;
import com.sytevan.utils.Util;

import java.util.ArrayList;

/**
 * The live quiz: the questions of the game the user joined, newest first, each a ChildQuestionFragment
 * row with its countdown or its result, refreshed as the Question table changes. Also leads to the live
 * leaderboard, the score card and the Facebook and Twitter shares.
 */
public class LiveQuizFragment extends HeaderBaseFragment implements ChildQuestionFragment.OnQuestionTimeOver {

    /**
     * Must not clash with the ids of loaders that HeaderBaseFragment handles, since other ids are
     * passed on to super.
     */
    private static final int ID_QUESTIONS_LOADER = 145;
    /**
     * The host activity, set in onAttach; it closes the screen of a question that was withdrawn.
     */
    private QuestionDeleteListner mQuestionDeleteListner;
    /**
     * The child fragments currently shown, kept so the next load can remove each one before adding
     * new rows.
     */
    private final ArrayList<Fragment> mRows = new ArrayList<Fragment>();

    public interface QuestionDeleteListner {
        public void onQuestiondelete(int questionId);
    }

    public static LiveQuizFragment getInstance(Bundle args) {
        LiveQuizFragment fragment = new LiveQuizFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement QuestionDeleteListner.
        mQuestionDeleteListner = (QuestionDeleteListner) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header shows the live rank and live players while the user plays.
        PrefrenceUtils.setIsUserPlaying(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_live_quiz, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        // The four buttons share this fragment as their listener, and onClick tells them apart by
        // view id.
        view.findViewById(R.id.fb_share).setOnClickListener(this);
        view.findViewById(R.id.twitter_share).setOnClickListener(this);
        view.findViewById(R.id.live_leaderboard).setOnClickListener(this);
        view.findViewById(R.id.score_card).setOnClickListener(this);
        ImageLoader.getInstance().displayImage(PrefrenceUtils.getBannerLive(), (ImageView) view.findViewById(R.id.live_banner));
        // This fragment is the loader's callback; onCreateLoader and onLoadFinished handle
        // ID_QUESTIONS_LOADER and pass any other id to HeaderBaseFragment.
        getLoaderManager().initLoader(ID_QUESTIONS_LOADER, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list itself shows new questions, so their notifications stay quiet.
        AppNotificationManager.getInstance().blockNotification(AppNotificationManager.INTENT_ACTION_NEW_QUESTION);
        // The score card's page, ready before its button is tapped.
        RequestHandler.requestCrickInfoURL();
        // Util.isConnectingToInternet counts only a CONNECTED network; otherwise the header shows
        // the offline state instead of fetching.
        if (Util.isConnectingToInternet(sActivity))
            updateTopBarUI();
        else
            networkView(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the block set in onResume, so new-question notifications come back while the list
        // is not showing.
        AppNotificationManager.getInstance().allowNotification(AppNotificationManager.INTENT_ACTION_NEW_QUESTION);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fb_share:
                postStatusUpdate("livequiz");
                break;
            case R.id.twitter_share:
                postTwitterStatus();
                break;
            case R.id.live_leaderboard:
                Intent lbIntent = new Intent(sActivity, LeaderBoardActivity.class);
                // false opens the leaderboard activity without the high-score view.
                lbIntent.putExtra(KEY_IS_VIEW_HIGHSCORE, false);
                startActivity(lbIntent);
                break;
            case R.id.score_card:
                // Without a URL the score card shows the game's stored score card page.
                startActivity(new Intent(sActivity, ScoreCardActivity.class));
                break;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == ID_QUESTIONS_LOADER) {
            // Selects the rows of the user's live game only, newest questionTime first, so the
            // rows below follow that order.
            return new CursorLoader(sActivity, LivePlayContract.Questions.CONTENT_URI, null, "gameid=?",
                    new String[]{"" + PrefrenceUtils.getUserPlayedLiveGameId()}, "questionTime DESC");
        }
        return super.onCreateLoader(id, args);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Loads for any other id belong to HeaderBaseFragment and are passed to it unchanged.
        if (loader.getId() != ID_QUESTIONS_LOADER) {
            super.onLoadFinished(loader, cursor);
            return;
        }
        final ArrayList<Question> questions = new ArrayList<Question>();
        // Ids of rows still flagged isNew, collected while reading so they can be marked old after
        // the cursor has been fully read.
        ArrayList<String> seen = new ArrayList<String>();
        while (cursor.moveToNext()) {
            Question question = getQuestion(cursor);
            if (cursor.getInt(cursor.getColumnIndex("isNew")) == 1) {
                seen.add("" + question.getQuestionId());
            }
            // A withdrawn question leaves the list, and its open question screen closes.
            if (cursor.getInt(cursor.getColumnIndex("status")) == -1) {
                // Only a withdrawn row that is still new notifies the activity. Once it is marked
                // old below, later loads skip it silently, so the activity hears about each
                // withdrawal once.
                if (cursor.getInt(cursor.getColumnIndex("isNew")) == 1) {
                    mQuestionDeleteListner.onQuestiondelete(question.getQuestionId());
                }
            } else {
                questions.add(question);
            }
        }
        // Runs after the cursor loop so the table is not changed while the cursor is still being
        // read.
        for (String questionId : seen) {
            DatabaseOps.setQuestionStateOld(questionId);
        }
        // Fragments can't be added while a load is delivered.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                showQuestions(questions);
            }
        });
    }

    private void showQuestions(ArrayList<Question> questions) {
        // The posted runnable can run after the fragment is detached, and then getView and the
        // child manager can no longer be used.
        if (!isAdded()) {
            return;
        }
        // Every load replaces all rows: old children are removed and new ones added in one
        // transaction, instead of updating rows in place.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (Fragment row : mRows) {
            transaction.remove(row);
        }
        mRows.clear();
        // Each row gets its own holder, so the rows keep the questions' order.
        LinearLayout list = (LinearLayout) getView().findViewById(R.id.question_list);
        // Clears the old holders so the holders added below are the only children, in question
        // order.
        list.removeAllViews();
        for (Question question : questions) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("Question", question);
            ChildQuestionFragment row = ChildQuestionFragment.getInstance(bundle);
            mRows.add(row);
            FrameLayout holder = new FrameLayout(sActivity);
            // Each holder needs a unique id so transaction.add can put its row into exactly that
            // holder.
            holder.setId(View.generateViewId());
            list.addView(holder);
            transaction.add(holder.getId(), row);
        }
        // Allows a commit after the state has been saved, instead of throwing; a row lost this way
        // is rebuilt by the next load.
        transaction.commitAllowingStateLoss();
    }

    /**
     * The question of the cursor's row with its answers, the user's answer, the points it won and its
     * countdown state.
     */
    private Question getQuestion(Cursor cursor) {
        Question question = new Question();
        question.setGameId(cursor.getInt(cursor.getColumnIndex("gameid")));
        question.setQuestionId(cursor.getInt(cursor.getColumnIndex("questionId")));
        question.setCorrectAnswer(cursor.getInt(cursor.getColumnIndex("correctAnswer")));
        question.setUserAnswer(cursor.getInt(cursor.getColumnIndex("useranswer")));
        question.setQuestionText(cursor.getString(cursor.getColumnIndex("questionText")));
        question.setQuestionTime(cursor.getString(cursor.getColumnIndex("questionTime")));
        question.setTimeToAnswer(cursor.getInt(cursor.getColumnIndex("timeToAnswer")));
        // The row's "points" column fills score, not points; points is worked out below from the
        // answers.
        question.setScore(cursor.getString(cursor.getColumnIndex("points")));
        question.setContestId(cursor.getInt(cursor.getColumnIndex("contestId")));
        ArrayList<Answer> answers = new ArrayList<Answer>();
        // One Answers query per question, closed after the loop, keeps the answers with their own
        // question.
        Cursor answerCursor = sActivity.getContentResolver().query(LivePlayContract.Answers.CONTENT_URI, null, "questionId=?",
                new String[]{"" + question.getQuestionId()}, null);
        while (answerCursor.moveToNext()) {
            Answer answer = new Answer();
            answer.setAnswersId(answerCursor.getInt(answerCursor.getColumnIndex("answersId")));
            answer.setAnswerText(answerCursor.getString(answerCursor.getColumnIndex("answerText")));
            answer.setPoints(answerCursor.getInt(answerCursor.getColumnIndex("points")));
            answers.add(answer);
            // A right answer wins that answer's points, as the header total counts them.
            if (answer.getAnswersId() == question.getCorrectAnswer() && question.getUserAnswer() == question.getCorrectAnswer()) {
                // Example: with correct answer 12, a user answer of 12 and answer 12 worth 10
                // points, points becomes 10; if the user chose 7, points stays at its default 0.
                question.setPoints(answer.getPoints());
            }
        }
        answerCursor.close();
        question.setAnswers(answers);
        // Example: timeToAnswer 30 and a question 12 s old give 30,000 − 12,000 = 18,000 ms left.
        // At 45 s old the result is negative. questionTime must be milliseconds as text, or
        // parseLong throws NumberFormatException, and Math.abs also counts a question time ahead
        // of server time as time already passed.
        long remaining = question.getTimeToAnswer() * 1000
                - Math.abs(PrefrenceUtils.getServerCurrentTime() - Long.parseLong(question.getQuestionTime()));
        if (remaining > 0) {
            question.setStatus(Question.QuestionStatus.COUNTDOWN_STARTED);
        } else if (question.getCorrectAnswer() != 0) {
            // Time is over and the correct answer is known, so the row shows its result; otherwise
            // it waits for that answer.
            question.setStatus(Question.QuestionStatus.COMPLETED);
        } else {
            question.setStatus(Question.QuestionStatus.COUNTDOWN_FINISHED);
        }
        return question;
    }

    @Override
    public void onQuestionComplete(Question bean) {
        // The finished row is built again with its result.
        getLoaderManager().restartLoader(ID_QUESTIONS_LOADER, null, this);
    }
}
