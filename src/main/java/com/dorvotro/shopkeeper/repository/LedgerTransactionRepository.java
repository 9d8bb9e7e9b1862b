/*
 * Empty package-private class; nothing outside the repository package can reference it.
 */
package com.dorvotro.shopkeeper.repository;

class LedgerTransactionRepository {
}
