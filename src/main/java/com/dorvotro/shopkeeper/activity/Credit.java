package com.dorvotro.shopkeeper.activity;

/**
 * Screen for entering one credit. It is the payment screen under its own title: ChatActivity
 * tells the two apart by the request code it started them with.
 */
public class Credit extends Payment {
}
