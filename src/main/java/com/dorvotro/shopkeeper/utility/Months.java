package com.dorvotro.shopkeeper.utility;

import java.text.DateFormatSymbols;

/**
 * Month names for the 1-12 month numbers that DateHelper gives.
 */
public class Months {

    /**
     * Any other number, such as the 0 of a ledger book fetched without a date, has no name and
     * gives "".
     */
    public static String getMonthName(int month) {
        if (month < 1 || month > 12)
            return "";
        return new DateFormatSymbols().getMonths()[month - 1];
    }
}
