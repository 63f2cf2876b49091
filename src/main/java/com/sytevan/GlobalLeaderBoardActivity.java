/*
 * Supplies the global leaderboard fragment; HeaderFragmentActivity adds it with the intent extras
 * as arguments.
 */
package com.sytevan;

import android.os.Bundle;

import com.sytevan.ui.GlobalLeaderBoardFragment;
import com.sytevan.ui.HeaderBaseFragment;

/**
 * Shows the friends overall and world top 20 leaderboards.
 */
public class GlobalLeaderBoardActivity extends HeaderFragmentActivity {

    @Override
    protected HeaderBaseFragment createFragment(Bundle args) {
        return GlobalLeaderBoardFragment.getInstance(args);
    }
}
