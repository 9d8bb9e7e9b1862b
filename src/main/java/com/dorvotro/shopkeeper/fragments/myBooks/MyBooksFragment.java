/*
 * Shows the user's ledger books in a list and opens ContactActivity from the floating button.
 * onCreateView inflates the layout, gets the LedgerBookViewModel, calls init with the context and
 * registers an observer. Only after that does initializeView build the adapter from the view
 * model's current list. When the LiveData changes, the observer just asks the adapter to redraw.
 * The adapter and the list sit in static fields, so every instance of this fragment shares them.
 */
package com.dorvotro.shopkeeper.fragments.myBooks;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dorvotro.shopkeeper.R;
import com.dorvotro.shopkeeper.activity.ContactActivity;
import com.dorvotro.shopkeeper.adapters.MainListAdapter;
import com.dorvotro.shopkeeper.models.LedgerBook;
import com.dorvotro.shopkeeper.viewmodels.LedgerBookViewModel;

import java.util.List;

public class MyBooksFragment extends Fragment {
    View root;
    FloatingActionButton fabBtn;
    /**
     * Static, so each new view replaces the adapter and list that other instances, and classes
     * reaching them through the class name, see.
     */
    public static MainListAdapter adapter;
    public static List<LedgerBook> ledgerBooks;
    private LedgerBookViewModel mLedgerBookViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_my_books, container, false);
        mLedgerBookViewModel= ViewModelProviders.of(this).get(LedgerBookViewModel.class);
        mLedgerBookViewModel.init(getContext());
        // LiveData delivers values only once this fragment is started, which is after onCreateView
        // returns, so initializeView has already set adapter when onChanged first runs.
        mLedgerBookViewModel.getLedgerBooks().observe(this, new Observer<List<LedgerBook>>() {
            @Override
            public void onChanged(List<LedgerBook> data) {
                    adapter.notifyDataSetChanged();
            }
        });
        initializeView();

        return root;
    }

    void initializeView()
    {
        fabBtn=root.findViewById(R.id.fab);
        fabBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ContactActivity.class);
                startActivity(intent);
            }
        });

        RecyclerView recyclerView =root.findViewById(R.id.recyclerViewMain);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Reads the value held right now; getValue returns null if the view model has not set one
        // yet.
        ledgerBooks=mLedgerBookViewModel.getLedgerBooks().getValue();
        // Colours are looked up from resources and passed credit first, then payment.
        adapter = new MainListAdapter(ledgerBooks,recyclerView,getResources().getColor(R.color.colorCredit),getResources().getColor(R.color.colorPayment));

        recyclerView.setAdapter(adapter);
    }


}
