/*
 * Supplies the leaderboard fragment; HeaderFragmentActivity adds it with the launching intent's
 * extras as arguments.
 */
package com.sytevan;

import android.os.Bundle;

import com.sytevan.ui.HeaderBaseFragment;
import com.sytevan.ui.LeaderBoardFragment;

/**
 * The friends leaderboard of the live game, or of a finished game when isViewHightScore is true.
 */
public class LeaderBoardActivity extends HeaderFragmentActivity {

    @Override
    protected HeaderBaseFragment createFragment(Bundle args) {
        return LeaderBoardFragment.getInstance(args);
    }
}
