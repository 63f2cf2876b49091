/*
 * Shows one live-play question with three answers and a countdown ring, then reports the player's
 * choice or timeout to the hosting activity. The question and the remaining milliseconds come from
 * the fragment arguments in onCreate; onActivityCreated binds the views, loads the contest or live
 * banner, fills the answers, restores any stored choice and starts the timer. A tap on an answer,
 * or a double-down callback from a SteckView, writes the chosen answer id to the Questions content
 * provider, updates the shared question bean and calls the listener. The host activity must
 * implement OnAnswerSelectListener, because onAttach casts it, and onDestroy cancels the timer so
 * its finish callback cannot fire afterwards.
 */
package com.sytevan.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pascalwelsch.holocircularprogressbar.HoloCircularProgressBar;
import com.sytevan.GoogleAnalyticsEventTracker;
import com.sytevan.R;
import com.sytevan.application.LivePlayApplication;
import com.sytevan.beans.Answer;
import com.sytevan.beans.ContestBean;
import com.sytevan.beans.Question;
import com.sytevan.provider.DatabaseOps;
import com.sytevan.provider.LivePlayContract;
import com.sytevan.utils.PrefrenceUtils;
import com.sytevan.utils.Util;
import com.sytevan.views.CustomTypefaceText;
import com.sytevan.views.SteckView;

import java.util.List;

public class QuestionViewFragment extends HeaderBaseFragment implements View.OnClickListener, SteckView.DoubleDownCallBack {
    public static final String TAG = "QuestionViewFragment";
    /**
     * Shared by the timer, both click paths and the close button; clicks and onFinish change its
     * user answer or status before it is handed to the listener.
     */
    private Question questionBean;
    private CountDownTimer timer = null;
    /**
     * Set in onAttach from the host activity; every path that ends the question goes through it.
     */
    private OnAnswerSelectListener mOnAnswerSelectListener;
    private List<Answer> answerBeanList;
    private HoloCircularProgressBar mHoloCircularProgressBar;
    private CustomTypefaceText firstAnswer;
    private CustomTypefaceText firstAnswerPoints;
    private CustomTypefaceText secondAnswer;
    private CustomTypefaceText secondAnswerPoints;
    private CustomTypefaceText thirdAnswer;
    private CustomTypefaceText thirdAnswerPoints;
    private CustomTypefaceText countDownTImerText;
    private LinearLayout mSponserContainer;
    private RelativeLayout answerLayout3, answerLayout1, answerLayout2;
    private DisplayImageOptions mOptionsImage;
    /**
     * Set only when the question has a contest id and DatabaseOps finds that contest; it gates the
     * contest analytics event in onClick.
     */
    private String contestName = null;
    /**
     * Milliseconds the countdown starts from. It can be less than the full answer time, so the
     * ring may start part-filled.
     */
    private long mTimeRemaining;

