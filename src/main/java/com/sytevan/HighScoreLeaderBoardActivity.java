package com.sytevan;

import android.os.Bundle;

import com.squareup.otto.Subscribe;
import com.sytevan.ui.HeaderBaseFragment;
import com.sytevan.ui.HighScoreFragment;

import nilzor.ottovolley.messages.VolleyRequestFailed;
import nilzor.ottovolley.messages.VolleyRequestSuccess;

/**
 * Shows the friends' high scores of a finished game (extras gameid, game and isViewHightScore).
 */
public class HighScoreLeaderBoardActivity extends HeaderFragmentActivity {

    @Override
    protected HeaderBaseFragment createFragment(Bundle args) {
        return HighScoreFragment.getInstance(args);
    }

    @Subscribe
    @Override
    public <T> void onHttpResponseReceived(VolleyRequestSuccess<T> message) {
        super.onHttpResponseReceived(message);
    }

    @Subscribe
    @Override
    public void onHttpResponseError(VolleyRequestFailed error) {
        super.onHttpResponseError(error);
    }
}
