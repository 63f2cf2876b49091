package com.sytevan;

import android.os.Bundle;

import com.squareup.otto.Subscribe;
import com.sytevan.ui.HeaderBaseFragment;
import com.sytevan.ui.LeaderBoardFragment;

import nilzor.ottovolley.messages.VolleyRequestFailed;
import nilzor.ottovolley.messages.VolleyRequestSuccess;

/**
 * The friends leaderboard of the live game, or of a finished game when isViewHightScore is true.
 */
public class LeaderBoardActivity extends HeaderFragmentActivity {

    @Override
    protected HeaderBaseFragment createFragment(Bundle args) {
        return LeaderBoardFragment.getInstance(args);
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
