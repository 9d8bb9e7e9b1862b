/*
 * Keeps ledger books in a local database and asks a web service for them. getLedgerBook first
 * starts the network request, whose answer goes to the caller's WebServiceResult. It then loads
 * the database rows into the dataset list and returns them in a fresh MutableLiveData. save,
 * update and deleteLedgerBook each open a new LedgerBookDatabase, and only save also changes
 * dataset.
 */
package com.dorvotro.shopkeeper.repository;

import static android.content.ContentValues.TAG;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.dorvotro.shopkeeper.database.LedgerBookDatabase;
import com.dorvotro.shopkeeper.interfaces.WebServiceResult;
import com.dorvotro.shopkeeper.models.LedgerBook;
import com.dorvotro.shopkeeper.utility.Constants;
import com.dorvotro.shopkeeper.webservice.WebService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LedgerBookRepository {

    /**
     * Created by the first getInstance call and reused afterwards, so dataset is shared by every
     * caller.
     */
    private static LedgerBookRepository instance;
    private ArrayList<LedgerBook> dataset = new ArrayList<>();
    private WebService mWebServiceRequest;
    /**
     * Request code handed to postDataVolley for the book fetch.
     */
    private int FETCH_LEDGER_BOOKS=1;

    public static LedgerBookRepository getInstance() {
        if (instance == null) {
            instance = new LedgerBookRepository();
        }
        return instance;
    }


    public MutableLiveData<List<LedgerBook>> getLedgerBook(Context context,WebServiceResult webServiceResult) {

        // setLedgerBook asks the server for the books; they come back through webServiceResult.
        setLedgerBook(context,webServiceResult);
        // A new LiveData per call, so each caller observes its own holder; setValue must run on
        // the main thread.
        MutableLiveData<List<LedgerBook>> mLedgerBooks=new MutableLiveData<>();
        // Replaces dataset with the list read now, so a list returned by an earlier call no longer
        // sees later save calls.
        dataset=loadFromDatabase(context);
        mLedgerBooks.setValue(dataset);
        return mLedgerBooks;

    }


    ArrayList<LedgerBook> loadFromDatabase(Context context){
        LedgerBookDatabase database=new LedgerBookDatabase(context);
        return database.getLedgerBooks();
    }


    public void save(Context context,LedgerBook ledgerBook){
        LedgerBookDatabase database=new LedgerBookDatabase(context);
        // Added to the in-memory list first, so the LiveData last returned by getLedgerBook holds
        // this book in its list, though observers are not notified.
        dataset.add(ledgerBook);
        database.insertLedgerBook(ledgerBook);
    }

    public void update(Context context,LedgerBook ledgerBook){
        LedgerBookDatabase database=new LedgerBookDatabase(context);
        // Only the database row changes; the copy in dataset is left as it was.
        database.updateLedgerBook(ledgerBook);
    }

    private void setLedgerBook(Context context,WebServiceResult webServiceResult) {
       Log.d(TAG,"setLedgerBook : ");
       loadLedgerBooks(context,webServiceResult);
    }

    public void deleteLedgerBook(Context context,String ledgerID){
        new LedgerBookDatabase(context).delete(ledgerID);
    }

    private void loadLedgerBooks(Context context,WebServiceResult webServiceResult) {

        JSONObject dataToSendWithBody = new JSONObject();
        try {
            dataToSendWithBody.put("userID", Constants.userId);
            dataToSendWithBody.put("fetchFromStart", true);
            // Asks the server to start from the first book and return 5.
            dataToSendWithBody.put("numberOfLedgerBooks", 5);
        } catch (JSONException e) {
            // If a put fails, the trace is printed and the request is still sent with whatever
            // fields were added.
            e.printStackTrace();
        }
        Log.d(TAG,"Lolk : ");
        mWebServiceRequest = new WebService(webServiceResult, context);
        // The setting "shopkeeper.ledgerBooksUrl" points the request at another server.
        String convertedUrl = System.getProperty("shopkeeper.ledgerBooksUrl", "https://books.service.example/batch/getLedgerBooks");
        mWebServiceRequest.postDataVolley(FETCH_LEDGER_BOOKS, convertedUrl, dataToSendWithBody, true);
    }
}
