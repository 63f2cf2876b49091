/*
 * Carries one badge, either parsed by Gson from the server or read back from a stored Badgeslist
 * row by getObjectFromCursor. Both paths fill the same fields; id and description map to the
 * badgeId and badgeDescription columns.
 */
package com.sytevan.beans;

import android.database.Cursor;

import com.google.gson.annotations.Expose;
import com.sytevan.provider.LivePlayContract.BadgesColumns;

/**
 * A badge of the "badgelist" response, or a Badgeslist row.
 */
public class BadgesBean {
    /**
     * Stored in the column "badgeId".
     */
    @Expose
    private int    id;
    /**
     * -1 means the badge is withdrawn.
     */
    @Expose
    private int    status;
    /**
     * The only field with a setter, so it is the one value callers can change after parsing or
     * loading.
     */
    @Expose
    private int    points;
    @Expose
    private String name;
    /**
     * Stored in the column "badgeDescription".
     */
    @Expose
    private String description;
    @Expose
    private String imageUrl;

    /**
     * Reads the current row of a cursor over the Badgeslist columns.
     */
    public static BadgesBean getObjectFromCursor(Cursor cursor) {
        // Columns are found by name, so their order does not matter, but every BadgesColumns
        // column read below must be in the projection; a missing one gives index -1.
        BadgesBean badge = new BadgesBean();
        badge.id = cursor.getInt(cursor.getColumnIndex(BadgesColumns.BADGEID));
        badge.status = cursor.getInt(cursor.getColumnIndex(BadgesColumns.STATUS));
        badge.points = cursor.getInt(cursor.getColumnIndex(BadgesColumns.POINTS));
        badge.name = cursor.getString(cursor.getColumnIndex(BadgesColumns.NAME));
        badge.description = cursor.getString(cursor.getColumnIndex(BadgesColumns.BADGEDESCRIPTION));
        badge.imageUrl = cursor.getString(cursor.getColumnIndex(BadgesColumns.IMAGEURL));
        return badge;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
