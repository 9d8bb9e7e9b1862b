/*
 * Reads calendar fields, for the current moment or for a millisecond timestamp, from one shared
 * Calendar in the device's default time zone.
 */
package com.dorvotro.shopkeeper.utility;

import java.util.Calendar;
import java.util.Date;

public class DateHelper {

    /**
     * Every method resets this shared instance with setTime before reading it, so no call depends
     * on the one before.
     */
    private static Calendar cal = Calendar.getInstance();

    public static int getDay(){
        cal.setTime(new Date());
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    public static int getMonth(){
        cal.setTime(new Date());
        // Calendar.MONTH counts from 0, so March gives 2 and is returned as 3; getMonthOfTimestamp
        // does the same.
        return cal.get(Calendar.MONTH)+1;
    }

    public static int getYear(){
        cal.setTime(new Date());
        return cal.get(Calendar.YEAR);
    }

    public static int getYearOfTimestamp(long ts) {
        cal.setTime(new Date(ts));
        return cal.get(Calendar.YEAR);
    }

    public static int getMonthOfTimestamp(long ts) {
        cal.setTime(new Date(ts));
        return cal.get(Calendar.MONTH)+1;
    }

    public static int getDayOfTimestamp(long ts) {
        cal.setTime(new Date(ts));
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    public static int getMinuteOfTimestamp(long ts) {
        cal.setTime(new Date(ts));
        return cal.get(Calendar.MINUTE);
    }

    public static int getHourOfTimestamp(long ts) {
        cal.setTime(new Date(ts));
        return cal.get(Calendar.HOUR_OF_DAY);
    }

}
