package com.dorvotro.shopkeeper.activity;

/**
 * Edits or deletes one credit, as EditPayment does for a payment. ChatActivity tells the two
 * apart by the request code it started them with.
 */
public class EditCredit extends EditPayment {
}
