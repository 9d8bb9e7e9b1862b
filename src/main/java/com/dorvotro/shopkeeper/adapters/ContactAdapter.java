/*
 * Lists ledger books as contact rows with name, phone and initials, and lets the list be narrowed
 * by a search query. The adapter keeps the full list and a filtered list that starts as the same
 * object; getCount, getItem and getView read only the filtered one. A Filter from getFilter builds
 * a new list in performFiltering and swaps it in through publishResults, which then redraws the
 * list.
 */
package com.dorvotro.shopkeeper.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dorvotro.shopkeeper.R;
import com.dorvotro.shopkeeper.models.LedgerBook;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends BaseAdapter implements Filterable {
    private List<LedgerBook> ledgerBooks, contactUsersFiltered;

    private Context context;

    public ContactAdapter(List<LedgerBook> ledgerBooks, Context context) {
        this.ledgerBooks = ledgerBooks;
        // Both fields point at the same list until the first filter result replaces the filtered
        // one.
        this.contactUsersFiltered = ledgerBooks;
        this.context = context;
    }

    @Override
    public int getCount() {
        return contactUsersFiltered.size();
    }

    @Override
    public Object getItem(int i) {
        return contactUsersFiltered.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position in the filtered list, so the same ledger book can get a different
        // id after a search.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View v = LayoutInflater.from(context).inflate(R.layout.contact_list_item, null);

        TextView nameTv = v.findViewById(R.id.tvName);
        TextView phoneNoTv = v.findViewById(R.id.tvPhone);
        TextView avtar_text = v.findViewById(R.id.avatar_text);

        nameTv.setText(contactUsersFiltered.get(i).withUserName);
        phoneNoTv.setText(contactUsersFiltered.get(i).withUserPhone);

        // withUserName must not be null. Length is checked after spaces are removed, so "jo
        // smith" becomes "josmith" and then "JO", and "j " gives "J". An empty name keeps "UN".
        String avtar = "UN";
        String letters = contactUsersFiltered.get(i).withUserName.replace(" ", "");
        if (letters.length() >= 2) {
            avtar = letters.substring(0, 2).toUpperCase();
        } else if (letters.length() == 1) {
            avtar = letters.substring(0, 1).toUpperCase();
        }

        avtar_text.setText(avtar);

        return v;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                FilterResults filterResults = new FilterResults();
                // A null or empty query hands back the full list itself, undoing any earlier
                // narrowing.
                if (charSequence == null || charSequence.length() == 0) {
                    filterResults.count = ledgerBooks.size();
                    filterResults.values = ledgerBooks;
                } else {
                    List<LedgerBook> resultsModel = new ArrayList<>();
                    // Only the name is compared without regard to case: query "Ra" matches "ravi"
                    // and "Ora". The phone is searched for the lowered query as is, so "876"
                    // matches "98765". Name and phone must not be null.
                    String searchStr = charSequence.toString().toLowerCase();

                    for (LedgerBook itemsModel : ledgerBooks) {
                        if (itemsModel.withUserName.toLowerCase().contains(searchStr) || itemsModel.withUserPhone.contains(searchStr)) {
                            resultsModel.add(itemsModel);
                        }
                    }
                    filterResults.count = resultsModel.size();
                    filterResults.values = resultsModel;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Filter delivers results here on the main thread, so the filtered list is
                // replaced and redrawn there. The unchecked cast holds because performFiltering
                // stores only lists of LedgerBook.
                contactUsersFiltered = (List<LedgerBook>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
