/*
 * Hosts the live quiz fragment and keeps the user on it only while the game they joined is live.
 * Each resume sends the user to the receipt if one is unseen. Otherwise it sends them back home
 * when the game is no longer live or is not the one they played. Tapping a question opens
 * QuestionActivity for it, and activity results go on to the fragment in the container.
 */
package com.sytevan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.squareup.otto.Subscribe;
import com.sytevan.beans.Question;
import com.sytevan.ui.ChildQuestionFragment;
import com.sytevan.ui.HeaderBaseFragment;
import com.sytevan.ui.LiveQuizFragment;
import com.sytevan.utils.Constants;
import com.sytevan.utils.PrefrenceUtils;
import com.sytevan.utils.StaticVariables;

import nilzor.ottovolley.messages.VolleyRequestSuccess;

public class LiveQuizActivity extends BaseActivity implements Constants, ChildQuestionFragment.OnQuestionClick, LiveQuizFragment.QuestionDeleteListner {

    private static final String TAG = "LiveQuizActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportFragmentManager().beginTransaction().add(R.id.container, LiveQuizFragment.getInstance(null), "LiveQuizFragment").commit();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // BaseActivity leaves receipt redirects to this screen, so an unseen receipt is handled
        // here first. The home redirect runs only when no receipt is waiting.
        if (PrefrenceUtils.isUnseenReceipt()) {
            Intent gameReceiptScreen = new Intent(StaticVariables.CURRENT_ACTIVITY, GameReceiptActivity.class);
            gameReceiptScreen.putExtra("gameid", PrefrenceUtils.getUserPlayedLiveGameId());
            startActivity(gameReceiptScreen);
            overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
        } else if (!(PrefrenceUtils.getGameState() == PrefrenceUtils.GAME_STATE_LIVE) || PrefrenceUtils.getUserPlayedLiveGameId() != PrefrenceUtils.getLiveGameid()) {
            final Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PrefrenceUtils.setIsUserPlaying(false);
            PrefrenceUtils.setUserPlayedLiveGameid(PrefrenceUtils.USER_DID_NOT_PLAY);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
            finish();
        }
    }
    /*Remove the Question Detail fragment*/

    public void removeQuestionDetailFragIfExists(String fragmentTag) {
        // Looks up the detail fragment by tag, which onQuestiondelete sets to the question id.
        // When found, the fragment is removed without a saved-state check and the back stack is
        // popped too. Nothing happens if no fragment has that tag.
        FragmentManager fm = getSupportFragmentManager();
        Fragment questionDetailFrag = fm.findFragmentByTag(fragmentTag);
        if (questionDetailFrag != null) {
            fm.beginTransaction().setCustomAnimations(R.anim.anim_enter, R.anim.anim_exit).remove(questionDetailFrag)
                    .commitAllowingStateLoss();
            fm.popBackStack();
        }
    }

    @Override
    public void onQuestionClick(Question qBean, long timeRemaining) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("QuestionBean", qBean);
        bundle.putLong("TimeRemaining", timeRemaining);
        Intent questionDetail = new Intent(this, QuestionActivity.class);
        questionDetail.putExtras(bundle);
        // Uses request code 100. The result comes back through onActivityResult, which passes it
        // to the container fragment's helper.
        startActivityForResult(questionDetail, 100);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((HeaderBaseFragment) getSupportFragmentManager().findFragmentById(R.id.container)).uiHelper.onActivityResult(requestCode, resultCode, data,
                ((HeaderBaseFragment) getSupportFragmentManager().findFragmentById(R.id.container)).dialogCallback);
    }

    @Override
    public void onQuestiondelete(int QuestionId) {
        removeQuestionDetailFragIfExists("" + QuestionId);
    }

    @Subscribe
    @Override
    public <T> void onHttpResponseReceived(VolleyRequestSuccess<T> message) {
        super.onHttpResponseReceived(message);
    }

}
