/*
 * Base for screens that hold one fragment. A subclass picks the fragment through createFragment.
 * onCreate adds that fragment once. onActivityResult finds it again by container id and hands the
 * result to its uiHelper with its dialogCallback.
 */
package com.sytevan;

import android.content.Intent;
import android.os.Bundle;

import com.sytevan.ui.HeaderBaseFragment;

/**
 * A screen that shows one HeaderBaseFragment in activity_main's container, with the intent extras as
 * its arguments, and passes activity results on to the fragment's Facebook helper.
 */
public abstract class HeaderFragmentActivity extends BaseActivity {

    /**
     * Called only when there is no saved state; args are the launching intent's extras and can be
     * null if the intent carried none.
     */
    protected abstract HeaderBaseFragment createFragment(Bundle args);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, createFragment(getIntent().getExtras()), null).commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment is looked up rather than kept in a field, so the lookup still finds it
        // after the activity is recreated and the fragment restored.
        HeaderBaseFragment fragment = (HeaderBaseFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        fragment.uiHelper.onActivityResult(requestCode, resultCode, data, fragment.dialogCallback);
    }
}
