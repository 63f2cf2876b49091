/*
 * Converts between date-time strings, epoch milliseconds and display text. The parsing methods
 * build a fresh SimpleDateFormat on each call and return 0 when the text does not match. The
 * formatting methods reuse static formatters created when the class loads. Every formatter works
 * in the JVM default time zone unless a method sets UTC explicitly, so the same millis render
 * differently on devices in different zones.
 */
package com.sytevan.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /**
     * Each static formatter captures the default time zone when the class loads; a later change to
     * the default zone does not reach them.
     */
    private static SimpleDateFormat mTimeFormatter = new SimpleDateFormat("hh:mm a",Locale.getDefault());
    private static SimpleDateFormat mFormatterForGameSchedule = new SimpleDateFormat("d/M",Locale.getDefault());
    private static SimpleDateFormat mFormatter5 = new SimpleDateFormat("d/M HH:mm:ss",Locale.getDefault());
    private static SimpleDateFormat mFormatterFordatetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat mFormatterForDate = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat mTimeForDay = new SimpleDateFormat("EEE",Locale.getDefault());
    private static SimpleDateFormat mTimeForFullDay = new SimpleDateFormat("EEEE",Locale.getDefault());
    private static SimpleDateFormat mTimeForDayDate = new SimpleDateFormat("d");
    private static SimpleDateFormat mFormatterForPrevGames = new SimpleDateFormat("MMM dd, yyyy");
    private static SimpleDateFormat mFormatterForGame = new SimpleDateFormat("MMM d",Locale.getDefault());
    private static SimpleDateFormat mFormatterForTopGame = new SimpleDateFormat("hh:mm a",Locale.getDefault());


    /**
     * Reads the text as local time in the default zone; a mismatch, such as missing seconds, makes
     * parse throw and the method return 0.
     */
    public static long convertDate(String date) {
        SimpleDateFormat ISO_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date parsedDate = null;
        try {
            parsedDate = ISO_FORMAT.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return parsedDate.getTime();
    }

    /**
     * Formatting the current time at second precision and parsing it back drops the sub-second
     * part, e.g. a clock reading ending in ...01,234 ms comes back ending in ...01,000.
     */
    public static long getDate() {
        SimpleDateFormat ISO_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ISO_FORMAT.setTimeZone(TimeZone.getDefault());
        String date = ISO_FORMAT.format(Calendar.getInstance().getTime());
        Date parsedDate = null;
        try {
            parsedDate = ISO_FORMAT.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsedDate.getTime();
    }

    /*
    * Return the current time in millis
     */
    public static long getCurrentUTCTime(){

        // The UTC zone's offset is always zero, so this returns the same value as
        // System.currentTimeMillis().
        return  System.currentTimeMillis()+TimeZone.getTimeZone("UTC").getOffset(System.currentTimeMillis());

    }

    public static long getTimeOffSetToUTC(){
        // Always returns 0 for the same reason.
        return TimeZone.getTimeZone("UTC").getOffset(System.currentTimeMillis());

    }

/**
 * The 'Z' is matched as a literal, so the fields are read as default-zone local time and then
 * shifted by that zone's current offset. In a +05:30 zone, T10:00:00.000Z parses to the instant of
 * 04:30 UTC, and adding 19,800,000 ms yields 10:00 UTC. When the offset on the parsed date differs
 * from today's, for example across a daylight-saving change, the shift still uses today's offset.
 */
public static long convertDateTomillis(String dateTime){
    long timeInMillis=0;
    SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    Date parsedDate= null;
    try {
        parsedDate = dateformat.parse(dateTime);
        if(parsedDate==null) return timeInMillis;
    } catch (ParseException e) {
        e.printStackTrace();
        return timeInMillis;
    }

    long milliseconds = parsedDate.getTime();
    timeInMillis=milliseconds+ TimeZone.getDefault().getOffset(System.currentTimeMillis());
    return timeInMillis;


}

    /*
    * Takes the date in UTC
    * Return the millis for the date in UTC
    *
     */
    public static long convertDateUTCTomillis(String dateTime) {
        SimpleDateFormat ISO_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        TimeZone utc = TimeZone.getTimeZone("UTC");
        // Setting UTC makes the fields read as UTC wall time, since the literal 'Z' in the pattern
        // carries no zone; a mismatch returns 0.
        ISO_FORMAT.setTimeZone(utc);

        Date parsedDate = null;
        try {
            parsedDate = ISO_FORMAT.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return parsedDate.getTime();
    }

    public static String convertTime(long timeInMillis) {

        // Uses a 12-hour clock with an AM/PM marker, e.g. 14:05 becomes 02:05 PM in an English
        // locale.
        return mTimeFormatter.format(new Date(timeInMillis));
    }


    public static String getGameScheduleTime(long timeInMillis) {

        // Day then month, with no zero padding, so day 5 of month 3 gives 5/3.
        return mFormatterForGameSchedule.format(new Date(timeInMillis));
    }

    public static String convertIntoDate(long timeInMillis) {

        return mFormatterFordatetime.format(new Date(timeInMillis));
    }

    public static String convertIntoDayDate(long timeInMillis) {

        return mFormatterForDate.format(new Date(timeInMillis));
    }

    public static String convertIntoDay(long timeInMillis) {
        return mTimeForDay.format(new Date(timeInMillis));
    }

    public static String convertIntoFullDay(long timeInMillis) {

        return mTimeForFullDay.format(new Date(timeInMillis));
    }
    public static int convertDayIntoDate(long timeInMillis) {

        // Yields the day of the month, 1 to 31, as an int.
        return Integer.parseInt(mTimeForDayDate.format(new Date(timeInMillis)));
    }

    // Time For Scores
    public static String convertTimePrevGames(long timeInMillis) {

        return mFormatterForPrevGames.format(new Date(timeInMillis));
    }

    public static String convertTimeForChat(long timeInMillis) {

        // Shares the previous-games formatter, so chat times and score times render identically.
        return mFormatterForPrevGames.format(new Date(timeInMillis));
    }

    public static String convertDateForGame(long timeInMillis) {

        return mFormatterForGame.format(new Date(timeInMillis));
    }


    public static String getTopGameTime(long timeInMillis) {
        // Same pattern as convertTime, but uses a separate formatter instance.
        return mFormatterForTopGame.format(new Date(timeInMillis));
    }
}
