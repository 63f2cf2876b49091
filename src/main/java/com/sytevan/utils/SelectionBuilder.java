/*
 * Builds one provider call step by step. table and mapToTable set the target, each where call adds
 * an AND-ed clause with its arguments, and query, update or delete runs the whole selection. The
 * builder only accumulates, so a new one is needed for each call.
 */
package com.sytevan.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/*
 * Builds the table, selection and arguments of one provider call.
 */
public class SelectionBuilder {

	private String mTable;
	private final HashMap<String, String> mProjectionMap = new HashMap<String, String>();
	private final StringBuilder mSelection = new StringBuilder();
	private final ArrayList<String> mSelectionArgs = new ArrayList<String>();

	public SelectionBuilder table(String table) {
		mTable = table;
		return this;
	}

	/*
	 * Prefixes a column of the projection with its table; the last mapping of a column wins.
	 */
	public SelectionBuilder mapToTable(String column, String table) {
		// Example: mapToTable("gameid", "Question") turns a requested gameid column into
		// "Question.gameid" in query.
		mProjectionMap.put(column, table + "." + column);
		return this;
	}

	public SelectionBuilder where(String selection, String... selectionArgs) {
		if (!TextUtils.isEmpty(selection)) {
			if (mSelection.length() > 0) {
				mSelection.append(" AND ");
			}
			// Example: where("a=?", "1") then where("b=?", "2") gives "(a=?) AND (b=?)" with
			// arguments ["1", "2"]; the arguments must come in placeholder order. The parentheses
			// keep an OR inside one clause from leaking into the others.
			mSelection.append("(").append(selection).append(")");
		}
		// Arguments are added even when the selection is empty, so a null selection with arguments
		// still leaves them in the list.
		if (selectionArgs != null) {
			Collections.addAll(mSelectionArgs, selectionArgs);
		}
		return this;
	}

	public Cursor query(SQLiteDatabase db, String[] columns, String orderBy) {
		if (columns != null) {
			for (int i = 0; i < columns.length; i++) {
				if (mProjectionMap.containsKey(columns[i])) {
					// Rewrites the caller's array in place instead of a copy.
					columns[i] = mProjectionMap.get(columns[i]);
				}
			}
		}
		// No grouping or having clause is passed.
		return db.query(mTable, columns, getSelection(), getSelectionArgs(), null, null, orderBy);
	}

	public int update(SQLiteDatabase db, ContentValues values) {
		return db.update(mTable, values, getSelection(), getSelectionArgs());
	}

	public int delete(SQLiteDatabase db) {
		return db.delete(mTable, getSelection(), getSelectionArgs());
	}

	private String getSelection() {
		// With no where clause the selection is null, so update and delete touch every row of the
		// table.
		return mSelection.length() > 0 ? mSelection.toString() : null;
	}

	private String[] getSelectionArgs() {
		return mSelectionArgs.toArray(new String[mSelectionArgs.size()]);
	}
}
