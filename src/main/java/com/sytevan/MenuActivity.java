package com.sytevan;

import android.content.Intent;
import android.os.Bundle;

import com.squareup.otto.Subscribe;
import com.sytevan.ui.SettingsFragment;
import com.sytevan.ui.HeaderBaseFragment;

import nilzor.ottovolley.messages.VolleyRequestFailed;
import nilzor.ottovolley.messages.VolleyRequestSuccess;

/**
 * The menu: the settings screen.
 */
public class MenuActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, SettingsFragment.getInstance(null), null).commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HeaderBaseFragment fragment = (HeaderBaseFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        fragment.uiHelper.onActivityResult(requestCode, resultCode, data, fragment.dialogCallback);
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
