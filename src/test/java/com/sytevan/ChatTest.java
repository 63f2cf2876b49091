/*
 * Drives the chat features through the UI: pushed chat messages, notifications, the inbox, a
 * conversation, friend selection and the admin channel. It checks the results in the app's
 * ChatMessage and PendingMessages tables through the content resolver and in the calls recorded by
 * StandInServer. The helpers build pushed payloads, read one stored column, count stored messages,
 * search for /sendMessage calls by id and type, and fetch the chat notification. Every test first
 * logs in on Home, because the messages are addressed to that user and matched against their
 * friend list.
 */
package com.sytevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sytevan.beans.ChatDate;
import com.sytevan.beans.LastMessageBean;
import com.sytevan.beans.Message;
import com.sytevan.notification.AppNotificationManager;
import com.sytevan.provider.LivePlayContract;
import com.sytevan.utils.PrefrenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Chat: inbox, conversation, choosing a friend, notifications and messages from people not yet friends. */
public class ChatTest extends AppTest {

    /**
     * The payload is built by plain concatenation and is always addressed to the same recipient,
     * 100001; the id, sender and body go in as given.
     */
    private static String message(String id, String from, String body, int type) {
        return "{\"chatMessage\":{\"messageID\":\"" + id + "\",\"messageBody\":\"" + body + "\",\"fromFbID\":\"" + from
                + "\",\"toFbID\":\"100001\",\"messageType\":\"" + type + "\"}}";
    }

    /**
     * Returns the first matching row's value as a string, or null when no message with that _id is
     * stored.
     */
    private String column(String column, String id) {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(LivePlayContract.ChatMessage.CONTENT_URI,
                new String[]{column}, "_id=?", new String[]{id}, null);
        String value = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return value;
    }

