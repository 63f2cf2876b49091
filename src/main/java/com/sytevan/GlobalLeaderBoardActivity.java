package com.sytevan;

import android.os.Bundle;

import com.squareup.otto.Subscribe;
import com.sytevan.ui.GlobalLeaderBoardFragment;
import com.sytevan.ui.HeaderBaseFragment;

import nilzor.ottovolley.messages.VolleyRequestFailed;
import nilzor.ottovolley.messages.VolleyRequestSuccess;

/**
 * Shows the friends overall and world top 20 leaderboards.
 */
public class GlobalLeaderBoardActivity extends HeaderFragmentActivity {

    @Override
    protected HeaderBaseFragment createFragment(Bundle args) {
        return GlobalLeaderBoardFragment.getInstance(args);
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
