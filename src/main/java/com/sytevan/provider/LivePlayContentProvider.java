/*
 * Exposes the app's SQLite tables to other components through content URIs under a single
 * authority. A static UriMatcher turns each URI path into an integer code. getType, insert and the
 * two selection builders switch on that code, so adding a table means adding a constant, a matcher
 * entry and a case in each of those switches. Queries, updates and deletes go through a
 * SelectionBuilder that fixes the table (or a join) and then adds the caller's selection, while
 * inserts call SQLiteDatabase.insert directly. Every write notifies observers of its URI, which
 * query registers on the cursors it returns, and applyBatch runs a list of such writes inside one
 * transaction.
 */
package com.sytevan.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.sytevan.utils.SelectionBuilder;

import java.util.ArrayList;

/**
 * onCreate must run before any other method, because it creates the helper that query, insert,
 * update, delete and applyBatch all use.
 */
public class LivePlayContentProvider extends ContentProvider {

    /**
     * Created once in onCreate and shared by every method; each call asks it for a readable or
     * writable database rather than keeping one in a field.
     */
    private LivePlayDatabase mOpenHelper; // database

    /**
     * Match codes returned by sUriMatcher. They serve only as switch labels here, so their values
     * just need to differ from each other and from UriMatcher.NO_MATCH (-1).
     */
    private static final int GAMELISTS = 101;
    private static final int LIVESCORES  = 102;
    private static final int QUESTIONS  = 103;
    private static final int ANSWERS  = 104;
    private static final int QUES_JOIN_ANS = 105;
    private static final int USERS  = 106;
    private static final int USERANSWERS  = 107;
    private static final int LIVEGAMEBOARD = 108;
    private static final int FBFRIENDS = 109;
    private static final int LIVEGAMEGLOABLBOARDS = 110;
    private static final int USERGAMES = 111;
    private static final int  GLOABLLEADERBOARDS= 112;
    private static final int OVERALLLEADERBOARDS = 114;
    private static final int CHAT_MESSAGES = 116;
    private static final int LAST_MESSAGE = 118;
    private static final int OVERALLFRIENDSLEADERBOARD = 120;
    private static final int CONTESTLIST = 124;
    private static final int BADGESLIST = 125;
    private static final int WINBADGESLIST = 126;
    private static final int PENDING_MESSAGES = 128;


    /**
     * Built once when the class loads, so every provider instance shares the same mapping.
     */
    private static final UriMatcher sUriMatcher = buildUriMatcher();

    private static UriMatcher buildUriMatcher() {
        // NO_MATCH is the code for the root URI, and any unregistered URI also yields it. Every
        // switch below then falls to its default branch and throws UnsupportedOperationException.
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // A URI with any other authority never matches, so this string has to equal the authority
        // used by the contract's URI builders.
        final String authority = "com.sytevan.content";

        // Only exact single-segment paths are registered, with no "#" or "*" wildcards, and
        // matching is case-sensitive. For example, "gamelists" or "Gamelists/5" returns NO_MATCH.
        matcher.addURI(authority, "Gamelists", GAMELISTS);
        matcher.addURI(authority, "LiveScores", LIVESCORES);
        matcher.addURI(authority, "Questions", QUESTIONS);
        matcher.addURI(authority, "Answers", ANSWERS);
        matcher.addURI(authority, "QuestionsJoinAnswer", QUES_JOIN_ANS);
        matcher.addURI(authority, "Users", USERS);
        matcher.addURI(authority, "UserAnswers", USERANSWERS);
        matcher.addURI(authority, "LiveGameBoard", LIVEGAMEBOARD);
        matcher.addURI(authority, "Fbfriends", FBFRIENDS);
        matcher.addURI(authority, "LiveGameGlobalLearBoard", LIVEGAMEGLOABLBOARDS);
        matcher.addURI(authority, "UserGame", USERGAMES);
        matcher.addURI(authority, "GlobalLeaderBoard", GLOABLLEADERBOARDS);
        matcher.addURI(authority, "OverallLeaderBoard", OVERALLLEADERBOARDS);
        matcher.addURI(authority, "ChatMessages", CHAT_MESSAGES);
        matcher.addURI(authority, "pendingMessages", PENDING_MESSAGES);
        matcher.addURI(authority, "LastMessages", LAST_MESSAGE);
        matcher.addURI(authority, "OverallFrendsLeaderBoard", OVERALLFRIENDSLEADERBOARD);
        matcher.addURI(authority, "ContestList", CONTESTLIST);
        matcher.addURI(authority, "BadgesList", BADGESLIST);
        matcher.addURI(authority, "win_bedges", WINBADGESLIST);

        return matcher;

    }

