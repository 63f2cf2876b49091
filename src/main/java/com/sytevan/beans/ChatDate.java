/*
 * Carries one date string as a ChatItem; it is fixed at construction and never changed.
 */
package com.sytevan.beans;

import com.sytevan.interfaces.ChatItem;

public class ChatDate implements ChatItem{
	
	private String mDate;
	
	public ChatDate(String date){
		mDate = date;
	}

	public String getmDate() {
		return mDate;
	}
	
}
