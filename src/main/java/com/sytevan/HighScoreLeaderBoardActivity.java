/*
 * Supplies the high score fragment; HeaderFragmentActivity adds it with the launching intent's
 * extras as its arguments.
 */
package com.sytevan;

import android.os.Bundle;

import com.sytevan.ui.HeaderBaseFragment;
import com.sytevan.ui.HighScoreFragment;

/**
 * Shows the friends' high scores of a finished game (extras gameid, game and isViewHightScore).
 */
public class HighScoreLeaderBoardActivity extends HeaderFragmentActivity {

    @Override
    protected HeaderBaseFragment createFragment(Bundle args) {
        return HighScoreFragment.getInstance(args);
    }
}
