/*
 * Sends Google Analytics events through one tracker shared by all methods. Each method builds one
 * event with a fixed category, a fixed or passed-in action, no label and a value, then sends it
 * right away.
 */
package com.sytevan;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sytevan.application.LivePlayApplication;

public class GoogleAnalyticsEventTracker {
    /**
     * Taken from the application when the class is first used, so the application instance must
     * exist before any send.
     */
    static Tracker track = LivePlayApplication.getInstance().getTracker(LivePlayApplication.TrackerName.APP_TRACKER);

    /**
     * The only event whose value carries data: the game id passed in. Every other method sends a
     * value of 0.
     */
    public static void sendLetsPlay(int ID) {
        track.send(new HitBuilders.EventBuilder()
                .setCategory("GamePlayed")
                .setAction("Actual GameID")
                .setLabel(null)
                .setValue(ID)
                .build());
    }

    public static void sendInviteFriendEvent() {


        track.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("InviteFriends")
                .setLabel(null)
                .setValue(0)
                .build());


    }

    public static void sendChallengeFriendEvent() {


        track.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("ChallengeFriend")
                .setLabel(null)
                .setValue(0)
                .build());
    }


    public static void sendTwitterShareEvent() {
        track.send(new HitBuilders.EventBuilder()
                .setCategory("Share")
                .setAction("TwitterShare")
                .setLabel(null)
                .setValue(0)
                .build());
    }

    public static void sendFacebookShareEvent() {
        track.send(new HitBuilders.EventBuilder()
                .setCategory("Share")
                .setAction("FacebookShare")
                .setLabel(null)
                .setValue(0)
                .build());
    }

    public static void sendQuestionAnswered() {
        track.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("QuestionAnswered")
                .setLabel(null)
                .setValue(0)
                .build());
    }

    /**
     * The category name passed in becomes the action, so each category shows as its own action
     * under Contest.
     */
    public static void sendContestQuestionAnsweredEvent(String categoryName) {
        track.send(new HitBuilders.EventBuilder()
                .setCategory("Contest")
                .setAction(categoryName)
                .setLabel(null)
                .setValue(0)
                .build());
    }
    
    /**
     * The gender string passed in is sent as the action under the Gender category.
     */
    public static void sendLoginUserSexEvent(String gender) {
        track.send(new HitBuilders.EventBuilder()
                .setCategory("Gender")
                .setAction(gender)
                .setLabel(null)
                .setValue(0)
                .build());
    }

    /**
     * Sends the same fixed action text on every call; no age value is passed in or sent.
     */
    public static void sendLoginUserAgeEvent() {
        track.send(new HitBuilders.EventBuilder()
                .setCategory("Age")
                .setAction("0-12/13-18/19-24/25-40/40-60/60+")
                .setLabel(null)
                .setValue(0)
                .build());
    }
}
