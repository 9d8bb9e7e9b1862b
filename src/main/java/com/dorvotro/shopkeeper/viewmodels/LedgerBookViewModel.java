/*
 * Keeps the list of ledger books in LiveData for the UI and passes each local change to
 * LedgerBookRepository. init loads the list through the repository once and registers this object
 * as the web-service callback. Later edits find a book by ledgerID, change it in the list, save it
 * through the repository and repost the list so observers redraw. init must run first, because the
 * edit and lookup methods read m_ledgerBooks without a null check.
 */
package com.dorvotro.shopkeeper.viewmodels;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dorvotro.shopkeeper.interfaces.WebServiceResult;
import com.dorvotro.shopkeeper.models.LedgerBook;
import com.dorvotro.shopkeeper.repository.LedgerBookRepository;
import com.dorvotro.shopkeeper.response.GetLedgerBooksResponse;
import com.dorvotro.shopkeeper.response.LedgerBookInfo;
import com.dorvotro.shopkeeper.utility.DateHelper;

import java.util.ArrayList;
import java.util.List;

public class LedgerBookViewModel extends ViewModel implements WebServiceResult  {

    /**
     * Static, so every instance of this ViewModel shares one repository and one list; the null
     * check in init makes only the first call load it.
     */
    private static LedgerBookRepository mRepo;
    private static MutableLiveData<List<LedgerBook>> m_ledgerBooks;
    /**
     * notifySuccess parses a reply only when its request type equals this value.
     */
    private int FETCH_LEDGER_BOOKS =1;
    public void init(Context context) {
        if (m_ledgerBooks != null) {
            return;
        }
        mRepo = LedgerBookRepository.getInstance();
        m_ledgerBooks = mRepo.getLedgerBook(context, this);
    }

    public void addLedgerBook(Context context, LedgerBook ledgerBook) {
        // Saves through the repository and reposts the current list as it stands; the list itself
        // is not changed here.
        List<LedgerBook> ledgerBooks = m_ledgerBooks.getValue();
        mRepo.save(context, ledgerBook);
        m_ledgerBooks.postValue(ledgerBooks);
    }

    /**
     * Adds amount to the stored total, so 500 plus 200 gives 700, and stamps the book with today's
     * date. The break stops at the first matching ledgerID, and the list is reposted even when
     * nothing matched.
     */
    public void updateAmount(Context context, String ledgerId, int amount) {
        List<LedgerBook> ledgerBooks = m_ledgerBooks.getValue();
        for(LedgerBook ledgerBook : ledgerBooks) {
            if(ledgerBook.ledgerID.equals(ledgerId)) {
                ledgerBook.amount = ledgerBook.amount+ amount;
                ledgerBook.year = DateHelper.getYear();
                ledgerBook.month = DateHelper.getMonth();
                ledgerBook.day = DateHelper.getDay();

                mRepo.update(context, ledgerBook);
                break;
            }
        }

        m_ledgerBooks.postValue(ledgerBooks);
    }

    public void updateInfo(Context context, String ledgerId, String withUserName, String withUserPhone) {
        List<LedgerBook> ledgerBooks = m_ledgerBooks.getValue();

        for(LedgerBook ledgerBook : ledgerBooks) {
            if(ledgerBook.ledgerID.equals(ledgerId)) {
                //update user phone
                ledgerBook.withUserPhone = withUserPhone;
                ledgerBook.withUserName = withUserName;

                mRepo.update(context, ledgerBook);
                break;
            }
        }

        m_ledgerBooks.postValue(ledgerBooks);
    }

    /**
     * Returns the first book whose withUserPhone equals phoneNo, or null. A null or empty phoneNo
     * returns null without reading the list, and calling equals on phoneNo keeps a book with no
     * phone from throwing.
     */
    public LedgerBook getLedgerBook(String phoneNo) {
        if(phoneNo==null || phoneNo.isEmpty()) {
            return null;
        }

        List<LedgerBook> ledgerBooks = m_ledgerBooks.getValue();

        for(LedgerBook ledgerBook : ledgerBooks) {
            if(phoneNo.equals(ledgerBook.withUserPhone)){
                return ledgerBook;
            }
        }

        return null;
    }

    public void addLedgerBook(List<LedgerBook> ledgerBooks) {
        // Appends to the list held by the LiveData in place, with no check for books already
        // present, so a repeated fetch adds them again.
        List<LedgerBook> existingLedgerBooks = m_ledgerBooks.getValue();
        existingLedgerBooks.addAll(ledgerBooks);

        m_ledgerBooks.postValue(existingLedgerBooks);
    }

    public void delete(Context context, String ledgerId){
        List<LedgerBook> ledgerBooks = m_ledgerBooks.getValue();

        for(LedgerBook ledgerBook : ledgerBooks) {
            if(ledgerBook.ledgerID.equals(ledgerId)){
                // The break right after remove is needed: going on with the for-each over a list
                // that has just changed would throw ConcurrentModificationException.
                ledgerBooks.remove(ledgerBook);
                mRepo.deleteLedgerBook(context, ledgerBook.ledgerID);
                break;
            }
        }
        // postValue hands the value to the main thread, so these updates can be called from a
        // background thread.
        m_ledgerBooks.postValue(ledgerBooks);
    }

    public LiveData<List<LedgerBook>> getLedgerBooks() {
        return m_ledgerBooks;
    }

    @Override
    public void notifySuccess(int requestType, int response_code,String result) {

        Gson gson = new GsonBuilder().create();

        // Each server book becomes a LedgerBook, with the mobile number as withUserPhone and
        // updatedAt as timestamp, and all of them are appended in one post.
        if(requestType==FETCH_LEDGER_BOOKS){

            List<LedgerBook> ledgerBooks=  new ArrayList<>();

            GetLedgerBooksResponse response =  gson.fromJson(result, GetLedgerBooksResponse.class);
            // A reply without data, or without its list, has no books to add.
            if(response==null || response.getLedgerBooksInfo()==null){
                return;
            }
            for(LedgerBookInfo ledgerBookInfo : response.getLedgerBooksInfo()){
                LedgerBook ledgerBook= new LedgerBook();

                ledgerBook.ledgerID = ledgerBookInfo.ledgerID;
                ledgerBook.withUserName = ledgerBookInfo.withUserName;
                ledgerBook.withUserPhone = ledgerBookInfo.withUserMobileNo;
                // total is cut to an int by intValue, so 12.9 becomes 12; a book without one is at 0.
                ledgerBook.amount = ledgerBookInfo.total == null ? 0 : ledgerBookInfo.total.intValue();
                ledgerBook.timestamp = ledgerBookInfo.updatedAt;

                ledgerBooks.add(ledgerBook);
            }
            addLedgerBook(ledgerBooks);

            if(response.getLedgerBooksInfo().iterator().hasNext()){
                Log.d("ContentValues","Recievex : "+response.getLedgerBooksInfo().iterator().next().ledgerID);
            }

        }

        Log.d("ContentValues","Recievexd : ");
    }

    @Override
    public void notifyError(int response_code,String result) {
        Log.d("ContentValues","Error : "+result);
    }
}
