/*
 * Shows one receipt's header and line items, taken from a HistoryModel Parcelable passed under
 * "billDetails". onCreate binds the views, then calls receiptHistoryData only when the intent
 * carries extras. That method fills the header texts, reformats the date and labels the payment
 * status. It also attaches a PendingReceiptListAdapter for the receipt's items to the
 * RecyclerView. Back and Up simply finish.
 */
package com.torvaren.variety.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.torvaren.variety.Adapters.PendingReceiptListAdapter;
import com.torvaren.variety.Models.HistoryModel;
import com.torvaren.variety.R;
import com.torvaren.variety.Utils.ReceiptRecycleDividerDecoration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ReceiptsDetailsActivity extends AppCompatActivity {

    private PendingReceiptListAdapter pendingReceiptListAdapter;
    private RecyclerView HistoryReceiptRecycleView;
    private LinearLayoutManager mLinearLayoutManager;
    private Toolbar mToolbar;
    private TextView receiptNumber, receiptDate, receiptTotalAmount, paymentMethod, paymentStatus, receiptDiscountAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipts_details);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        receiptNumber = (TextView) findViewById(R.id.receipt_number);
        receiptDate = (TextView) findViewById(R.id.receipt_date);
        receiptTotalAmount = (TextView) findViewById(R.id.total_amount_value);
        receiptDiscountAmount = (TextView) findViewById(R.id.Discount_value);
        paymentMethod = (TextView) findViewById(R.id.payment_method_type);
        paymentStatus = (TextView) findViewById(R.id.payment_status_text);
        HistoryReceiptRecycleView = (RecyclerView) findViewById(R.id.history_receipt_recyclerView);
        mLinearLayoutManager = new LinearLayoutManager(ReceiptsDetailsActivity.this);

        Bundle b = getIntent().getExtras();

        // Without extras, the views keep their layout defaults and the list gets no adapter.
        if (b != null) {
            receiptHistoryData(b);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" string into "dd-MM-yyyy " form. The time is dropped and the
     * trailing space is kept.
     */
    private String formatDate(String date) {

        String oldFormat = "yyyy-MM-dd HH:mm:ss";
        String newFormat = "dd-MM-yyyy ";
        // Both formatters use the device's default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat(oldFormat);
        Date myDate = null;
        try {
            myDate = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat timeFormat = new SimpleDateFormat(newFormat);
        return timeFormat.format(myDate);
    }

    public void receiptHistoryData(Bundle bundle) {
        HistoryModel historyModel = bundle.getParcelable("billDetails");
        // The title joins the receipt label and number with no space, while the receipt-number
        // text below puts a space between them.
        setTitle(getResources().getString(R.string.receipt) + historyModel.getReceiptNumber());
        receiptNumber.setText(getResources().getString(R.string.receipt) + " " + historyModel.getReceiptNumber());
        receiptDate.setText(formatDate(historyModel.getReceiptDate()));
        // The discount value is shown followed by a percent sign.
        receiptDiscountAmount.setText(historyModel.getReceiptDiscountAmount()+ " %");
        receiptTotalAmount.setText(historyModel.getReceiptTotalAmount() + " " + getResources().getString(R.string.egp));
        // Concatenating with an empty string turns the payment method value into text whatever its
        // type.
        paymentMethod.setText("" + historyModel.getReceiptPaymentMethod());
        // Only the exact string "1" counts as paid. Any other value, such as "0" or "2", shows not
        // paid.
        if (historyModel.getReceiptPaymentStatus().equals("1")) {
            paymentStatus.setText(R.string.paid);
        } else {
            paymentStatus.setText(R.string.not_paid);

        }


        // The adapter gets the receipt's item list straight from the model.
        pendingReceiptListAdapter = new PendingReceiptListAdapter(ReceiptsDetailsActivity.this, historyModel.getReceiptsModel());
        HistoryReceiptRecycleView.setAdapter(pendingReceiptListAdapter);
        HistoryReceiptRecycleView.setLayoutManager(mLinearLayoutManager);
        HistoryReceiptRecycleView.setItemAnimator(new DefaultItemAnimator());
        // Runs once per onCreate, so only one divider decoration is added.
        HistoryReceiptRecycleView.addItemDecoration(new ReceiptRecycleDividerDecoration(this));
    }
}
