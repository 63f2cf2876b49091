package com.sytevan.interfaces;

public interface MessageSendResponse {

	public void onMessageSend(String formattedTimestamp);
	public void onMessageSendFail(String message);
	public void onServerNotResponding();
}
