/*
 * Binds each HistoryModel in a list to a row showing the receipt number, date and total, labelled
 * with the receipt and currency strings from the given context. The list is held by reference, so
 * the caller changes it and then notifies the adapter.
 */
package com.torvaren.variety.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvaren.variety.Models.HistoryModel;
import com.torvaren.variety.R;

import java.util.ArrayList;

/**
 * RecyclerView adapter for the bill history: number, date and total of each bill.
 */
public class HistoryListAdapter extends RecyclerView.Adapter<HistoryListAdapter.MyViewHolder> {
    /**
     * Used only to look up label strings in onBindViewHolder; rows are inflated from the parent's
     * context.
     */
    private Context context;
    private ArrayList<HistoryModel> historyModelArrayList;

    public HistoryListAdapter(Context con, ArrayList<HistoryModel> historyModelArrayList) {
        this.historyModelArrayList = historyModelArrayList;
        this.context = con;
    }

    @Override
    public HistoryListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_history_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryListAdapter.MyViewHolder holder, int position) {
        HistoryModel historyModel = historyModelArrayList.get(position);
        // The localised receipt label, a space, then the receipt number as given.
        holder.receiptNumber.setText(context.getString(R.string.receipt) + " " + historyModel.getReceiptNumber());
        holder.receiptDate.setText(historyModel.getReceiptDate());
        // The total is joined as its plain string form, with no rounding or number formatting,
        // followed by a space and the currency string.
        holder.receiptTotal.setText(historyModel.getReceiptTotalAmount() + " " + context.getString(R.string.egp));
    }

    @Override
    public int getItemCount() {
        return historyModelArrayList.size();
    }

    /**
     * Finds the three text views once for each inflated row; RecyclerView reuses the holder when
     * it rebinds the row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView receiptNumber, receiptDate, receiptTotal;

        public MyViewHolder(View itemView) {
            super(itemView);
            receiptNumber = (TextView) itemView.findViewById(R.id.history_receipt_number);
            receiptDate = (TextView) itemView.findViewById(R.id.history_receipt_date);
            receiptTotal = (TextView) itemView.findViewById(R.id.history_receipt_total);
        }
    }
}
