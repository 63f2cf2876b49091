/*
 * Supplies the inbox fragment; HeaderFragmentActivity adds it with the intent extras as arguments.
 */
package com.sytevan;

import android.os.Bundle;

import com.sytevan.ui.HeaderBaseFragment;
import com.sytevan.ui.InboxFragment;

/**
 * The chat inbox.
 */
public class InboxActivity extends HeaderFragmentActivity {

    @Override
    protected HeaderBaseFragment createFragment(Bundle args) {
        return InboxFragment.getInstance(args);
    }
}
