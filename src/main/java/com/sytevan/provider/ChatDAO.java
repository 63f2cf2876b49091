/*
 * Keeps chat messages and their delivery states in the app's content provider, using the chat
 * message, last-chat and pending message tables of LivePlayContract. Inserting a sent or received
 * message also records its chat id as that friend's last chat. Most status setters select rows by
 * the state they replace as well as by id or friend, so a row changes only when it is in the
 * expected earlier state. Pending messages sit in their own table until a caller reads them back,
 * deletes them and stores them as received messages.
 */
package com.sytevan.provider;

import android.content.ContentValues;
import android.database.Cursor;

import com.sytevan.application.LivePlayApplication;
import com.sytevan.beans.Message;
import com.sytevan.utils.DateUtils;

import java.util.ArrayList;

public class ChatDAO {
	
	/**
	 * Unlike insertReceivedMessage, no delivery_status is put here; the chat id goes into _id so
	 * the status setters below can find the row by it.
	 */
	public static void insertSendingMessage(Message message){
		ContentValues values = new ContentValues();
		values.put("_id", message.getChatId());
		values.put("timeStamp", message.getTimeStamp());
		values.put("friendID", message.getFriendID());
		values.put("message", message.getMessageBody());
		LivePlayApplication.getInstance().getContentResolver().insert(LivePlayContract.ChatMessage.CONTENT_URI, values);
		// The last-chat row is written after the message row, keyed by the friend id.
		insertLastChat(message.getFriendID(),message.getChatId());
	}
	
	// Updates the friend's last-chat row, or creates it if none exists yet.
	private static void insertLastChat(String friendID, String chatId) {
	
		  ContentValues values=new ContentValues();
		  values.put("lastChat", chatId);
		 
		  // The row count alone chooses between update and insert; the row's contents are not
		  // read.
		  Cursor cursor = LivePlayApplication.getInstance().getContentResolver().query(LivePlayContract.LastChat.CONTENT_URI, null, "friendID =? ", new String[]{friendID},null);
 
	       if (cursor.getCount()!=0) {
		 
		     LivePlayApplication.getInstance().getContentResolver().update(LivePlayContract.LastChat.CONTENT_URI, values, "friendID =? ", new String[]{friendID});
		 
		     cursor.close();
		 
		 }else {
		 
		   // friendID is put only for the insert, since the update already selects the row by it.
		   values.put("friendID", friendID);
		 cursor.close();
		 
		LivePlayApplication.getInstance().getContentResolver().insert(LivePlayContract.LastChat.CONTENT_URI, values);
		 
		}
		}

	/**
	 * A received message keeps the delivery status carried by the Message object, unlike a sent
	 * one.
	 */
	public static void insertReceivedMessage(Message message){
		ContentValues values = new ContentValues();
		values.put("_id", message.getChatId());
		values.put("timeStamp", message.getTimeStamp());
		values.put("friendID", message.getFriendID());
		values.put("message", message.getMessageBody());
		values.put("delivery_status", message.getDeliveryStatus());
		LivePlayApplication.getInstance().getContentResolver().insert(LivePlayContract.ChatMessage.CONTENT_URI, values);
		insertLastChat(message.getFriendID(),message.getChatId());
	}

	
	/**
	 * Marks every received message from this friend with a timestamp up to and including the given
	 * one. For example, with rows at 100, 200 and 300 and a message timestamp of 200, the rows at
	 * 100 and 200 change if they are still in the received state.
	 */
	public static void setReadStatusForReceivedMessage(Message message){
		ContentValues values = new ContentValues();
		values.put("delivery_status", Message.MESSAGE_STATUS_RECEIVED_READ);
		LivePlayApplication.getInstance().getContentResolver().update(LivePlayContract.ChatMessage.CONTENT_URI, values, 
				"friendID =? AND delivery_status =? AND timeStamp <=?", new String[]{message.getFriendID(),Message.MESSAGE_STATUS_RECEIVED+"",message.getTimeStamp()+""});
	
	
	}
	/**
	 * Only rows already in the received-read state move on, so this has effect only after
	 * setReadStatusForReceivedMessage has run for the same or a later timestamp.
	 */
	public static void setStatusReadStateSend(Message message){
		ContentValues values = new ContentValues();
		values.put("delivery_status", Message.MESSAGE_STATUS_RECEIVED_READ_SEND);
		LivePlayApplication.getInstance().getContentResolver().update(LivePlayContract.ChatMessage.CONTENT_URI, values, 
				"friendID =? AND delivery_status =? AND timeStamp <=?", new String[]{message.getFriendID(),Message.MESSAGE_STATUS_RECEIVED_READ+"",message.getTimeStamp()+""});
	
	
	}
	/**
	 * A row whose state is anything other than not-sent is left as it is.
	 */
	public static void setMessageStatusSend(String chatID){
		ContentValues values = new ContentValues();
		values.put("delivery_status", Message.MESSAGE_STATUS_SEND);
		LivePlayApplication.getInstance().getContentResolver().update(LivePlayContract.ChatMessage.CONTENT_URI, values, 
				"_id=? AND delivery_status =?", new String[]{chatID,Message.MESSAGE_STATUS_NOT_SEND+""});
	
	
	}
	/**
	 * Unlike the other setters, this one does not check the current state, so any row with this id
	 * becomes failed.
	 */
	public static void setMessageStatusFail(String chatID){
		ContentValues values = new ContentValues();
		values.put("delivery_status", Message.MESSAGE_STATUS_FAIL);
		LivePlayApplication.getInstance().getContentResolver().update(LivePlayContract.ChatMessage.CONTENT_URI, values, 
				"_id=?", new String[]{chatID});
	
	
	}

