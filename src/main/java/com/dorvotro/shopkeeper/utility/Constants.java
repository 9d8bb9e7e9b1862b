/*
 * Mutable process-wide session values; WebService reads authToken from here for its auth header.
 */
package com.dorvotro.shopkeeper.utility;

public class Constants {
    public static String registrationToken = "ll";
    public static String authToken;
    public static String mobileNo;
    public static String username = "Guest User";
    public static String userId;
}
