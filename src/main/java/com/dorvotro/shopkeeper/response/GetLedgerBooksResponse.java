/*
 * One batch of ledger book summaries plus a hasNext flag. The no-arg constructor leaves the
 * collection null and hasNext false. The setters and constructor keep the caller's collection
 * reference instead of copying it.
 */
package com.dorvotro.shopkeeper.response;

import java.util.Collection;

public class GetLedgerBooksResponse {
    private Collection<LedgerBookInfo> ledgerBooksInfo;
    private boolean hasNext;

    public GetLedgerBooksResponse() {
    }

    public void setLedgerBooksInfo(Collection<LedgerBookInfo> ledgerBooksInfo) {
        this.ledgerBooksInfo = ledgerBooksInfo;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public GetLedgerBooksResponse(Collection<LedgerBookInfo> ledgerBooksInfo, boolean hasNext) {
        this.ledgerBooksInfo = ledgerBooksInfo;
        this.hasNext = hasNext;
    }

    public Collection<LedgerBookInfo> getLedgerBooksInfo() {
        return ledgerBooksInfo;
    }

    public boolean isHasNext() {
        return hasNext;
    }
}