    /** Whether the app sent this message, or this receipt of it, to the chat server. */
    private boolean sentMessage(String id, String type) {
        // Scans every call recorded since the last clear and matches the path plus both the
        // messageID and messageType parameters, so a receipt and the message it answers count
        // separately.
        for (StandInServer.Call call : server.calls()) {
            if (call.path.equals("/sendMessage") && id.equals(call.param("messageID")) && type.equals(call.param("messageType"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts all stored chat rows; there is no selection, so sent and received messages both
     * count.
     */
    private int messageCount() {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(LivePlayContract.ChatMessage.CONTENT_URI, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private Notification chatNotification() {
        return notification(AppNotificationManager.NEW_MESSAGE_NOTIFICATION_ID);
    }

    @Test
    public void notificationsAndTheInbox() {
        start(HomeActivity.class);
        logIn();
        phone.push("chatMessage", message("a1", "100002", "Ready for the match?", 1));
        // With one conversation, the notification title is the sender's name.
        phone.waitUntil("one conversation", () -> chatNotification() != null && "Vikram Singh".equals(shadowOf(chatNotification()).getContentTitle()));
        tap(chatNotification());
        assertEquals("100002", phone.waitFor(ChatActivity.class).getIntent().getStringExtra("friendID"));
        phone.back();
        phone.waitFor(HomeActivity.class);

        // Two senders give a summary notification, and tapping it opens the inbox instead of a
        // single conversation.
        phone.push("chatMessage", message("a2", "100003", "Hi!", 1));
        phone.push("chatMessage", message("a3", "100002", "Are you there?", 1));
        phone.waitUntil("two conversations", () -> "New messages in 2 conversations".equals(shadowOf(chatNotification()).getContentText()));
        tap(chatNotification());
        phone.waitFor(InboxActivity.class);
        ListView inbox = (ListView) view(R.id.inbox_list);
        phone.waitUntil("inbox", () -> inbox.getAdapter().getCount() == 2);
        // The inbox lists the newest conversation first: a3 from 100002 arrived after a2.
        assertEquals("a3", ((LastMessageBean) inbox.getAdapter().getItem(0)).getMessage().getChatId());
        // The friend's picture can't be fetched here (no network): its spinner must stop.
        View spinner = inbox.getAdapter().getView(0, null, inbox).findViewById(R.id.fb_imageloader);
        phone.waitUntil("inbox spinner stopped", () -> spinner.getVisibility() != View.VISIBLE && spinner.getAnimation() == null);
        // The row view comes from the adapter itself, so the click reaches the list's item
        // listener without a layout pass.
        inbox.performItemClick(inbox.getAdapter().getView(0, null, inbox), 0, 0);
        assertEquals("100002", phone.waitFor(ChatActivity.class).getIntent().getStringExtra("friendID"));
        phone.back();
        phone.waitFor(InboxActivity.class);
        click(R.id.select_friend);
        phone.waitFor(SelectFriendActivity.class);
        ListView friends = (ListView) view(R.id.live_friends_list);
        // More than two entries means the friend list has loaded.
        phone.waitUntil("friends", () -> friends.getAdapter().getCount() > 2);
        View friendSpinner = friends.getAdapter().getView(0, null, friends).findViewById(R.id.fb_imageloader);
        phone.waitUntil("friend spinner stopped", () -> friendSpinner.getVisibility() != View.VISIBLE && friendSpinner.getAnimation() == null);
        // Linear search for the friend with id 100003; if none exists, getItem eventually throws
        // and fails the test.
        int meera = 0;
        while (!"100003".equals(((com.sytevan.beans.FriendsDetail) friends.getAdapter().getItem(meera)).getFbId())) {
            meera++;
        }
        friends.performItemClick(friends.getAdapter().getView(meera, null, friends), meera, meera);
        assertEquals("100003", phone.waitFor(ChatActivity.class).getIntent().getStringExtra("friendID"));
    }

    @Test
    public void aConversationSendsReceivesAndTracksDelivery() {
        start(HomeActivity.class);
        logIn();
        phone.push("chatMessage", message("b1", "100002", "Good luck today", 1));
        click(R.id.chat);
        phone.waitFor(InboxActivity.class);
        ListView inbox = (ListView) view(R.id.inbox_list);
        phone.waitUntil("inbox", () -> inbox.getAdapter().getCount() == 1);
        inbox.performItemClick(inbox.getAdapter().getView(0, null, inbox), 0, 0);
        phone.waitFor(ChatActivity.class);
        // Opening the conversation sends a receipt of type 4 for b1.
        phone.waitUntil("read receipt", () -> sentMessage("b1", "4"));

        EditText edit = (EditText) view(R.id.chatEdit);
        // A message of spaces alone is not stored, so the count stays at the one received message.
        edit.setText("   ");
        click(R.id.send);
        assertEquals(1, messageCount());
        edit.setText("Thanks!");
        // Seven characters typed leave 133, so the counter counts down from 140.
        assertEquals("133 Left", text(R.id.limit_txt));
        click(R.id.send);
        // Read receipts go to the same path; the message is the call of type 1.
        java.util.function.Predicate<StandInServer.Call> message = c -> c.path.equals("/sendMessage") && "1".equals(c.param("messageType"));
        phone.waitUntil("message", () -> server.calls().stream().anyMatch(message));
        // findFirst is enough because this test sends only one type-1 message before this point.
        StandInServer.Call sent = server.calls().stream().filter(message).findFirst().get();
        assertEquals("Thanks!", sent.param("messageBody"));
        assertEquals("1", sent.param("messageType"));
        // Two rows: the received b1 and the message just sent.
        assertEquals(2, messageCount());
        String id = sent.param("messageID");
        // The sent row's delivery_status becomes 1 once the send has gone out.
        phone.waitUntil("sent", () -> "1".equals(column("delivery_status", id)));

        // Pushes of type 3 and then type 4 for the same id raise that row's delivery_status to 3
        // and then 4; both are asserted with no wait in between.
        phone.push("chatMessage", "{\"chatMessage\":{\"messageID\":\"" + id + "\",\"messageBody\":\"\",\"fromFbID\":\"100002\",\"toFbID\":\"100001\",\"messageType\":\"3\"}}");
        assertEquals("3", column("delivery_status", id));
        phone.push("chatMessage", "{\"chatMessage\":{\"messageID\":\"" + id + "\",\"messageBody\":\"\",\"fromFbID\":\"100002\",\"toFbID\":\"100001\",\"messageType\":\"4\"}}");
        assertEquals("4", column("delivery_status", id));

        // A message in the open conversation: shown, acknowledged, no notification.
        phone.push("chatMessage", message("b2", "100002", "See you", 1));
        phone.waitUntil("delivery ack", () -> sentMessage("b2", "3"));
        ListView chat = (ListView) view(R.id.chat_list);
        // Four items: a ChatDate header at 0, the two earlier messages, then b2 at 3.
        phone.waitUntil("shown", () -> chat.getAdapter().getCount() == 4);
        assertTrue(chat.getAdapter().getItem(0) instanceof ChatDate);
        assertEquals("See you", ((Message) chat.getAdapter().getItem(3)).getMessageBody());
        // The notification still shows b1's text, so b2 posted no new notification.
        assertEquals("Good luck today", shadowOf(chatNotification()).getContentText());
        // A rotation shows the same conversation.
        phone.top().recreate();
        phone.step();
        // recreate replaces the views, so the list and the edit box are looked up again.
        phone.waitUntil("shown again", () -> ((ListView) view(R.id.chat_list)).getAdapter().getCount() == 4);
        edit = (EditText) view(R.id.chatEdit);

        // The chat server is gone: the message fails and the server is looked up again.
        PrefrenceUtils.setChatServer("127.0.0.2");
        // Cleared so the GET /chatServer found below can only come from this failed send.
        server.calls().clear();
        edit.setText("Hello?");
        click(R.id.send);
        phone.waitUntil("failed", () -> server.last("GET", "/chatServer") != null);
        // The failed send is stored with delivery_status 8.
        Cursor failed = RuntimeEnvironment.getApplication().getContentResolver().query(LivePlayContract.ChatMessage.CONTENT_URI, null,
                "message=? AND delivery_status=8", new String[]{"Hello?"}, null);
        assertEquals(1, failed.getCount());
        failed.close();
    }

    /**
     * A pushed contestMessage with contest 5 creates the admin conversation: the inbox shows it
     * under a fixed name, its screen hides the send bar, and the conversation opens a
     * CONTEST_DIALOG fragment.
     */
    @Test
    public void theAdminChannelIsNamedAndShowsItsContest() {
        start(HomeActivity.class);
        logIn();
        phone.push("contestMessage", "{\"contestMessage\":{\"contestId\":\"5\"}}");
        click(R.id.chat);
        phone.waitFor(InboxActivity.class);
        ListView inbox = (ListView) view(R.id.inbox_list);
        phone.waitUntil("admin channel", () -> inbox.getAdapter().getCount() == 1);
        assertEquals("WooHoo", ((LastMessageBean) inbox.getAdapter().getItem(0)).getFriendName());
        inbox.performItemClick(inbox.getAdapter().getView(0, null, inbox), 0, 0);
        ChatActivity chat = phone.waitFor(ChatActivity.class);
        assertEquals(android.view.View.GONE, view(R.id.sendLay).getVisibility());
        phone.waitUntil("contest dialog", () -> chat.getSupportFragmentManager().findFragmentByTag("CONTEST_DIALOG") != null);
    }

    @Test
    public void aMessageFromSomeoneNotYetAFriendWaitsForTheFriendList() throws Exception {
        start(HomeActivity.class);
        logIn();
        // Kabir has just become a friend on Facebook; the app's friend list does not know yet.
        serve("graph/me/friends.json", "{\"data\":[{\"id\":\"100002\",\"name\":\"Vikram Singh\"},{\"id\":\"100003\",\"name\":\"Meera Iyer\"},"
                + "{\"id\":\"100004\",\"name\":\"Kabir Das\"}]}");
        // Cleared so the friends fetch found below is the one triggered by this message.
        server.calls().clear();
        phone.push("chatMessage", message("c1", "100004", "Hello from Kabir", 1));
        // The message sent by 100004 appears in the chat table only after the friend list has been
        // fetched again, and the pending table is then empty.
        phone.waitUntil("moved into the chat", () -> "Hello from Kabir".equals(column("message", "c1")));
        assertNotNull(server.last("GET", "/graph/me/friends"));
        Cursor pending = RuntimeEnvironment.getApplication().getContentResolver().query(LivePlayContract.PendingMessages.CONTENT_URI, null, null, null, null);
        assertEquals(0, pending.getCount());
        pending.close();
        // Once stored, the message is acknowledged with a receipt of type 3.
        phone.waitUntil("delivery ack", () -> sentMessage("c1", "3"));
    }
}
