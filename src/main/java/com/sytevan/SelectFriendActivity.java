package com.sytevan;

import android.os.Bundle;

import com.squareup.otto.Subscribe;
import com.sytevan.ui.HeaderBaseFragment;
import com.sytevan.ui.SelectFriendFragment;

import nilzor.ottovolley.messages.VolleyRequestFailed;
import nilzor.ottovolley.messages.VolleyRequestSuccess;

/**
 * Picks a friend to chat with.
 */
public class SelectFriendActivity extends HeaderFragmentActivity {

    @Override
    protected HeaderBaseFragment createFragment(Bundle args) {
        return SelectFriendFragment.getInstance(args);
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
