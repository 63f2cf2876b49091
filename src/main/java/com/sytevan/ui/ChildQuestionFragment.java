/*
 * Shows one question as a row whose layout and content depend on the status of the Question stored
 * in the fragment's arguments. onCreateView inflates a clickable countdown row for a started
 * question or a result row for a completed or finished one. onActivityCreated then fills that view
 * and, for a started question, runs a countdown measured against the server's current time. Each
 * tick redraws a ring that shifts from green through yellow to red and stores the time left; a tap
 * passes that time to the host activity, and the end of the countdown is reported to the parent
 * fragment. The timer is cancelled on detach and on destroy.
 */
package com.sytevan.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pascalwelsch.holocircularprogressbar.HoloCircularProgressBar;
import com.sytevan.R;
import com.sytevan.beans.Question;
import com.sytevan.utils.PrefrenceUtils;
import com.sytevan.views.CustomTypefaceText;

public class ChildQuestionFragment extends BaseFragment implements View.OnClickListener  {
	private static final String TAG = "ChildQuestionFragment";
	private Question questionBean = null;
	private Question.QuestionStatus questionStatus;
	private RelativeLayout questionBackground;
	private View mProgressLine;
	private CustomTypefaceText countDownTImerText;
	/**
	 * Milliseconds left on the countdown, updated on every tick and handed to the activity on a
	 * tap; before the first tick it holds the starting value computed in startTimer.
	 */
	private long mRemainingTime = 0;

	private HoloCircularProgressBar mHoloCircularProgressBar;
	/**
	 * At most one countdown runs per fragment: startTimer cancels any earlier one, and onDetach
	 * and onDestroy cancel the current one.
	 */
	private CountDownTimer timer = null;
	private TextView questionClue;
	private OnQuestionClick mOnQuestionClick = null;
	private OnQuestionTimeOver mQuestionTimeOver;
	private View view = null;
    private int userTotalPoints = 0;
	
	/**
	 * Implemented by the parent fragment, which onAttach casts to this type; called when the
	 * countdown for a started question ends.
	 */
	public interface OnQuestionTimeOver {
		public void onQuestionComplete(Question bean);
	}

	/**
	 * Implemented by the host activity, cast in onAttach; receives the tapped question and the
	 * milliseconds still left.
	 */
	public interface OnQuestionClick {
		public void onQuestionClick(Question bean, long remainingTime);
	}

