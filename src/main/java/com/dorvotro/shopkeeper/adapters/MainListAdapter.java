/*
 * Lists ledger books in a RecyclerView, one row per book with name, initials, balance,
 * last-updated date and a balance label. Each row's click listener, set up when the row is
 * created, finds the row's current position through the RecyclerView given to the constructor. It
 * then starts ChatActivity for that book. Binding reads the book at the bound position and picks
 * the amount's colour and label from the sign of its balance.
 */
package com.dorvotro.shopkeeper.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvotro.shopkeeper.R;
import com.dorvotro.shopkeeper.activity.ChatActivity;
import com.dorvotro.shopkeeper.models.LedgerBook;
import com.dorvotro.shopkeeper.utility.Months;

import java.util.List;

public class MainListAdapter extends RecyclerView.Adapter<MainListAdapter.ViewHolder> {

    /**
     * Held as given. Both binding and click handling index into it, so changes to it need the
     * adapter to be notified.
     */
    public List<LedgerBook> ledgerBooks;
    public RecyclerView mRecyclerView;
    private int creditColor;
    private int paymentColor;

    public MainListAdapter(List<LedgerBook> ledgerBooks, RecyclerView mRecyclerView, int creditColor, int paymentColor) {
        this.ledgerBooks = ledgerBooks;
        this.mRecyclerView = mRecyclerView;
        this.creditColor = creditColor;
        this.paymentColor = paymentColor;
    }

    @Override
    public MainListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contactView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.ledger_book_item, parent, false);

        contactView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is looked up at click time rather than captured at creation, since
                // a row view is reused for different books.
                int itemPosition = mRecyclerView.getChildLayoutPosition(view);
                LedgerBook ledgerBook = ledgerBooks.get(itemPosition);
                Intent intent = new Intent(parent.getContext(), ChatActivity.class);

                intent.putExtra("userName", ledgerBook.withUserName);
                intent.putExtra("mobileNo", ledgerBook.withUserPhone);
                // Name, phone and ledger id under these three keys are all the started screen
                // receives about the book.
                intent.putExtra("ledgerID", ledgerBook.ledgerID);


                parent.getContext().startActivity(intent);
            }
        });

        return new MainListAdapter.ViewHolder(contactView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LedgerBook ledgerBook = ledgerBooks.get(position);
        holder.nameTv.setText(ledgerBook.withUserName);

        // Initials follow the same rule as ContactAdapter: two letters, or one for a one-letter
        // name, or "UN" when the name is empty, spaces not counted.
        String avtar = "UN";
        String letters = ledgerBook.withUserName.replace(" ", "");
        if (letters.length() >= 2) {
            avtar = letters.substring(0, 2).toUpperCase();
        } else if (letters.length() == 1) {
            avtar = letters.substring(0, 1).toUpperCase();
        }

        holder.avtar_text.setText(avtar);

        // Only the magnitude is shown; the sign becomes the label below. So -250 shows "250" as
        // Due in creditColor, 100 shows "100" as Advance, and 0 shows "0" as Settled, the last two
        // in paymentColor.
        holder.amount.setText(Math.abs(ledgerBook.amount) + "");

        // The day and month are the book's stored last-updated values, not those of any
        // transaction.
        holder.date.setText(ledgerBook.day + " " + Months.getMonthName(ledgerBook.month));
        if (ledgerBooks.get(position).amount == 0) {
            holder.amount.setTextColor(paymentColor);
            holder.amt_info.setText("Settled");
        } else if (ledgerBooks.get(position).amount < 0) {
            holder.amount.setTextColor(creditColor);
            holder.amt_info.setText("Due");
        } else {
            holder.amount.setTextColor(paymentColor);
            holder.amt_info.setText("Advance");
        }


    }

    @Override
    public int getItemCount() {
        return ledgerBooks.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameTv, avtar_text, amount, date, amt_info;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.tvName);
            avtar_text = itemView.findViewById(R.id.avatar_text);
            amount = itemView.findViewById(R.id.amt);
            date = itemView.findViewById(R.id.transaction_date);
            amt_info = itemView.findViewById(R.id.amt_info);
        }
    }
}