    public LivePlayContentProvider() {
    }

    @Override
    public boolean onCreate() {
        // Initialize content provider on startup.
        final Context context = getContext();
        // Only constructs the helper; the database itself is requested through it by each query,
        // insert, update, delete and batch.
        mOpenHelper = new LivePlayDatabase(context);
        // Returning true reports successful creation. Any problem opening the database shows up
        // later, in the first call that needs it.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Every registered code maps to a "vnd.android.cursor.dir" type, which declares a
        // multi-row result. There are no single-item types because no id-segment paths are
        // registered.
        final int match = sUriMatcher.match(uri);
        switch (match) {
            case GAMELISTS:
                return "vnd.android.cursor.dir/vnd.gen.gamelistss";
            case LIVESCORES:
                return "vnd.android.cursor.dir/vnd.gen.livescores";
            case QUESTIONS:
                return "vnd.android.cursor.dir/vnd.gen.questions";
            case ANSWERS:
                return "vnd.android.cursor.dir/vnd.gen.answers";
            // The join reuses the Questions MIME type, so a joined cursor cannot be told apart
            // from a plain question cursor by its type alone.
            case QUES_JOIN_ANS:
                return "vnd.android.cursor.dir/vnd.gen.questions";
            case USERS:
                return "vnd.android.cursor.dir/vnd.gen.users";
            case USERANSWERS:
                return  "vnd.android.cursor.dir/vnd.gen.usersanswers";
            case LIVEGAMEBOARD:
                return "vnd.android.cursor.dir/vnd.gen.livegameboard";
            case FBFRIENDS:
                return "vnd.android.cursor.dir/vnd.gen.Fbfriends";
            case LIVEGAMEGLOABLBOARDS:
                return "vnd.android.cursor.dir/vnd.gen.livegamegloballeaderboard";
            case USERGAMES:
                return "vnd.android.cursor.dir/vnd.gen.usergames";
            case GLOABLLEADERBOARDS:
                return "vnd.android.cursor.dir/vnd.gen.globalleaderboard";
            case OVERALLLEADERBOARDS:
                return "vnd.android.cursor.dir/vnd.gen.overallleaderboard";
            case CHAT_MESSAGES:
                return "vnd.android.cursor.dir/vnd.gen.chatMessages";
            case PENDING_MESSAGES:
                return "vnd.android.cursor.dir/vnd.gen.pendingmessage";
            case LAST_MESSAGE:
                return "vnd.android.cursor.dir/vnd.gen.lastMessage";
            case OVERALLFRIENDSLEADERBOARD:
                return "vnd.android.cursor.dir/vnd.gen.overallfriendsleaderboard";
            case CONTESTLIST:
                return "vnd.android.cursor.dir/vnd.gen.contestlist";
            case BADGESLIST:
                return "vnd.android.cursor.dir/vnd.gen.badgeslist";
            case WINBADGESLIST:
                return "vnd.android.cursor.dir/vnd.gen.winbadgeslist";
            default:
                // An unknown URI throws here instead of returning null.
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }



    /**
     * Resolves the URI to a table or join, applies the caller's selection, projection and sort
     * order, and returns a cursor that watches the URI for changes.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        final int match = sUriMatcher.match(uri);
        // The match code is computed once above and passed in. An unknown URI throws inside
        // buildExpandedSelection before any SQL runs.
        final SelectionBuilder builder = buildExpandedSelection(uri, match);
        // The table comes only from the URI. The selection, selectionArgs, projection and
        // sortOrder are all supplied by the caller.
        Cursor cursor= builder.where(selection,selectionArgs).query(db,projection,sortOrder);

        // Registering the URI makes this cursor's observers fire when insert, update or delete
        // later call notifyChange on the same URI.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;


    }

    /**
     * Runs a list of operations as one unit: either all of their writes are committed or none are.
     */
    @Override
    public ContentProviderResult[] applyBatch(@NonNull ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException{
        // The transaction is opened before the loop so that all operations fall inside it. insert,
        // update and delete each fetch the writable database again from the same helper while it
        // is still open.
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            final int numOperations = operations.size();
            final ContentProviderResult[] results = new ContentProviderResult[numOperations];
            for (int i = 0; i < numOperations; i++) {
                // Each operation calls back into this provider's insert, update or delete. Passing
                // results and i lets an operation use earlier results as back-references; for
                // example, operation 2 can use the URI returned by operation 0.
                results[i] = operations.get(i).apply(this, results, i);
            }
            // This is reached only if no operation threw. An exception skips it, so endTransaction
            // rolls back everything done so far; for example, a failure at operation 3 of 5 undoes
            // operations 0 to 2.
            db.setTransactionSuccessful();
            return results;
        } finally {
            // Runs on success and on failure alike, either committing or rolling back and then
            // ending the transaction.
            db.endTransaction();
        }
    }








    /**
     * Writes one row to the URI's table, notifies observers of that URI, and returns a URI from
     * the contract class for the table. That URI is built from a key read out of values rather
     * than from the row id db.insert returns. The key is "_id" for most tables, "contestId" for
     * CONTESTLIST and "badgeId" for the two badge lists.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        final int match = sUriMatcher.match(uri);
        Uri returnUri;
        switch (match) {
            case GAMELISTS:
                db.insert("Gamelist", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                // If values lacks "_id", getAsString yields null and null is passed to the
                // contract builder. The same holds for every branch and its own key.
                returnUri = LivePlayContract.Gamelists.buildGameListUri(values.getAsString("_id"));
                break;
            case LIVESCORES:
                db.insert("Livescore", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = LivePlayContract.LiveScores.buildLivescoresUri(values.getAsString("_id"));
                break;
            case QUESTIONS:
                db.insert("Question", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = LivePlayContract.Questions.buildQuestionsUri(values.getAsString("_id"));
                break;
            case ANSWERS:
                db.insert("Answer", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = LivePlayContract.Answers.buildAnswersUri(values.getAsString("_id"));
                break;
            case USERS:
                db.insert("User", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = LivePlayContract.Users.buildUsersUri(values.getAsString("_id"));
                break;
            case USERANSWERS:
                db.insert("UserAnswer", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = LivePlayContract.UserAnswers.buildUserAnswersUri(values.getAsString("_id"));
                break;
            case LIVEGAMEBOARD:
                db.insert("LiveGameBoard", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = LivePlayContract.LiveGameBoard.buildLiveGameBoardUri(values.getAsString("_id"));
                break;
            case FBFRIENDS:
                db.insert("Fbfriends", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = LivePlayContract.FbFriends.buildFbFriendsUri(values.getAsString("_id"));
                break;
            case LIVEGAMEGLOABLBOARDS:
                db.insert("LiveGameGlobalLearBoard", null, values);
                getContext().getContentResolver().notifyChange(uri, null);

                returnUri = LivePlayContract.LiveGameGlobalLeaderBoards.buildLiveGameGlobalLeaderBoardUri(values.getAsString("_id"));

                break;
            case  USERGAMES:
                db.insert("UserGame", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                // The builder for user games is reached through
                // LiveGameGlobalLeaderBoards.UserGames in the contract, not through a top-level
                // class.
                returnUri = LivePlayContract.LiveGameGlobalLeaderBoards.UserGames.buildUserGamesUri(values.getAsString("_id"));
                break;
            case  GLOABLLEADERBOARDS:
                db.insert("GlobalLearBoard", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = LivePlayContract.GlobalLeaderBoards.buildGlobalLeaderBoardUri(values.getAsString("_id"));
                break;
            case  OVERALLLEADERBOARDS:
                db.insert("OverAllLeaderBoard", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = LivePlayContract.OverAllLeaderBoards.buildOverAllLeaderBoardUri(values.getAsString("_id"));
                break;
            case CHAT_MESSAGES:
                db.insert("chat_messages ", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = LivePlayContract.ChatMessage.buildChatMessageUri(values.getAsString("_id"));
                break;
            case PENDING_MESSAGES:
                db.insert("pending_messages ", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = LivePlayContract.PendingMessages.buildPendingMessageUri(values.getAsString("_id"));
                break;
            case LAST_MESSAGE:
                db.insert("last_messages ", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = LivePlayContract.LastChat.buildLastMessageUri(values.getAsString("_id"));
                break;
            case OVERALLFRIENDSLEADERBOARD:
                db.insert("OverallFriendsLeaderBoard", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = LivePlayContract.OverAllFriendsLeaderBoard.buildOverAllFriendsLeaderBoardUri(values.getAsString("_id"));
                break;
            case CONTESTLIST:
                db.insert("Contestlist", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                // Contest rows are keyed by "contestId", so the returned URI carries that value
                // instead of "_id".
                returnUri = LivePlayContract.Contestlist.buildContestListUri(values.getAsString("contestId"));
                break;
            case BADGESLIST:
                db.insert("Badgeslist", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                // Both badge tables are keyed by "badgeId"; the win_bedges branch below reads the
                // same key.
                returnUri = LivePlayContract.BadgesList.buildBadgesListUri(values.getAsString("badgeId"));
                break;
            case WINBADGESLIST:
                db.insert("win_bedges", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                returnUri = LivePlayContract.WinBadgesList.buildBadgesListUri(values.getAsString("badgeId"));
                break;
            // QUES_JOIN_ANS has no case here. Inserting through the join URI therefore throws,
            // just like an unregistered URI.
            default: {
                throw new UnsupportedOperationException("Unknown uri: " + uri);
            }
        }
        return returnUri;
    }


    /**
     * Deletes the rows of the URI's table that match the caller's selection, and returns the row
     * count that SelectionBuilder reports. The table is resolved by buildSimpleSelection, which
     * throws for unknown URIs before anything is deleted.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        final SelectionBuilder builder = buildSimpleSelection(uri);
        final int match = sUriMatcher.match(uri);
        int retVal = builder.where(selection, selectionArgs).delete(db);
        // Observers are notified after every delete, including one that removed zero rows.
        getContext().getContentResolver().notifyChange(uri, null);
        return retVal;
   }


    /**
     * Applies values to every row of the URI's table that matches the caller's selection, and
     * returns the count SelectionBuilder reports. Like delete, it uses buildSimpleSelection and
     * then notifies observers whatever the count.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        final SelectionBuilder builder = buildSimpleSelection(uri);
        int retVal = builder.where(selection, selectionArgs).update(db, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return retVal;
    }

    /**
     * Maps a URI to a SelectionBuilder with its table set, for update and delete, and looks up the
     * match code itself. Each code gets the same table as in buildExpandedSelection and insert, so
     * renaming a table means changing all three.
     */
    private SelectionBuilder buildSimpleSelection(Uri uri) {
        final SelectionBuilder builder = new SelectionBuilder();
        final int match = sUriMatcher.match(uri);
        switch (match) {
            case GAMELISTS: {
                return builder.table("Gamelist");
            }
            case LIVESCORES:{
                return builder.table("Livescore");
            }
            case QUESTIONS: {
                return builder.table("Question");
            }

            case ANSWERS: {
                return builder.table("Answer");
            }
            // questionId and gameid exist in both Question and Answer and form the join condition.
            // The mapToTable calls tell the builder which table those column names belong to.
            case QUES_JOIN_ANS: {
                return builder
                        .table("Question INNER JOIN Answer ON Question.questionId=Answer.questionId AND Question.gameid=Answer.gameid ")
                        .mapToTable("questionId", "Question")
                        .mapToTable("gameid", "Question")
                        .mapToTable("questionId", "Answer")
                        .mapToTable("gameid", "Answer");

            }
            case  USERS: {
                return builder.table("User");
            }
            case   USERANSWERS: {
                return  builder.table("UserAnswer");
            }
            case LIVEGAMEBOARD:
                return builder.table("LiveGameBoard");
            case FBFRIENDS:
                return builder.table("Fbfriends");
            case  LIVEGAMEGLOABLBOARDS:
                return builder.table("LiveGameGlobalLearBoard");
            case  USERGAMES:
                return  builder.table("UserGame");
            case  GLOABLLEADERBOARDS:
                return builder.table("GlobalLearBoard");
            case OVERALLLEADERBOARDS:
                return builder.table("OverAllLeaderBoard");
            case CHAT_MESSAGES:
                // The table strings for the three message tables include a trailing space, written
                // the same way in insert and in buildExpandedSelection.
                return builder.table("chat_messages ");
            case LAST_MESSAGE:
                return builder.table("last_messages ");
            case OVERALLFRIENDSLEADERBOARD:
                return builder.table("OverallFriendsLeaderBoard");
            case CONTESTLIST:
                return builder.table("Contestlist");
            case BADGESLIST:
                return builder.table("Badgeslist");
            case WINBADGESLIST:
                return builder.table("win_bedges");
            case PENDING_MESSAGES:
                return builder.table("pending_messages ");

            default: {
                throw new UnsupportedOperationException("Unknown uri: " + uri);
            }
        }
    }

    /**
     * Used only by query, with the match code the caller has already computed. It yields the same
     * table or join per code as buildSimpleSelection, so a change in one has to be mirrored in the
     * other.
     */
    private SelectionBuilder buildExpandedSelection(Uri uri, int match) {
        final SelectionBuilder builder = new SelectionBuilder();
        switch (match) {
            case GAMELISTS: {
                return builder.table("Gamelist");
            }
            case LIVESCORES:{
                return builder.table("Livescore");
            }
            case QUESTIONS: {
                return builder.table("Question");
            }

            case ANSWERS: {
                return builder.table("Answer");
            }
            // Reading the QuestionsJoinAnswer URI uses this join. Because it is an INNER JOIN, the
            // result only has rows for questions that have an answer with the same questionId and
            // gameid.
            case QUES_JOIN_ANS: {
                return builder
                        .table("Question INNER JOIN Answer ON Question.questionId=Answer.questionId AND Question.gameid=Answer.gameid ")
                        .mapToTable("questionId", "Question")
                        .mapToTable("gameid", "Question")
                        .mapToTable("questionId", "Answer")
                        .mapToTable("gameid", "Answer");
            }
            case  USERS: {
                return builder.table("User");
            }
            case   USERANSWERS: {
                return  builder.table("UserAnswer");
            }
            case LIVEGAMEBOARD:
                return builder.table("LiveGameBoard");
            case FBFRIENDS:
                return builder.table("Fbfriends");
            case  LIVEGAMEGLOABLBOARDS:
                return builder.table("LiveGameGlobalLearBoard");
            case  USERGAMES:
                return  builder.table("UserGame");
            case  GLOABLLEADERBOARDS:
                return builder.table("GlobalLearBoard");
            case OVERALLLEADERBOARDS:
                return builder.table("OverAllLeaderBoard");
            case CHAT_MESSAGES:
                return builder.table("chat_messages ");
            case LAST_MESSAGE:
                return builder.table("last_messages ");
            case OVERALLFRIENDSLEADERBOARD:
                return builder.table("OverallFriendsLeaderBoard");
            case CONTESTLIST:
                return builder.table("Contestlist");
            case BADGESLIST:
                return builder.table("Badgeslist");
            case WINBADGESLIST:
                return builder.table("win_bedges");
            case PENDING_MESSAGES:
                return builder.table("pending_messages ");
            default:
            {
                // The code NO_MATCH (-1) lands here, so a query on an unregistered URI throws
                // before any SQL runs.
                throw new UnsupportedOperationException("Unknown uri: " + uri);
            }


        }


    }
}
