/*
 * Shows a ledger's transactions as a RecyclerView list of chat-like rows, each with a credit side
 * and a payment side. onCreateViewHolder inflates a row, attaches the single click listener given
 * to the constructor and wraps the row in a ViewHolder that looks its views up once.
 * onBindViewHolder then fills a holder from the list entry at that position. It compares the entry
 * with the one above to decide whether a day header shows, so the list must be in time order.
 */
package com.dorvotro.shopkeeper.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvotro.shopkeeper.R;
import com.dorvotro.shopkeeper.models.LedgerTransaction;
import com.dorvotro.shopkeeper.utility.DateHelper;
import com.dorvotro.shopkeeper.utility.Months;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    /**
     * Held as given, not copied. getItemCount and binding read it directly, so whoever changes the
     * list must also notify the adapter.
     */
    public List<LedgerTransaction> ledgerTransactions;
    private Context context;
    public RecyclerView mRecyclerView;
    private View.OnClickListener onClickListener;

    public ChatAdapter(List<LedgerTransaction> ledgerTransactions, View.OnClickListener onClickListener, RecyclerView mRecyclerView) {
        this.ledgerTransactions = ledgerTransactions;
        this.onClickListener = onClickListener;
        this.mRecyclerView = mRecyclerView;
    }

    @Override
    public ChatAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contactView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_item, parent, false);
        // Every row shares this one listener, which receives the clicked row view rather than a
        // position.
        contactView.setOnClickListener(onClickListener);
        return new ChatAdapter.ViewHolder(contactView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        LedgerTransaction ledgerTransaction = ledgerTransactions.get(position);
        int hour = DateHelper.getHourOfTimestamp(ledgerTransaction.timestamp);
        int minute = DateHelper.getMinuteOfTimestamp(ledgerTransaction.timestamp);

        // Zero-padded to two digits: hour 9 and minute 5 give "09" and "05", shown as "09:05",
        // while 14 and 30 stay "14:30".
        String h = hour + "", m = minute + "";
        if (hour < 10) h = "0" + hour;
        if (minute < 10) m = "0" + minute;

        // The first row is compared against 0, so it always gets a date header.
        int previousDay = 0, previousMonth = 0;
        if (position > 0) {
            previousDay = DateHelper.getDayOfTimestamp(ledgerTransactions.get(position - 1).timestamp);
            previousMonth = DateHelper.getMonthOfTimestamp(ledgerTransactions.get(position - 1).timestamp);
        }

        // A header appears only where the day or month differs from the row above. This relies on
        // the list being sorted by time, as getData returns it.
        if (DateHelper.getDayOfTimestamp(ledgerTransaction.timestamp) != previousDay
                || DateHelper.getMonthOfTimestamp(ledgerTransaction.timestamp) != previousMonth) {
            // Visibility is set in both branches because holders are recycled; a holder that
            // showed a header for an earlier row would otherwise keep it.
            holder.date.setVisibility(View.VISIBLE);
            holder.date.setText(ledgerTransaction.amount + "");
            holder.date.setText(DateHelper.getDayOfTimestamp(ledgerTransaction.timestamp) + " " + Months.getMonthName(DateHelper.getMonthOfTimestamp(ledgerTransaction.timestamp)));
        } else {
            holder.date.setVisibility(View.GONE);
        }

        // Only the exact string "creditType" goes to the credit side. Any other type shows as a
        // payment, and a null type throws when equals is called on it.
        if (ledgerTransaction.type.equals("creditType")) {

            holder.chatCreditLayout.setVisibility(View.VISIBLE);
            holder.amountCredit.setText(ledgerTransactions.get(position).amount + "");
            holder.creditDate.setText(h + ":" + m);
            // INVISIBLE rather than GONE keeps the unused side's space, so each bubble stays in
            // its own column. Both sides are set again on every bind, for the same recycling
            // reason as the header.
            holder.chatPaymentLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.chatPaymentLayout.setVisibility(View.VISIBLE);
            holder.amountPayment.setText(ledgerTransactions.get(position).amount + "");
            holder.paymentDate.setText(h + ":" + m);
            holder.chatCreditLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return ledgerTransactions.size();
    }

    /**
     * Finds the row's views once, when the row is inflated, so binding only sets text and
     * visibility.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView amountCredit, amountPayment;
        LinearLayout chatPaymentLayout, chatCreditLayout;
        TextView creditDate, paymentDate, date;

        public ViewHolder(View itemView) {
            super(itemView);

            amountCredit = itemView.findViewById(R.id.amountCredit);
            amountPayment = itemView.findViewById(R.id.amountPayment);

            chatPaymentLayout = itemView.findViewById(R.id.chatPaymentLayout);
            chatCreditLayout = itemView.findViewById(R.id.chatCreditLayout);

            creditDate = itemView.findViewById(R.id.creditDate);
            paymentDate = itemView.findViewById(R.id.paymentDate);

            date = itemView.findViewById(R.id.date);

        }
    }
}
