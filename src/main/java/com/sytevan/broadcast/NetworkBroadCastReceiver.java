/*
 * Each time it receives a broadcast, it checks the active network and records the disconnect time
 * in preferences. It then rebroadcasts the state locally under the action
 * local_connectivity_broadcast, with the extra connectivity_state set to one of two Constants
 * values.
 */
package com.sytevan.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.sytevan.utils.Constants;
import com.sytevan.utils.PrefrenceUtils;

public class NetworkBroadCastReceiver  extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connect = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
		Intent connectivityIntent = new Intent("local_connectivity_broadcast");
		// If the service lookup returns null, nothing is stored and no local broadcast is sent.
		if (connect != null) {
			NetworkInfo netInfo = connect.getActiveNetworkInfo();
			// connectivity_state: 120 means connected, 420 means disconnected
			if (netInfo != null
					&& netInfo.getState() == NetworkInfo.State.CONNECTED) {//Connected
				connectivityIntent.putExtra("connectivity_state", Constants.STATE_CONNECT);
				// A value of -1 marks the network as connected and clears any stored disconnect
				// time.
				PrefrenceUtils.putNetworkDisconnectTime(-1l);			
			} 
			else//Disconnect
			{
				// Stores the wall-clock milliseconds at the moment of disconnect; a null active
				// network also takes this branch.
				PrefrenceUtils.putNetworkDisconnectTime(System.currentTimeMillis());
				Log.i("ABC", "Disconnect");
				connectivityIntent.putExtra("connectivity_state", Constants.STATE_DISCONNECT);
			}
			LocalBroadcastManager.getInstance(context).sendBroadcast(connectivityIntent);
		}
	}

}
