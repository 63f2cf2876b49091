/*
 * Supplies the settings fragment; HeaderFragmentActivity adds it with the intent extras as
 * arguments.
 */
package com.sytevan;

import android.os.Bundle;

import com.sytevan.ui.HeaderBaseFragment;
import com.sytevan.ui.SettingsFragment;

/**
 * The menu: the settings screen.
 */
public class MenuActivity extends HeaderFragmentActivity {

    @Override
    protected HeaderBaseFragment createFragment(Bundle args) {
        return SettingsFragment.getInstance(args);
    }
}