	/**
	 * The bundle must hold a serializable Question under the key "Question", since onCreateView
	 * and onResume read it from there.
	 */
	public static ChildQuestionFragment getInstance(Bundle bundle) {
		ChildQuestionFragment fragmentDemo = new ChildQuestionFragment();

		fragmentDemo.setArguments(bundle);

		return fragmentDemo;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cancelling here stops any later onFinish from calling the parent fragment after this
		// fragment has left it.
		if (timer != null) {
			timer.cancel();
			Log.i("DELETE", ">>>Detatch ");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// For any status other than the three handled, the switch inflates nothing, so the
		// returned view is whatever the field last held (null on first creation).
		questionBean = (Question) getArguments().getSerializable("Question");
		switch (questionBean.getStatus()) {
		case COUNTDOWN_STARTED:
			view = inflater.inflate(R.layout.e_ques_row, container, false);
			// Only the countdown row gets a click listener, so onClick is reached only for a
			// started question.
			view.setOnClickListener(this);
			break;

		case COMPLETED:
			view = inflater.inflate(R.layout.e_ques_row_completed, container, false);
			break;
		case COUNTDOWN_FINISHED:
			view = inflater.inflate(R.layout.e_ques_row_completed, container, false);
			break;
		default:
			break;
		}

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so getView() returns the inflated row in which the setters
		// below look up their views.
		switch (questionBean.getStatus()) {
		case COUNTDOWN_STARTED:
			setStartedQuestionView(questionBean);
			startTimer(questionBean);

			break;

		case COMPLETED:

			setCompletedQuestionView(questionBean);
			break;

		case COUNTDOWN_FINISHED:

			setCompletedQuestionView(questionBean);
			break;

		default:
			break;
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both casts throw ClassCastException if the parent fragment or the activity does not
		// implement the matching interface.
		mQuestionTimeOver = (OnQuestionTimeOver) getParentFragment();
		mOnQuestionClick = (OnQuestionClick) activity;
	}

	public Question.QuestionStatus getQuestionStatus() {
		return questionStatus;
	}

	public void setStartedQuestionView(Question pQuestionBean) {
		if (getView() == null || !isAdded()) {
			Log.e(TAG, "Getview null");
		}
		View view = getView();
		TextView questionText = (TextView) view.findViewById(R.id.ques_txt);
		questionBackground = (RelativeLayout) view.findViewById(R.id.question_bakground);
		countDownTImerText = (CustomTypefaceText) view.findViewById(R.id.countdown_timer_text);
		mProgressLine = view.findViewById(R.id.view1);
		questionClue = (TextView) view.findViewById(R.id.ques_clue);

		questionText.setText(pQuestionBean.getQuestionText());

		mHoloCircularProgressBar = (HoloCircularProgressBar) view.findViewById(R.id.holoCircularProgressBar);

		int greenColor = Color.rgb(84, 163, 49);
		int randomColorgray = Color.rgb(102, 102, 102);

		// The ring starts as gray progress over a green background; onTick then recolors the
		// background as time runs out.
		mHoloCircularProgressBar.setProgressColor(randomColorgray);
		mHoloCircularProgressBar.setProgressBackgroundColor(greenColor);

		TextView pointsText = (TextView) view.findViewById(R.id.points);
		// getPoints returns null when the question has no answers, and the points text then keeps
		// what the layout defines.
		if (getPoints(pQuestionBean) != null) {
			setColor(pointsText, "" + getPoints(pQuestionBean), "p",  getResources().getColor(R.color.color_blue));
		}

		if (pQuestionBean.getScore() != null) {
			questionClue.setText(pQuestionBean.getScore());
		} else {
			questionClue.setText("Prematch");
		}

	}

	/**
	 * Builds a label from the lowest and highest answer points. Answers worth 5, 20 and 10 give
	 * "5-20p", answers all worth 10 give "10p", and a null question or an empty answer list gives
	 * null.
	 */
	private String getPoints(Question pQuestionBean) {
		String pointsStr = null;
		if (pQuestionBean != null && pQuestionBean.getAnswers() != null && pQuestionBean.getAnswers().size() > 0) {
			int lesspoints = 0;
			int maxpoints = 0;
			for (int i = 0; i < pQuestionBean.getAnswers().size(); i++) {
				// The first answer seeds both bounds, so negative point values are handled as
				// well.
				if (i == 0) {
					lesspoints = pQuestionBean.getAnswers().get(i).getPoints();
					maxpoints = lesspoints;
				}
				// An else-if is enough because a value below the current minimum can never also be
				// above the current maximum.
				if (lesspoints > pQuestionBean.getAnswers().get(i).getPoints()) {
					lesspoints = pQuestionBean.getAnswers().get(i).getPoints();
				} else if (maxpoints < pQuestionBean.getAnswers().get(i).getPoints()) {
					maxpoints = pQuestionBean.getAnswers().get(i).getPoints();
				}

			}
			if (lesspoints < maxpoints) {
				pointsStr = lesspoints + "-" + maxpoints + "p";
			} else {
				pointsStr = lesspoints + "p";
			}
		}
		return pointsStr;
	}

	private void startTimer(final Question pQuestionBean) {

		// Remaining time is the answer window minus the time since the question went out, by the
		// server clock. For example, 30 s to answer and a question posted 5000 ms ago give 30000 -
		// 5000 = 25000 ms. The difference is subtracted from milliseconds, so both times are read
		// as milliseconds.
		final long duration = pQuestionBean.getTimeToAnswer() * 1000;
		final long questionTime = Long.parseLong(pQuestionBean.getQuestionTime());
		final long currentTime = PrefrenceUtils.getServerCurrentTime();
		long diff = Math.abs(currentTime - questionTime);
		// If more time has passed than the window allows, progress is zero or negative, and
		// CountDownTimer then calls onFinish as soon as it is started.
		long progress = duration - diff;
		mRemainingTime = progress;
		// A recreated view starts a new timer, so the one of the old view stops here.
		if (timer != null) {
			timer.cancel();
		}
		timer = new CountDownTimer(progress, 10) {

			@Override
			public void onTick(long millisUntilFinished) {
				mRemainingTime = millisUntilFinished;
				// progress ring fades green -> yellow -> red as the deadline approaches
				float value;
				if (millisUntilFinished >= 15000) {

					// At 15 s or more left, value runs from 0 to 0.25 between the start and 15 s
					// left, and the red channel climbs from 0 to 255, turning the background from
					// green to yellow. For example, duration 30000 with 22500 left gives 7500 /
					// 15000 * 0.25 = 0.125 and red 127.
					value = (float) ((float) (duration - millisUntilFinished) / (duration - 15000) * 0.25);
					int greenColor = Color.rgb((int) (255 * value * 4), 255, 0);

					mHoloCircularProgressBar.setProgressBackgroundColor(greenColor);
				} else {
					// Below 15 s, value follows a 20 s scale that also gives 0.25 at 15000 ms
					// left, so the ring goes on without a jump and reaches 1.0 at zero.
					value = (float) (20000 - millisUntilFinished) / 20000;

				}
				mHoloCircularProgressBar.setProgress(value);

				// The last 10 s are red. Between 10 s and 15 s the green channel falls from yellow
				// toward orange; for example, 12500 ms left gives value 0.375, color (0.375 -
				// 0.25) * 765 = 95, so rgb(255, 160, 0).
				if (millisUntilFinished <= 10000) {
					int redColor = Color.rgb(255, 0, 0);
					mHoloCircularProgressBar.setProgressBackgroundColor(redColor);

				} else if (millisUntilFinished <= 15000 && millisUntilFinished > 10000) {
					int color = (int) ((value - 0.25) * 255 * 3);
					if (color > 255) {
						color = 255;
					}
					int yellowColor = Color.rgb(255, 255 - color, 0);
					mHoloCircularProgressBar.setProgressBackgroundColor(yellowColor);

				}

				// Shows whole seconds left with the trailing s in gray, so 12500 ms shows "12s".
				setColor(countDownTImerText, millisUntilFinished / 1000 + "s", "s", getResources().getColor(R.color.color_count_timer_gray));

			}

			@Override
			public void onFinish() {
				mQuestionTimeOver.onQuestionComplete(pQuestionBean);
			}

		};
		timer.start();

	}

	/**
	 * Puts fulltext into the view and colors the first occurrence of subtext. Subtext must occur
	 * in fulltext, because indexOf returning -1 makes setSpan throw. With "5-20p" and "p", the
	 * span covers index 4 to 5.
	 */
	private void setColor(TextView view, String fulltext, String subtext, int color) {
		view.setText(fulltext, TextView.BufferType.SPANNABLE);
		Spannable str = (Spannable) view.getText();
		int start = fulltext.indexOf(subtext);
		str.setSpan(new ForegroundColorSpan(color), start, start + subtext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	public void setCompletedQuestionView(Question questionBean) {
		// Does nothing until the view has been created.
		if (getView() != null) {
			View view = getView();
			final TextView questionText = (TextView) view.findViewById(R.id.ques_txt);
			TextView answerText = (TextView) view.findViewById(R.id.answer_text);
			TextView userAnswer = (TextView) view.findViewById(R.id.wrong_answer_text);
			countDownTImerText = (CustomTypefaceText) view.findViewById(R.id.countdown_timer_text);
			mProgressLine = view.findViewById(R.id.view1);
			questionClue = (TextView) view.findViewById(R.id.ques_clue);
			TextView pointsText = (TextView) view.findViewById(R.id.points);
			questionText.setText(questionBean.getQuestionText());

			String correctAnsStr = null;
			String userAnswerStr = null;
			int userPoints = 0;
			int correctPoints = questionBean.getPoints();
			// One pass finds both the answer the user picked and the correct one by matching ids.
			// If no answer matches the correct id, correctPoints keeps the question's own points.
			for (int i = 0; i < questionBean.getAnswers().size(); i++) {
				if (questionBean.getAnswers().get(i).getAnswersId() == questionBean.getUserAnswer()) {
					userAnswerStr = questionBean.getAnswers().get(i).getAnswerText();
					userPoints = questionBean.getAnswers().get(i).getPoints();
				}
				if (questionBean.getAnswers().get(i).getAnswersId() == questionBean.getCorrectAnswer()) {
					correctAnsStr = questionBean.getAnswers().get(i).getAnswerText();
					correctPoints = questionBean.getAnswers().get(i).getPoints();
				}
			}

			// A user answer id of 0 means nothing was answered, and a correct answer id of 0 means
			// the result is not known yet.
			if (questionBean.getUserAnswer() == 0) {
				countDownTImerText.setText("missed");

			} else {

				// Answered but not yet resolved: the row shows the user's choice and its points in
				// yellow with a blue p.
				if ((questionBean.getUserAnswer() != 0) && 
						(questionBean.getCorrectAnswer() == 0)) {
					countDownTImerText.setText("waiting");
					pointsText.setTextColor(getResources().getColor(R.color.color_yellow));
					setColor(pointsText, "" + userPoints + "p", "p", getResources().getColor(R.color.color_blue));
					answerText.setText(userAnswerStr);
				} else {

					countDownTImerText.setBackgroundResource(R.drawable.circle_dark_gray);
				}
			}

			// Right answer: the timer circle shows the question's points in bold, as "+5p" in
			// green for 5 points or "0p" for none.
			if ((questionBean.getUserAnswer() != 0) && (questionBean.getCorrectAnswer() != 0)
					&& (questionBean.getUserAnswer() == questionBean.getCorrectAnswer())) {
				answerText.setText(correctAnsStr);

				Typeface font = Typeface.createFromAsset(getResources().getAssets(), "OSWALD-BOLD_0.TTF");
				countDownTImerText.setTypeface(font);
				countDownTImerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.point_font_size));
				String points;
                if(questionBean.getPoints()>0){
                 points = "+" + questionBean.getPoints();
                    countDownTImerText.setTextColor( getResources().getColor(R.color.points_green));
                    setColor(countDownTImerText, "" + points + "p", "p", getResources().getColor(R.color.color_blue));
                }else  {
                     points = "0";
                    setColor(countDownTImerText, "" + points + "p", "p", getResources().getColor(R.color.color_blue));
                }




				countDownTImerText.setBackgroundResource(R.drawable.circle_dark_gray);

			} else if ((questionBean.getUserAnswer() != 0) && (questionBean.getCorrectAnswer() != 0)
					&& (questionBean.getUserAnswer() != questionBean.getCorrectAnswer())) {
				answerText.setText(correctAnsStr);
				String points;
				
				countDownTImerText.setTextColor(getResources().getColor(R.color.points_red));
				Typeface font = Typeface.createFromAsset(getResources().getAssets(), "OSWALD-BOLD_0.TTF");
				countDownTImerText.setTypeface(font);
				countDownTImerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.point_font_size));
				// The user's wrong choice is shown struck through beside the correct answer.
				userAnswer.setVisibility(View.VISIBLE);
				userAnswer.setText(userAnswerStr);
				userAnswer.setPaintFlags(userAnswer.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

				// This color stays only when the points are not negative; the branch below turns
				// it red again for a loss, so -5 points show as "-5p".
				countDownTImerText.setTextColor(getResources().getColor(R.color.color_dark_white));
                if(questionBean.getPoints()<0){
                     points = "-" + Math.abs(questionBean.getPoints());
                    countDownTImerText.setTextColor(getResources().getColor(R.color.points_red));
                    setColor(countDownTImerText, "" + points + "p", "p", getResources().getColor(R.color.color_blue));
                } else {
                    points = "0";
                    setColor(countDownTImerText, "" + points + "p", "p", getResources().getColor(R.color.color_blue));
                }

			} else if (questionBean.getUserAnswer() == 0 && questionBean.getCorrectAnswer() != 0) {
				answerText.setText(correctAnsStr);
				setColor(pointsText, "" + correctPoints + "p", "p", getResources().getColor(R.color.color_blue));

			}

			if (questionBean.getScore() != null) {
				questionClue.setText(questionBean.getScore());
			} else {
				questionClue.setText("Prematch");
			}
		}

	}

	@Override
	public void onClick(View v) {
		Log.v(TAG, "on question click " + questionBean + " remaining time " + mRemainingTime);
		// Marks the row as selected before handing over the question and the time left at the last
		// tick.
		questionBackground.setBackgroundColor(getResources().getColor(R.color.question_selectred_color));
		mOnQuestionClick.onQuestionClick(questionBean, mRemainingTime);

	}

	@Override
	public void onResume() {
		// Read again from the arguments on every resume. questionBackground was bound by
		// setStartedQuestionView during onActivityCreated, which runs before onResume, so it is
		// set for started questions.
		questionBean = (Question) getArguments().getSerializable("Question");
		switch (questionBean.getStatus()) {
		case COUNTDOWN_STARTED:
			// A non-zero contest id picks the contest background selector.
			if (questionBean.getContestId() != 0) {
				questionBackground.setBackgroundResource(R.drawable.contest_question_bak_selector);
			} else {
				questionBackground.setBackgroundResource(R.drawable.question_bak_selector);
			}
			break;

		default:
			break;
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
	}
}
