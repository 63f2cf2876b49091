/*
 * Defines and maintains the app's local SQLite schema through SQLiteOpenHelper. On each open the
 * platform calls onConfigure first, which turns on foreign key enforcement. It then calls onCreate
 * once, when the file has no schema yet, or onUpgrade when the stored version is below the version
 * passed to the constructor. onCreate builds every table and seeds one User row; most tables carry
 * UNIQUE ... ON CONFLICT REPLACE, so inserting a row whose key already exists overwrites the old
 * one. The Tables interface holds the table names and a question-answer join string for queries.
 */
package com.sytevan.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.sytevan.application.LivePlayApplication;
import com.sytevan.utils.Util;

/*
* java class for database table creation.
*/
public class LivePlayDatabase extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 2;
    private static final String DB_NAME       = "liveplay.db";
    /**
     * Version handed to SQLiteOpenHelper; a database stored at a lower version, such as 1, runs
     * onUpgrade the next time it is opened.
     */
    private static final int VER_LAUNCH       = 2;
    /**
     * Log tag used by the onUpgrade message.
     */
    private static final String TAG           = LivePlayDatabase.class.getName();

    /**
     * Opening is deferred by SQLiteOpenHelper: no file is created or read until a readable or
     * writable database is first requested.
     */
    public LivePlayDatabase(Context context) {
        super(context, DB_NAME, null, VER_LAUNCH);
    }

    /**
     * creates the tables
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Gamelist table
        final String gametable = "CREATE TABLE " + Tables.GAMELIST + " ("
                + "_id INTEGER, "
                + "gameId INTEGER, "
                + "status INTEGER, "
                + "title TEXT, "
                + "line1 TEXT, "
                + "line2 TEXT, "
                + "line3 TEXT, "
                + "dateTime TEXT, "
                + "matchType TEXT, "
                + "lastUpdate TEXT, "
                + "points INTEGER, "
                + "UNIQUE(gameId) ON CONFLICT REPLACE);";
        // UNIQUE(gameId) with REPLACE means inserting gameId 7 twice leaves one row holding the
        // second insert's values.
        db.execSQL(gametable);

        // Livescore Table
        final String livescoretable = "CREATE TABLE " + Tables.LIVESCORE + " ("
                + "_id INTEGER, "
                + "gameId INTEGER, "
                + "line1 TEXT, "
                + "line2 TEXT, "
                + "line3 TEXT );";
        // Livescore has no key or UNIQUE constraint, so each insert adds a row even when the
        // gameId repeats.
        db.execSQL(livescoretable);
        // Question Table
        final String questiontable = "CREATE TABLE " + Tables.QUESTION + " ("
                + "_id INTEGER, "
                + "gameid INTEGER, "
                + "questionId INTEGER, "
                + "questionText TEXT, "
                + "status INTEGER, "
                + "points TEXT, "
                + "correctAnswer INTEGER, "
                + "useranswer INTEGER DEFAULT 0, "
                + "timeToAnswer INTEGER, "
                + "questionTime TEXT, "
                + "timestamp INTEGER ,"
                + "questionType TEXT, "
                + "contestId INTEGER ,"
                + "isNew INTEGER DEFAULT 1,"
                + "UNIQUE(questionId,gameid) ON CONFLICT REPLACE);";
        // Rows inserted without useranswer or isNew get 0 and 1 from the defaults; a question is
        // replaced only when both questionId and gameid match.
        db.execSQL(questiontable);
        // Answer table
        final String answertable = "CREATE TABLE " + Tables.ANSWER + " ("
                + "_id INTEGER, "
                + "gameid INTEGER, "
                + "questionId INTEGER, "
                + "answersId INTEGER, "
                + "points INTEGER, "
                + "answerText TEXT, "
                + "UNIQUE(questionId,answersId) ON CONFLICT REPLACE);";
        // The REPLACE key is questionId plus answersId and does not include gameid.
        db.execSQL(answertable);
        // User table
        final String usertable = "CREATE TABLE " + Tables.USER + " ("
                + "_id INTEGER, "
                + "deviceId TEXT, "
                + "facebookId TEXT, "
                + "isSynced INTEGER, "
                + "photoUrl TEXT, "
                + "userName TEXT, "
                + "userScore INTEGER, "
                + "userprevScore INTEGER, "
                + "currentrank INTEGER, "
                + "prevrank INTEGER, "
                + "UNIQUE(deviceId) ON CONFLICT REPLACE);";

        // Must exist before the seed insert further down, which writes into this table.
        db.execSQL(usertable);
        // create Usergame table
        final String userGametable = "CREATE TABLE " + Tables.USERGAME + " ("
                + "_id INTEGER, "
                + "isSynced INTEGER, "
                + "isGameReceiptAvailable INTEGER, "
                + "overallPreviousFacebookRank INTEGER, "
                + "overaAllPreviousRank INTEGER, "
                + "overallCurretnRank INTEGER, "
                + "overAllRank INTEGER, "
                + "overAllSCore INTEGER, "
                + "rank INTEGER, "
                + "userScore TEXT, "
                + "gameId INTEGER, "
                + "userFacebookId TEXT, "
                + "badges TEXT, "
                + "UNIQUE(gameId) ON CONFLICT REPLACE);";

        // One row per gameId; a newer insert for the same game replaces the earlier one.
        db.execSQL(userGametable);
        // create GlobalLearBoard table
        final String globalLeaderBoardTable = "CREATE TABLE " + Tables.GLOBALLEADERBOARD + " ("
                + "_id INTEGER, "
                + "facebookId TEXT, "
                + "name TEXT, "
                + "photoURL TEXT, "
                + "rank INTEGER, "
                + "points TEXT, "
                + "prevRank INTEGER, "
                + "UNIQUE(facebookId) ON CONFLICT REPLACE);";

        // One leaderboard row per facebookId, replaced on re-insert.
        db.execSQL(globalLeaderBoardTable);
        // create LiveGameBoard table
        final String liveGameboard = "CREATE TABLE " + Tables.LIVEGAMELEADERBOARD + " ("
                + "_id INTEGER, "
                + "facebookId TEXT, "
                + "points INTEGER, "
                + "currentScore TEXT, "
                + "previousScore TEXT, "
                + "userprogress TEXT, "
                + "UNIQUE(facebookId) ON CONFLICT REPLACE);";

        // One row per facebookId, so this board holds a single game's scores at a time.
        db.execSQL(liveGameboard);
        // create  Fbfirends table
        final String fbfriends = "CREATE TABLE " + Tables.FBFRIENDS + " ("
                + "facebookId TEXT PRIMARY KEY, "
                + "firstname TEXT, "
                + "lastname TEXT, "
                + "imageurl TEXT, "
                + "UNIQUE(facebookId) ON CONFLICT REPLACE);";

        // facebookId is both the primary key and a REPLACE-on-conflict unique key, so re-inserting
        // a friend overwrites the stored names and image.
        db.execSQL(fbfriends);
        // create leaderboardGame
        final String leaderboardgame = "CREATE TABLE " + Tables.LIVEGAMEGLOBALLEADERBOARD + " ("
                + "_id INTEGER, "
                + "facebookId TEXT, "
                + "name TEXT, "
                + "photoURL TEXT, "
                + "rank INTEGER, "
                + "points TEXT, "
                + "gameId INTEGER, "
                + "UNIQUE(facebookId,gameId) ON CONFLICT REPLACE);";

        // Keyed on facebookId plus gameId, so one user can hold a row for each game.
        db.execSQL(leaderboardgame);
        // Insert user table first entry
        String query = "insert into User (facebookId, userScore, deviceId) values('0', '0','"
                + Util.getDeviceId(LivePlayApplication.getInstance().getApplicationContext()) + "');";
        // The seed row has facebookId '0' and userScore 0, since SQLite's integer affinity turns
        // the quoted '0' into a number; a later insert with the same deviceId replaces it.
        db.execSQL(query);
        // Leaderboard table
        final String overallleaderboard = "CREATE TABLE " + Tables.OVERALLLEADERBOARD + " ("
                + "_id INTEGER, "
                + "facebookId TEXT, "
                + "prevScore TEXT, "
                + "rank INTEGER, "
                + "points TEXT, "
                + "previousrank INTEGER, "
                + "gameid INTEGER, "
                + "UNIQUE(facebookId) ON CONFLICT REPLACE);";
        // Keyed on facebookId alone, so a user keeps a single row whatever gameid it carries.
        db.execSQL(overallleaderboard);
        // Friends' overall board, with one row per game and user pair.
        final String overallfriendsleaderboard = "CREATE TABLE " + Tables.OVERALLFRIENDSLEADERBOARD + " ("
                + "_id INTEGER, "
                + "facebookId TEXT, "
                + "currentScore INTEGER, "
                + "previousScore INTEGER, "
                + "userProgress INTEGER, "
                + "rank INTEGER, "
                + "gameId INTEGER, "
                + "UNIQUE(gameId,facebookId) ON CONFLICT REPLACE);";
        // Keyed on gameId plus facebookId; re-inserting that pair replaces the row.
        db.execSQL(overallfriendsleaderboard);

        // Userday Answer table
        final String userdayanswertable = "CREATE TABLE " + Tables.USERANSWER + " ("
                + "_id INTEGER, "
                + "stake INTEGER, "
                + "gameId INTEGER, "
                + "questionId INTEGER, "
                + "UserAnswer INTEGER, "
                + "userScore INTEGER, "
                + "isAnswerSend INTEGER, "
                + "userId TEXT DEFAULT 0);";
        // UserAnswer has no unique key, so repeated answers for the same question stay as separate
        // rows; userId defaults to 0 when it is not given.
        db.execSQL(userdayanswertable);
        // for Chat
        final String chat_table = "CREATE TABLE " + Tables.CHAT_MESSAGES + " "
                + "(_id TEXT PRIMARY KEY , "
                + "delivery_status INTEGER DEFAULT 0 ,"
                + " message TEXT NOT NULL, "
                + "timeStamp INTEGER NOT NULL, "
                + "friendID TEXT NOT NULL);";
        // _id is a text primary key with no conflict clause, so a plain insert of an existing id
        // fails instead of replacing.
        db.execSQL(chat_table);

        // Same columns as chat_messages, kept in a separate table for messages still to be sent.
        final String pending_message_to_send = "CREATE TABLE " + Tables.PENDING_MESSAGES + " "
                + "(_id TEXT PRIMARY KEY , "
                + "delivery_status INTEGER DEFAULT 0 ,"
                + " message TEXT NOT NULL, "
                + "timeStamp INTEGER NOT NULL, "
                + "friendID TEXT NOT NULL);";
        // Delivery_status defaults to 0 here as in chat_messages.
        db.execSQL(pending_message_to_send);

        // friendID is UNIQUE with REPLACE, so writing a new last chat for a friend swaps out the
        // old row and keeps one row per friend.
        final String lastMessagesTable = "CREATE TABLE " + Tables.LAST_MESSAGES + " "
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "friendID TEXT NOT NULL UNIQUE ON CONFLICT REPLACE, "
                + "lastChat TEXT NOT NULL , "
                + "FOREIGN KEY(lastChat) REFERENCES chat_messages (_id) ON DELETE CASCADE );";
        // With foreign keys on, deleting a chat_messages row also deletes any last_messages row
        // whose lastChat points to it.
        db.execSQL(lastMessagesTable);
        // contestlist table
        final String contestListTable = "CREATE TABLE " + Tables.CONTESTLIST + " (" + "contestId INTEGER PRIMARY KEY, "
                + "contestDescription TEXT, "
                + "name TEXT, "
                + "imageUrl TEXT, "
                + "state VARCHAR(1) DEFAULT 0 NOT NULL CHECK ( state IN (0,1)), "
                + "hasSeen VARCHAR(1) DEFAULT 1 NOT NULL CHECK ( state IN (-1,0,1)));";
        // contestId is an INTEGER PRIMARY KEY, so it doubles as the rowid; state must be 0 or 1
        // and defaults to 0.
        db.execSQL(contestListTable);
        // isComplete is limited to 0 or 1 and defaults to 1; badgeId is the REPLACE key.
        final String badgesListTable = "CREATE TABLE " + Tables.BADGESLIST + " (" + "badgeId INTEGER, "
                + "status INTEGER, "
                + "points INTEGER, "
                + "name TEXT, "
                + "badgeDescription TEXT, "
                + "imageUrl TEXT, "
                + "isComplete VARCHAR(1) DEFAULT 1 NOT NULL CHECK ( isComplete IN (0,1)),"
                + "UNIQUE(badgeId) ON CONFLICT REPLACE);";
        // onUpgrade empties this table but leaves its schema in place.
        db.execSQL(badgesListTable);
        // Defined win bedges table
        final String win_bedges = "CREATE TABLE " + Tables.WIN_BADGES + " ("
                + "badgeId INTEGER, "
                + "gameId INTEGER, "
                + "points INTEGER, "
                + "UNIQUE(badgeId) ON CONFLICT REPLACE);";
        // Keyed on badgeId alone, so a badge keeps one row however many games award it.
        db.execSQL(win_bedges);

    }

    /**
     * database Tables
     */
    public interface Tables {
        /**
         * Table names used in the SQL here; QUES_JOIN_ANSWER below is built from them.
         */
        String GAMELIST             = "Gamelist";
        String LIVESCORE            = "Livescore";
        String QUESTION             = "Question";
        String ANSWER               = "Answer";
        String USER                 = "User";
        String USERGAME             = "UserGame";
        String GLOBALLEADERBOARD    = "GlobalLearBoard";
        String LIVEGAMEGLOBALLEADERBOARD    = "LiveGameGlobalLearBoard";
        String LIVEGAMELEADERBOARD  ="LiveGameBoard";
        String FBFRIENDS            = "Fbfriends";
        String OVERALLLEADERBOARD   = "OverAllLeaderBoard";
        String OVERALLFRIENDSLEADERBOARD   = "OverallFriendsLeaderBoard";
        /**
         * The trailing space in these three names is carried into every statement the name is
         * concatenated into.
         */
        String CHAT_MESSAGES        = "chat_messages "; // used for chat
        String PENDING_MESSAGES     = "pending_messages ";// used to track pending messages
        String LAST_MESSAGES        = "last_messages ";// used to track last messages of each friend
        String CONTESTLIST = "Contestlist";
        String BADGESLIST = "Badgeslist";
        String WIN_BADGES = "win_bedges";
        String USERANSWER = "UserAnswer";
        /**
         * A FROM clause that pairs each question with its answers on both questionId and gameid;
         * it ends in a space so more SQL can be appended directly.
         */
        String QUES_JOIN_ANSWER = QUESTION + " INNER JOIN " + ANSWER + " ON "
                + Tables.QUESTION + ".questionId=" + Tables.ANSWER + ".questionId AND " + Tables.QUESTION + ".gameid=" + Tables.ANSWER + ".gameid ";
    }

    // enable foreign key.
    @Override
    public void onConfigure(SQLiteDatabase db) {
        // SQLite leaves foreign keys off by default and the setting lasts only per connection, so
        // it is set on every open for the cascade on last_messages to apply.
        db.execSQL("PRAGMA foreign_keys = ON;");
    }

    /**
     * Only Gamelist and Livescore are rebuilt; the other tables and their rows are kept across the
     * upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "onUpgrade(): Data base is upgraded to version " + newVersion + " from " + oldVersion);
        // Dropping comes first because the CREATE TABLE statements below fail if a table of that
        // name already exists.
        db.execSQL("DROP table " + Tables.GAMELIST);
        db.execSQL("DROP table " + Tables.LIVESCORE);

        // Gamelist table
        final String gametable = "CREATE TABLE " + Tables.GAMELIST + " ("
                + "_id INTEGER, "
                + "gameId INTEGER, "
                + "status INTEGER, "
                + "title TEXT, "
                + "line1 TEXT, "
                + "line2 TEXT, "
                + "line3 TEXT, "
                + "dateTime TEXT, "
                + "matchType TEXT, "
                + "lastUpdate TEXT, "
                + "points INTEGER, "
                + "UNIQUE(gameId) ON CONFLICT REPLACE);";
        // Same definition as in onCreate, so an upgraded database matches a fresh install for this
        // table.
        db.execSQL(gametable);
        // Livescore Table
        final String livescoretable = "CREATE TABLE " + Tables.LIVESCORE + " ("
                + "_id INTEGER, "
                + "gameId INTEGER, "
                + "line1 TEXT, "
                + "line2 TEXT, "
                + "line3 TEXT );";
        // Livescore is recreated empty, with no unique key, as in onCreate.
        db.execSQL(livescoretable);
        // Removes every badge row but keeps the table, so badges must be inserted again after the
        // upgrade.
        db.execSQL("delete from " + Tables.BADGESLIST);
    }
}
