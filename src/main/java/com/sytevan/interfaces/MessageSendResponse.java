/*
 * Callbacks for a message send: success or failure by message id, or no server response.
 */
package com.sytevan.interfaces;

public interface MessageSendResponse {

	public void onMessageSend(String msgId);
	public void onMessageSendFail(String msgId);
	public void onServerNotResponding();
}