	/**
	 * Only the statuses 3 and 4 have an effect; any other value leaves the table unchanged.
	 */
	public static void setMessageDeliveryState(Message message,int status){
		switch(status){
		case Message.MESSAGE_STATUS_DELIVERED:
			ContentValues values = new ContentValues();
			values.put("delivery_status", status);
			// Delivered is applied only to a row still in the sent state, so a later state such as
			// read is never overwritten by a late delivery report.
			LivePlayApplication.getInstance().getContentResolver().update(LivePlayContract.ChatMessage.CONTENT_URI, values, 
					"_id=? AND delivery_status =?", new String[]{message.getChatId(),Message.MESSAGE_STATUS_SEND+""});
			break;
		case Message.MESSAGE_STATUS_READ:
			// The timestamp comes from the stored row, not from the Message object, and is used
			// below as the cutoff for older messages.
			Cursor cursor = LivePlayApplication.getInstance().getContentResolver().query(LivePlayContract.ChatMessage.CONTENT_URI, new String[]{"timeStamp"}, "_id =?", new String[]{message.getChatId()}, null);
			
			
			
			if (cursor != null) {
				// No row with this chat id means nothing is updated.
				if (cursor.getCount() == 0) {
					cursor.close();
				} else {
					cursor.moveToFirst();
					
							long timestamp=cursor.getLong(cursor.getColumnIndex("timeStamp"));
							
							
							ContentValues contentValues = new ContentValues();
							contentValues.put("delivery_status", status);
							// The message itself is set to read whatever its current state.
							LivePlayApplication.getInstance().getContentResolver().update(LivePlayContract.ChatMessage.CONTENT_URI, contentValues, "_id=?", new String[]{message.getChatId()});
					// Older messages to this friend still in state 3 get the same state.
					LivePlayApplication
							.getInstance()
							.getContentResolver()
							.update(LivePlayContract.ChatMessage.CONTENT_URI,
									contentValues,
									"delivery_status =? AND friendID =? AND timeStamp <? ",
									new String[] {
											Message.MESSAGE_STATUS_DELIVERED+"",
											message.getFriendID(), timestamp+"" }); 
					 
						
					 
					
					cursor.close();
				}
		}
		
	}
		}

	
	/**
	 * Reads every row of the pending table into Message objects; an empty table gives an empty
	 * list.
	 */
	public static ArrayList<Message> getPendingMessages(){
		ArrayList<Message> messages = new ArrayList<Message>();
		String chatId = null;
		int deliveryStatus = 0;
		String friendId = null;
		String messageBody = null;
		long timeStamp = 0;
		Cursor cursor = null;
		try {
		  cursor =LivePlayApplication.getInstance().getContentResolver().query(LivePlayContract.PendingMessages.CONTENT_URI, 
				null, null, null, null);
		while(cursor.moveToNext()){
			chatId = cursor.getString(cursor.getColumnIndex("_id"));
			deliveryStatus = cursor.getInt(cursor.getColumnIndex("delivery_status"));
			friendId = cursor.getString(cursor.getColumnIndex("friendID"));
			messageBody = cursor.getString(cursor.getColumnIndex("message"));
			timeStamp = cursor.getLong(cursor.getColumnIndex("timeStamp"));
			// Adds the value of DateUtils.getTimeOffSetToUTC() to the stored time, so a stored
			// 1000 with an offset of 500 comes back as 1500.
			timeStamp = timeStamp + DateUtils.getTimeOffSetToUTC();
			// Constructor order is chat id, body, delivery status, timestamp, friend id.
			messages.add(new Message(chatId,messageBody, deliveryStatus, timeStamp, friendId));
		}
		}finally{
		   // The cursor is closed even when a column read throws.
		   if (cursor != null) {
				cursor.close();
			}
		}
		if(cursor != null && !cursor.isClosed()){
			cursor.close();
		}
		return messages;
	}
	
	/**
	 * Writes the same five columns as insertReceivedMessage, but into the pending table and
	 * without touching the last-chat row.
	 */
	public static void insertPendingMessages(Message message){
		ContentValues values = new ContentValues();
		values.put("_id", message.getChatId());
		values.put("timeStamp", message.getTimeStamp());
		values.put("friendID", message.getFriendID());
		values.put("message", message.getMessageBody());
		values.put("delivery_status", message.getDeliveryStatus());
		LivePlayApplication.getInstance().getContentResolver().insert(LivePlayContract.PendingMessages.CONTENT_URI, values);
	}
	
	/**
	 * Removes at most the rows whose _id equals the given message id.
	 */
	public static void deletePendingMessage(String messageID){
		LivePlayApplication.getInstance().getContentResolver().
		delete(LivePlayContract.PendingMessages.CONTENT_URI, "_id =?", new String[]{messageID});
	}
}
