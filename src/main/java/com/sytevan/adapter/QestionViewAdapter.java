/*
 * Binds a list of quiz questions to list rows, using a live countdown layout or a result layout
 * depending on each question's status. For a live question, setStartedQuestionView fills the row
 * and leaves its timer text and circular progress bar in fields. startTimer captures those views
 * in a new CountDownTimer and stores the timer in a field, and getView then puts that timer in the
 * row's tag so a later reuse of the row can cancel it. So within one bind, setStartedQuestionView
 * must run before startTimer, and startTimer before the tag is set. For a finished question,
 * setCompletedQuestionView compares the user's answer id with the correct answer id, where 0 means
 * no answer.
 */
package com.sytevan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pascalwelsch.holocircularprogressbar.HoloCircularProgressBar;
import com.sytevan.R;
import com.sytevan.beans.Answer;
import com.sytevan.beans.Question;
import com.sytevan.utils.PrefrenceUtils;
import com.sytevan.views.CustomTypefaceText;

import java.util.ArrayList;

public class QestionViewAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<Question> questionBeanList;
    /**
     * Views of the row bound most recently; each bind call overwrites them, and startTimer reads
     * them straight after setStartedQuestionView.
     */
    private CustomTypefaceText countDownTImerText;
    private TextView questionClue;
    private View mProgressLine;
    private HoloCircularProgressBar mHoloCircularProgressBar;
    private Question.QuestionStatus questionStatus;
    private RelativeLayout questionBackground;
    /**
     * Milliseconds left on the countdown started most recently, first set by startTimer and then
     * by each tick.
     */
    private long mRemainingTime = 0;
    /**
     * Countdown started most recently; getView copies it into the row tag right after startTimer
     * replaces it.
     */
    private CountDownTimer timer = null;
    /**
     * Receives each finished countdown's question; while it is null, nothing is told.
     */
    private OnQuestionTimeOver mQuestionTimeOver;
    private View view = null;
    private int userTotalPoints = 0;

    /**
     * The caller's list is kept as is, not copied, so later changes to it reach the rows once the
     * list view refreshes.
     */
    public QestionViewAdapter(Context context, ArrayList<Question> questionBeanList) {
        this.context = context;
        this.questionBeanList = questionBeanList;

    }

    @Override
    public int getCount() {
        Log.d("questionBeanList.size()::::::::::::::", ":::::::::::::" + questionBeanList.size());
        return questionBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return questionBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // Running rows (type 0) and finished rows (type 1) have different layouts, so the list only
    // hands a row back for reuse to a question of the same type.
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with the switch in getView: COMPLETED and COUNTDOWN_FINISHED both map to type
        // 1, which is the result layout.
        return questionBeanList.get(position).getStatus() == Question.QuestionStatus.COUNTDOWN_STARTED ? 0 : 1;
    }

    /**
     * Rows are built only when there is no view to reuse; a reused convertView is bound again to
     * the question at this position, and the countdown it carries in its tag is cancelled first.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rootView = convertView;
            switch (questionBeanList.get(position).getStatus()) {
                case COUNTDOWN_STARTED:

                        Log.d("questionBeanList.get(position).getStatus():::::::::::::::::::;", "hi:::::::::::::::::" + position + " :::::" + questionBeanList.get(position).getStatus());
                        if (rootView == null) {
                            rootView = LayoutInflater.from(context).inflate(R.layout.e_ques_row, parent, false);
                        } else if (rootView.getTag() != null) {
                            ((CountDownTimer) rootView.getTag()).cancel();
                        }
                        setStartedQuestionView(questionBeanList.get(position), rootView);
                        startTimer(questionBeanList.get(position));
                        // Stored after startTimer, because startTimer replaces the timer field
                        // with this row's new countdown.
                        rootView.setTag(timer);

                    break;
                // COMPLETED has no body and falls through, so it shares the result layout with
                // COUNTDOWN_FINISHED.
                case COMPLETED:

                case COUNTDOWN_FINISHED:
                        if (rootView == null) {
                            rootView = LayoutInflater.from(context).inflate(R.layout.e_ques_row_completed, parent, false);
                        }
                        setCompletedQuestionView(questionBeanList.get(position), rootView);

                    break;

            }

        return rootView;
    }

    /**
     * Colours only the first occurrence of subtext, so subtext must occur in fulltext; with
     * indexOf at -1 the span range is invalid. For example, "12s" with "s" colours characters 2 to
     * 3.
     */
    private void setColor(TextView view, String fulltext, String subtext, int color) {
        view.setText(fulltext, TextView.BufferType.SPANNABLE);
        Spannable str = (Spannable) view.getText();
        int i = fulltext.indexOf(subtext);
        str.setSpan(new ForegroundColorSpan(color), i, i + subtext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Result rows are built from two answer ids, where 0 means none: no user answer shows
     * "missed", an answer with no correct id yet shows "waiting", and once both ids exist the
     * circle shows the points won or lost.
     */
    public void setCompletedQuestionView(Question questionBean, View view) {

        if (view != null) {
            TextView questionText = (TextView) view.findViewById(R.id.ques_txt);
            TextView answerText = (TextView) view.findViewById(R.id.answer_text);
            TextView userAnswer = (TextView) view.findViewById(R.id.wrong_answer_text);
            countDownTImerText = (CustomTypefaceText) view.findViewById(R.id.countdown_timer_text);
            mProgressLine = view.findViewById(R.id.view1);
            questionClue = (TextView) view.findViewById(R.id.ques_clue);
            TextView pointsText = (TextView) view.findViewById(R.id.points);
            // A reused row may still carry the answers and points of the question it showed before.
            answerText.setText("");
            userAnswer.setVisibility(View.GONE);
            pointsText.setText("");
            questionText.setText(questionBean.getQuestionText());
            String pointStr = null, correctAnsStr = null;
            String userAnswerStr = null;
            int questionPoints, points = 0;
            int correctPoints = questionBean.getPoints();
            // One pass finds both the user's answer and the correct answer. When no answer has the
            // correct id, correctPoints keeps the question's own points.
            for (int i = 0; i < questionBean.getAnswers().size(); i++) {
                if (questionBean.getAnswers().get(i).getAnswersId() == questionBean.getUserAnswer()) {
                    userAnswerStr = questionBean.getAnswers().get(i).getAnswerText();
                    points = questionBean.getAnswers().get(i).getPoints();
                }
                if (questionBean.getAnswers().get(i).getAnswersId() == questionBean.getCorrectAnswer()) {
                    correctAnsStr = questionBean.getAnswers().get(i).getAnswerText();
                    correctPoints = questionBean.getAnswers().get(i).getPoints();
                }

            }
            // Both ids 0 leaves only "missed" in the circle, with the answer and points text still
            // blank from the reset above.
            if (questionBean.getUserAnswer() == 0) {
                countDownTImerText.setText("missed");
            } else if (questionBean.getUserAnswer() != 0 && questionBean.getCorrectAnswer() == 0) {
                countDownTImerText.setText("waiting");
                pointsText.setTextColor(context.getResources().getColor(R.color.color_yellow));
                // Shows the points the chosen answer would give while the result is pending; for
                // example, 10 becomes "10p" with a blue "p".
                setColor(pointsText, points + "p", "p", context.getResources().getColor(R.color.color_blue));
                answerText.setText(userAnswerStr);
            } else {
                countDownTImerText.setBackgroundResource(R.drawable.circle_dark_gray);
            }
            // Both ids are set here, so the circle's text, set just above, is replaced by the
            // points won or lost.
            if (questionBean.getUserAnswer() != 0 && questionBean.getCorrectAnswer() != 0) {
                if (questionBean.getUserAnswer() == questionBean.getCorrectAnswer()) {
                        answerText.setText(correctAnsStr);
                        Typeface font = Typeface.createFromAsset(context.getResources().getAssets(), "OSWALD-BOLD_0.TTF");
                        countDownTImerText.setTypeface(font);
                        countDownTImerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.point_font_size));
                        if (questionBean.getPoints() > 0) {
                            questionPoints = questionBean.getPoints();
                            // Only a positive score gets a plus sign, such as "+15p"; zero or less
                            // shows "0p".
                            pointStr = "+" + questionPoints;
                            countDownTImerText.setTextColor(context.getResources().getColor(R.color.points_green));
                            setColor(countDownTImerText, pointStr + "p", "p", context.getResources().getColor(R.color.color_blue));
                        } else {
                            pointStr = "0";
                            setColor(countDownTImerText, pointStr + "p", "p", context.getResources().getColor(R.color.color_blue));
                        }
                        countDownTImerText.setBackgroundResource(R.drawable.circle_dark_gray);
                    } else if (questionBean.getUserAnswer() != questionBean.getCorrectAnswer()){

                        answerText.setText(correctAnsStr);
                    countDownTImerText.setTextColor(context.getResources().getColor(R.color.points_red));
                        Typeface font = Typeface.createFromAsset(context.getResources().getAssets(), "OSWALD-BOLD_0.TTF");
                        countDownTImerText.setTypeface(font);
                        countDownTImerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.point_font_size));
                        userAnswer.setVisibility(View.VISIBLE);
                       userAnswer.setText(userAnswerStr);
                        userAnswer.setPaintFlags(userAnswer.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        countDownTImerText.setTextColor(context.getResources().getColor(R.color.color_dark_white));
                        if (questionBean.getPoints() < 0) {

                            questionPoints = questionBean.getPoints();
                            // The minus is added by hand to the absolute value, so -5 becomes
                            // "-5p" rather than "--5p".
                            pointStr = "-" + Math.abs(questionPoints);
                            countDownTImerText.setTextColor(context.getResources().getColor(R.color.points_red));

                            setColor(countDownTImerText, pointStr + "p", "p", context.getResources().getColor(R.color.color_blue));
                        } else {
                            pointStr = "0";
                            setColor(countDownTImerText, pointStr + "p", "p", context.getResources().getColor(R.color.color_blue));

                        }
                    }

            } else if (questionBean.getUserAnswer() == 0 && questionBean.getCorrectAnswer() != 0) {
                answerText.setText(correctAnsStr);
                setColor(pointsText, correctPoints + "p", "p", context.getResources().getColor(R.color.color_blue));
            }
            // The clue line shows the question's score text, or "Prematch" when there is none.
            if (questionBean.getScore() != null) {
                questionClue.setText((questionBean.getScore()));
            } else {
                questionClue.setText("Prematch");
            }
        }
    }

    /**
     * Fills a live row and sets the shared fields that startTimer needs. The circle starts with a
     * grey progress arc over a green background, and the points line shows the range from
     * getPoints.
     */
    public   void setStartedQuestionView(Question pQuestionBean, View view){
        TextView questionText = (TextView) view.findViewById(R.id.ques_txt);
        questionBackground = (RelativeLayout) view.findViewById(R.id.question_bakground);
        countDownTImerText = (CustomTypefaceText) view.findViewById(R.id.countdown_timer_text);
        mProgressLine = view.findViewById(R.id.view1);
        questionClue = (TextView) view.findViewById(R.id.ques_clue);

        questionText.setText(pQuestionBean.getQuestionText());

        mHoloCircularProgressBar = (HoloCircularProgressBar) view.findViewById(R.id.holoCircularProgressBar);
        int greenColor = Color.rgb(84, 163, 49);
        int randomColorgray = Color.rgb(102, 102, 102);
        mHoloCircularProgressBar.setProgressColor(randomColorgray);
        mHoloCircularProgressBar.setProgressBackgroundColor(greenColor);
        TextView pointsText = (TextView) view.findViewById(R.id.points);
        // getPoints returns null when there are no answers, and every string it returns ends in
        // "p", which setColor needs.
        if (getPoints(pQuestionBean) != null) {
            setColor(pointsText, "" + getPoints(pQuestionBean), "p", context.getResources().getColor(R.color.color_blue));
        }
        if (pQuestionBean.getScore() != null) {
            questionClue.setText((pQuestionBean.getScore()));
        } else {
            questionClue.setText("Prematch");
        }
      }

    /**
     * Builds a points label from the lowest and highest answer points. For points 5, 10 and 20 it
     * gives "5-20p", and when all answers are equal it gives one value such as "10p".
     */
    private String getPoints(Question pQuestionBean) {
        {

            String pointsStr = null;
            if (pQuestionBean != null && pQuestionBean.getAnswers() != null && pQuestionBean.getAnswers().size() > 0) {

                int lesspoints = 0;
                int maxpoints = 0;

                for (int i = 0; i < pQuestionBean.getAnswers().size(); i++) {
                    // Seeding both bounds from the first answer lets the else-if stay safe,
                    // because an answer below the minimum can never also be above the maximum.
                    if (i == 0) {
                        maxpoints = lesspoints = pQuestionBean.getAnswers().get(i).getPoints();
                    }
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
    }

    /**
     * Starts a countdown for the time still left to answer, ticking every 10 ms.
     */
    private void startTimer(final Question pQuestionBean) {
        Log.d("pQuestionBean:::::::::::::::::::;", "hi:::::::::::::::::" + pQuestionBean);
        // Worked example: timeToAnswer 30 gives 30000 ms, and a question asked 12000 ms before the
        // server's current time leaves 18000 ms. Both times are read as milliseconds, and a
        // question time that is not a number makes parseLong throw.
        final long duration = pQuestionBean.getTimeToAnswer() * 1000;
        long questionTime = Long.parseLong(pQuestionBean.getQuestionTime());
        long currentTime = PrefrenceUtils.getServerCurrentTime();
        long diff = Math.abs(currentTime - questionTime);
        long progress = (duration - diff);
        mRemainingTime = progress;
        // Each timer keeps the views of the row it was started for, since the fields move on to
        // the next row bound.
        final HoloCircularProgressBar mHoloCircularProgressBar = this.mHoloCircularProgressBar;
        final CustomTypefaceText countDownTImerText = this.countDownTImerText;
        timer = new CountDownTimer(progress, 10) {

            @Override
            public void onTick(long millisUntilFinished) {

                mRemainingTime = millisUntilFinished;
                float per1 = 0;
                // Until 15 s remain, the arc fills from 0 to 0.25 and the background moves from
                // green towards yellow. For example, with a duration of 30000 and 22500 left, per1
                // is 0.125 and the colour is (127, 255, 0).
                if (millisUntilFinished >= 15000) {
                    per1 = (float) ((float) (duration - millisUntilFinished) / (duration - 15000) * 0.25);
                    int greenColor = Color.rgb((int) (255 * per1 * 4), 255, 0);
                    mHoloCircularProgressBar.setProgressBackgroundColor(greenColor);
                } else {
                    // In the last 15 s, the 20 s scale gives 0.25 at 15000 left, which joins the
                    // first phase without a jump, and reaches 1.0 at zero.
                    per1 = (float) (20000 - millisUntilFinished) / 20000;

                }
                mHoloCircularProgressBar.setProgress(per1);

                // The last 10 s are pure red. Between 15 s and 10 s, the green channel drops as
                // 765 times (per1 minus 0.25), so at 10000 left per1 is 0.5 and green is 255 minus
                // 191.
                if (millisUntilFinished <= 10000) {
                    int redColor = Color.rgb(255, 0, 0);
                    mHoloCircularProgressBar.setProgressBackgroundColor(redColor);
                } else if(millisUntilFinished <= 15000 && millisUntilFinished > 10000){
                            // fade from yellow towards red
                            int color = (int) ((per1 - 0.25) * 255f * 3);
                            if(color > 255)
                                color = 255;
                            int yellowColor = Color.rgb(255, 255 - color,0);
                    mHoloCircularProgressBar.setProgressBackgroundColor(yellowColor);

                }
                // Shows whole seconds left, rounded down, so 14999 ms reads "14s" with a grey "s".
                setColor(countDownTImerText, millisUntilFinished / 1000 + "s", "s", context.getResources().getColor(R.color.color_count_timer_gray));

            }

            // Hands the question to the listener, when one is set, once time runs out.
            @Override
            public void onFinish() {
                if (mQuestionTimeOver != null) {
                    mQuestionTimeOver.onQuestionComplete(pQuestionBean);
                }

            }
        };

        timer.start();
    }

    /**
     * Callback for a question whose countdown has run out.
     */
    public interface OnQuestionTimeOver {

        void onQuestionComplete(Question pQestionBean);
    }

}