    /**
     * The bundle must hold a serializable Question under "QuestionBean" and a long under
     * "TimeRemaining", because onCreate reads both keys without checks.
     */
    public static QuestionViewFragment getInstance(Bundle bundle) {
        QuestionViewFragment liveAnsFragment = new QuestionViewFragment();
        liveAnsFragment.setArguments(bundle);
        return liveAnsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The question must have answers: answerBeanList comes from it here, and addAnswer later
        // reads indexes 0 to 2.
        questionBean = (Question) bundle.getSerializable("QuestionBean");
        mTimeRemaining = bundle.getLong("TimeRemaining");
        answerBeanList = questionBean.getAnswers();

        // Memory and disc caching let the banner show again without a new download when the
        // fragment is recreated.
        mOptionsImage = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.frag_live_answer, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final View view = getView();
        assert view != null;
        // The listener has an empty body but still consumes taps on the sponsor area.
        mSponserContainer = (LinearLayout) view.findViewById(R.id.sponser_container);
        mSponserContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        answerLayout3 = (RelativeLayout) getView().findViewById(R.id.answer3_frontLayout);
        answerLayout1 = (RelativeLayout) getView().findViewById(R.id.answer1_frontLayout);
        answerLayout2 = (RelativeLayout) getView().findViewById(R.id.answer2_frontLayout);

        mRankView = (LinearLayout) view.findViewById(R.id.rank_view);
        mRankView.setVisibility(View.INVISIBLE);
        mFacebookLayout = (RelativeLayout) view.findViewById(R.id.fblay);
        mRedBlueLay = (RelativeLayout) getView().findViewById(R.id.blue_red_lay);
        mProfileImage = (ImageView) view.findViewById(R.id.profile_pic_image);

        RelativeLayout questionLayout = (RelativeLayout) view.findViewById(R.id.question_bakground);
        questionLayout.setBackgroundResource(getResources().getColor(R.color.color_transparent));
        view.findViewById(R.id.view1).setVisibility(View.GONE);
        mFbProgressBar = (ImageView) view.findViewById(R.id.fb_progress);
        mFbImageLoader = (ImageView) view.findViewById(R.id.fb_imageloader);
        mFbImageLoader.setVisibility(View.GONE);
        mProfileName = (TextView) view.findViewById(R.id.profile_name);
        // The stored Facebook name is read twice; a null name shows an empty label instead.
        if (PrefrenceUtils.getFacebookName() != null) {
            mProfileName.setText(PrefrenceUtils.getFacebookName());
        } else {
            mProfileName.setText("");
        }
        ImageView closeButton = (ImageView) view.findViewById(R.id.menu_btn);
        closeButton.setImageResource(R.drawable.btn_cross_slector);

        TextView questionText = (TextView) view.findViewById(R.id.ques_txt);
        countDownTImerText = (CustomTypefaceText) view.findViewById(R.id.countdown_timer_text);
        CustomTypefaceText questionPoints = (CustomTypefaceText) view.findViewById(R.id.points);
        questionPoints.setVisibility(View.INVISIBLE);
        TextView questionClue = (TextView) view.findViewById(R.id.ques_clue);

        questionText.setText(questionBean.getQuestionText());

        questionClue.setText("");

        mHoloCircularProgressBar = (HoloCircularProgressBar) view.findViewById(R.id.holoCircularProgressBar);

        int greenColor = Color.rgb(84, 163, 49);
        int randomColorgray = Color.rgb(102, 102, 102);
        mHoloCircularProgressBar.setProgressColor(randomColorgray);
        mHoloCircularProgressBar.setProgressBackgroundColor(greenColor);
        // The timer starts before the answer views are bound, but its first tick only touches the
        // progress ring and the countdown text, which are bound above.
        startTimer(questionBean);

        if (questionBean != null) {
            // A contest id of 0 means no contest, so the live banner URL from preferences is shown
            // instead of the contest image.
            if (questionBean.getContestId() != 0) {
                ContestBean contestBean = new ContestBean();
                // If the database has no contest description, contestName stays null and the logo
                // keeps whatever the layout gives it.
                contestBean = DatabaseOps.getContestDesc(questionBean.getContestId());
                if (contestBean != null) {
                    contestName = contestBean.getName();
                    ImageView contestImg = (ImageView) view.findViewById(R.id.logo);
                    imageLoader("http://contest-images.example/" + contestBean.getImageUrl(), contestImg);
                }
            } else {
                ImageView contestImg = (ImageView) view.findViewById(R.id.logo);
                imageLoader(PrefrenceUtils.getBannerLive(), contestImg);
            }
        }

        firstAnswer = (CustomTypefaceText) view.findViewById(R.id.answer1_text);
        firstAnswerPoints = (CustomTypefaceText) view.findViewById(R.id.answer1_points_user);
        secondAnswer = (CustomTypefaceText) view.findViewById(R.id.answer2_text);
        secondAnswerPoints = (CustomTypefaceText) view.findViewById(R.id.answer2_points);
        thirdAnswer = (CustomTypefaceText) view.findViewById(R.id.answer3_text);
        thirdAnswerPoints = (CustomTypefaceText) view.findViewById(R.id.answer3_points);
        SteckView option1Answer = (SteckView) view.findViewById(R.id.ans1_layout);
        SteckView option2Answer = (SteckView) view.findViewById(R.id.ans2_layout);
        SteckView option3Answer = (SteckView) view.findViewById(R.id.ans3_layout);

        // Once the answer layouts are measured, copy their height to the
        // double down layouts. The ViewTreeObserver waits until the view is laid out.
        answerLayout3.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (getView() == null) {
                            answerLayout3.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            getView().findViewById(R.id.doubledown3).getLayoutParams().height = answerLayout3.getMeasuredHeight();
                            answerLayout3.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                }
        );
        answerLayout2.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (getView() == null) {
                            answerLayout2.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            getView().findViewById(R.id.doubledown2).getLayoutParams().height = answerLayout2.getMeasuredHeight();
                            answerLayout2.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                }
        );
        answerLayout1.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (getView() == null) {
                            answerLayout1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            getView().findViewById(R.id.doubledown1).getLayoutParams().height = answerLayout1.getMeasuredHeight();
                            answerLayout1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                }
        );

        mRankView.setVisibility(View.GONE);
        // Fills the texts from answers 0 to 2, so a question with fewer than three answers throws
        // here.
        addAnswer(questionBean);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing counts as no answer; the status is left unchanged, unlike a timeout.
                mOnAnswerSelectListener.onNothingSelected(questionBean);
            }
        });

        // The tags 0, 1 and 2 are the answer indexes that onClick, the double-down onClick and
        // onSteckSelection read back; onSteckSelection casts them to Integer.
        option1Answer.setTag(0);
        option1Answer.setDoubleDownCallBack(this);
        option2Answer.setTag(1);
        option2Answer.setDoubleDownCallBack(this);
        option3Answer.setTag(2);
        option3Answer.setDoubleDownCallBack(this);

        option1Answer.setOnClickListener(this);
        option2Answer.setOnClickListener(this);
        option3Answer.setOnClickListener(this);

        // Restores an earlier choice: the option whose answer id equals the stored user answer is
        // marked selected. Only indexes 0 to 2 have a view, so any later matching answer is
        // ignored.
        if (questionBean != null) {
            for (int i = 0; i < answerBeanList.size(); i++) {
                if (answerBeanList.get(i).getAnswersId() == questionBean.getUserAnswer()) {
                    switch (i) {
                        case 0:
                            option1Answer.setSelected(true);
                            break;
                        case 1:
                            option2Answer.setSelected(true);
                            break;
                        case 2:
                            option3Answer.setSelected(true);
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both branches call HeaderBaseFragment methods; the choice depends only on the
        // connectivity check at resume time.
        if (Util.isConnectingToInternet(sActivity)) {
            updateTopBarUI();
        } else
            networkView(false);
    }

    private void addAnswer(Question bean) {
        firstAnswer.setText(bean.getAnswers().get(0).getAnswerText());
        secondAnswer.setText(bean.getAnswers().get(1).getAnswerText());
        thirdAnswer.setText(bean.getAnswers().get(2).getAnswerText());

        // Points are shown as a number followed by "p", with only the "p" tinted blue, for example
        // "12p".
        setColor(firstAnswerPoints, bean.getAnswers().get(0).getPoints() + "p", "p", getResources().getColor(R.color.color_blue));
        setColor(secondAnswerPoints, bean.getAnswers().get(1).getPoints() + "p", "p", getResources().getColor(R.color.color_blue));
        setColor(thirdAnswerPoints, bean.getAnswers().get(2).getPoints() + "p", "p", getResources().getColor(R.color.color_blue));
    }

    private void startTimer(final Question pQuestionBean) {
        // Full answer time in milliseconds; the seconds value from the question is multiplied by
        // 1000. It is used only to scale the first part of the ring.
        final long totalTime = pQuestionBean.getTimeToAnswer() * 1000;
        // Ticks every 10 ms from mTimeRemaining down to zero, so the label and ring update many
        // times per second.
        timer = new CountDownTimer(mTimeRemaining, 10) {

            public void onTick(long millisUntilFinished) {
                float progress;
                // With 15 s or more left, the elapsed fraction of the time before the 15 s mark is
                // scaled to 0..0.25. For a 30 s question with 20000 ms left:
                // (30000-20000)/(30000-15000)=0.667, times 0.25 gives about 0.167.
                if (millisUntilFinished >= 15000) {
                    /* fraction of the time elapsed until 15s remain, scaled to 0..0.25 */
                    progress = (float) (totalTime - millisUntilFinished) / (float) (totalTime - 15000);
                    progress = (float) (0.25 * progress);
                    // Red grows with progress*4, so the ring goes from (0,255,0) green at 0 to
                    // (255,255,0) yellow at 0.25.
                    int greenColor = Color.rgb((int) (255 * progress * 4), 255, 0);
                    mHoloCircularProgressBar.setProgressBackgroundColor(greenColor);
                } else {
                    /* below 15s the progress runs from 0.25 to 1 */
                    progress = (float) (20000 - millisUntilFinished) / (float) 20000;
                }
                mHoloCircularProgressBar.setProgress(progress);
                // Below 10 s the ring stays pure red, replacing the colour set in the branches
                // above.
                if (millisUntilFinished <= 10000) {
                    int redColor = Color.rgb(255, 0, 0);
                    mHoloCircularProgressBar.setProgressBackgroundColor(redColor);
                } else if ((millisUntilFinished <= 15000) && (millisUntilFinished > 10000)) {
                    /* between 15s and 10s fade from yellow towards red */
                    int color = (int) (255 * (progress - 0.25) * 3);
                    if (color > 255) {
                        color = 255;
                    }
                    int yellowColor = Color.rgb(255, 255 - color, 0);
                    mHoloCircularProgressBar.setProgressBackgroundColor(yellowColor);
                }
                // Integer division drops the partial second, so 14999 ms shows "14s"; only the "s"
                // is tinted gray.
                setColor(countDownTImerText, "" + millisUntilFinished / 1000 + "s", "s", getResources().getColor(R.color.color_count_timer_gray));
            }

            @Override
            public void onFinish() {
                // The status is set before the listener call, so the activity can tell a timeout
                // from a manual close, which reports the same bean without it.
                questionBean.setStatus(Question.QuestionStatus.COUNTDOWN_FINISHED);
                mOnAnswerSelectListener.onNothingSelected(questionBean);
            }
        };
        timer.start();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement OnAnswerSelectListener.
        mOnAnswerSelectListener = (OnAnswerSelectListener) activity;

    }

    /**
     * Tints only the first occurrence of subtext. The text is set with BufferType.SPANNABLE so
     * getText can be cast to Spannable and take a span.
     */
    private void setColor(TextView view, String fulltext, String subtext, int color) {
        view.setText(fulltext, TextView.BufferType.SPANNABLE);
        Spannable str = (Spannable) view.getText();
        int start = fulltext.indexOf(subtext);
        str.setSpan(new ForegroundColorSpan(color), start, start + subtext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onClick(View v) {
        // The tag is the answer index set in onActivityCreated. An unknown index leaves the id at
        // 0, which still passes the -1 check below.
        int answerSelected = (int) v.getTag();
        int userSelectedAnswer = 0;
        switch (answerSelected) {
            case 0:
                userSelectedAnswer = questionBean.getAnswers().get(0).getAnswersId();
                // Highlights the tapped row at once, before the database write and the listener
                // call.
                answerLayout1.setBackgroundResource(R.color.question_selectred_color);

                break;
            case 1:
                userSelectedAnswer = questionBean.getAnswers().get(1).getAnswersId();
                answerLayout2.setBackgroundResource(R.color.question_selectred_color);
                break;
            case 2:
                userSelectedAnswer = questionBean.getAnswers().get(2).getAnswersId();
                answerLayout3.setBackgroundResource(R.color.question_selectred_color);
                break;
        }
        // An answer id of -1 skips storing and reporting, but the row has already been highlighted
        // above.
        if (userSelectedAnswer != -1) {
            ContentValues values = new ContentValues();
            values.put("useranswer", userSelectedAnswer);
            values.put("isNew", 1);
            values.put("timestamp", System.currentTimeMillis());
            values.put("isNew", 1);
            // Updates every Questions row for this game and question id with the chosen answer,
            // the isNew flag and the current time. The bean is updated afterwards so the listener
            // sees the same answer that was stored.
            LivePlayApplication.getInstance().getContentResolver().update(LivePlayContract.Questions.CONTENT_URI, values, "gameid=? AND questionId =? ", new String[]{questionBean.getGameId() + "", questionBean.getQuestionId() + ""});
            questionBean.setUserAnswer(userSelectedAnswer);
            // A plain tap always reports position 1; the double-down path passes its own stack
            // position.
            mOnAnswerSelectListener.onAnswerSelected(questionBean, 1);
            GoogleAnalyticsEventTracker.sendQuestionAnswered();
            // The contest event needs both a contest id and a non-empty contestName; contestName
            // is loaded in onActivityCreated.
            if (questionBean != null && questionBean.getContestId() != 0) {
                if (contestName != null && contestName.length() > 0) {
                    GoogleAnalyticsEventTracker.sendContestQuestionAnsweredEvent(contestName);
                }
            }

        }
    }

    /**
     * Implemented by the host activity. onAnswerSelected carries the answered bean and a stack
     * position; onNothingSelected is used for closing and timeout.
     */
    public interface OnAnswerSelectListener {
        public void onAnswerSelected(Question bean, int pos);

        public void onNothingSelected(Question bean);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops later ticks, which would touch views, and stops onFinish from
        // calling the listener after the fragment is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Double-down selection from a SteckView. It maps the index the same way as a tap but stores
     * only the answer, with no isNew flag, timestamp or analytics, and reports the stack position
     * the view gives.
     */
    @Override
    public void onClick(int tagNumber, int steckPos) {
        int userSelectedAnswer = 0;
        switch (tagNumber) {
            case 0:
                userSelectedAnswer = questionBean.getAnswers().get(0).getAnswersId();
                break;
            case 1:
                userSelectedAnswer = questionBean.getAnswers().get(1).getAnswersId();
                break;
            case 2:
                userSelectedAnswer = questionBean.getAnswers().get(2).getAnswersId();
                break;
        }
        if (userSelectedAnswer != -1) {
            ContentValues values = new ContentValues();
            values.put("useranswer", userSelectedAnswer);
            LivePlayApplication.getInstance().getContentResolver().update(LivePlayContract.Questions.CONTENT_URI, values, "gameid=? AND questionId =? ", new String[]{questionBean.getGameId() + "", questionBean.getQuestionId() + ""});
            questionBean.setUserAnswer(userSelectedAnswer);
            mOnAnswerSelectListener.onAnswerSelected(questionBean, steckPos);

        }
    }

    @Override
    public void onSteckSelection(int tagNumber) {
        // Close every other stack view once one of them is selected
        ViewGroup viewGroup = (ViewGroup) getView().findViewById(R.id.steckContainer);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            if (viewGroup.getChildAt(i) instanceof SteckView) {
                SteckView steckView = (SteckView) viewGroup.getChildAt(i);
                if ((Integer) steckView.getTag() != tagNumber) {
                    steckView.onAnotherSteckSelection();
                }
            }
        }
    }

    @Override
    public boolean isSteckEnable() {
        // The result comes from the lowest answer value: with userScorePoints at 0, stacking is
        // enabled only when some answer is worth 0 points or less. For points 10, 20 and 30 the
        // minimum is 10, so this returns false.
        long userScorePoints = 0;
        List<Answer> answers = questionBean.getAnswers();
        // Reads answer 0 without a size check, so the list must not be empty.
        int min = answers.get(0).getPoints();
        for (int i = 1; i < answers.size(); i++) {
            if (answers.get(i).getPoints() < min) {
                min = answers.get(i).getPoints();
            }
        }
        return (userScorePoints >= min);
    }

    /**
     * The default banner is set as both image and background first, so a failed or cancelled load
     * leaves the placeholder showing.
     */
    protected void imageLoader(String imageurl, final ImageView imageView) {
        imageView.setImageResource(R.drawable.banner_default);
        imageView.setBackgroundResource(R.drawable.banner_default);
        ImageLoader.getInstance().displayImage(imageurl, imageView, mOptionsImage, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap image) {
                // A successful load clears the placeholder background and stretches the bitmap to
                // the view with FIT_XY. A null bitmap keeps the placeholder.
                if (image != null) {
                    imageView.setBackgroundResource(0);
                    imageView.setImageBitmap(image);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }
}
