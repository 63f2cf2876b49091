/*
 * Hosts the chat fragment and, while the screen is in the foreground, passes the chat-server-fetch
 * local broadcast on to the ChatManager singleton. The fragment gets the launching intent's extras
 * as its arguments. The receiver is registered in onResume and removed in onPause, so broadcasts
 * sent while the screen is paused never reach it.
 */
package com.sytevan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.sytevan.chathelper.ChatManager;
import com.sytevan.ui.ChatFragment;

/**
 * The conversation with the friend of the "friendID" extra.
 */
public class ChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, and adding another would stack a second chat over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, ChatFragment.getInstance(getIntent().getExtras()), null).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(chatServerFetchListener, new IntentFilter(ACTION_CHAT_SERVER_FETCH));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(chatServerFetchListener);
    }

    // Sent once a new chat server is known and the push token is registered with it.
    private BroadcastReceiver chatServerFetchListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ChatManager.getInstance(context).onChatServerReceive();
        }
    };
}
