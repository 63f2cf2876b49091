/*
 * Supplies the friend picker fragment; HeaderFragmentActivity adds it with the intent extras.
 */
package com.sytevan;

import android.os.Bundle;

import com.sytevan.ui.HeaderBaseFragment;
import com.sytevan.ui.SelectFriendFragment;

/**
 * Picks a friend to chat with.
 */
public class SelectFriendActivity extends HeaderFragmentActivity {

    @Override
    protected HeaderBaseFragment createFragment(Bundle args) {
        return SelectFriendFragment.getInstance(args);
    }
}
