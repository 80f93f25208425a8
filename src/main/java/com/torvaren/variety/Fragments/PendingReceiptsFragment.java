/*
 * Shows the shopping cart held by AppController as a list of pending receipt lines with a discount
 * and total, and uploads it as a sales bill. onCreateView and onResume both read the discount
 * percentage from shared preferences. They then either build the list and totals or switch to the
 * empty-cart text, depending on cart size. A long press on a row asks for confirmation and removes
 * that cart entry. The submit and reserve buttons post the cart with payment method Cash or Part,
 * and a successful reply empties the cart and redraws the screen.
 */
package com.torvaren.variety.Fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torvaren.variety.Activities.AppController;
import com.torvaren.variety.Adapters.PendingReceiptListAdapter;
import com.torvaren.variety.R;
import com.torvaren.variety.Utils.CheckNetwork;
import com.torvaren.variety.Utils.ReceiptRecycleDividerDecoration;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PendingReceiptsFragment extends Fragment implements View.OnClickListener {

    private RecyclerView pendingRecycleView;

    private LinearLayoutManager mLinearLayoutManager;

    private PendingReceiptListAdapter pendingReceiptListAdapter;

    private TextView totalAmount, noReceiptTxt, discountAmount;

    private RelativeLayout receiptLayout;

    /**
     * Discount percentage parsed from the DiscountValue preference; it is read again in onResume
     * so a value changed elsewhere shows when the user returns.
     */
    private int discountValue;

    private SharedPreferences sharedPreferences;

    private ProgressDialog pDialog;

    /**
     * Payment method of the bill in flight, kept in a field because the shared success listener
     * cannot see initializeBill's parameter; a second submit before the first reply overwrites it.
     */
    private String selectedPaymentMethod;

    private Button onlinePaymentBtn, submitOrderBtn, reserveBillBtn;

    /**
     * Every cart read and change in this fragment goes through this instance; it is assigned in
     * onCreateView, which the lifecycle runs before onResume and any click.
     */
    AppController appController;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pending_receipts, container, false);
        sharedPreferences = getActivity().getSharedPreferences("sharedName", Context.MODE_PRIVATE);
        // The preference is stored as a string; a missing key gives 0, while a non-numeric value
        // makes parseInt throw NumberFormatException.
        discountValue = Integer.parseInt(sharedPreferences.getString("DiscountValue", "0"));
        pendingRecycleView = (RecyclerView) rootView.findViewById(R.id.pending_receipt_recyclerView);
        totalAmount = (TextView) rootView.findViewById(R.id.total_amount_value);
        receiptLayout = (RelativeLayout) rootView.findViewById(R.id.receipt_layout);
        noReceiptTxt = (TextView) rootView.findViewById(R.id.noPendingReceiptsTxt);
        discountAmount = (TextView) rootView.findViewById(R.id.Discount_value);
        onlinePaymentBtn = (Button) rootView.findViewById(R.id.order_online_btn);
        onlinePaymentBtn.setOnClickListener(this);
        submitOrderBtn = (Button) rootView.findViewById(R.id.order_submit_btn);
        submitOrderBtn.setOnClickListener(this);
        reserveBillBtn = (Button) rootView.findViewById(R.id.order_reserve_btn);
        reserveBillBtn.setOnClickListener(this);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        pendingRecycleView.setLayoutManager(mLinearLayoutManager);
        pendingRecycleView.setItemAnimator(new DefaultItemAnimator());
        pendingRecycleView.addItemDecoration(new ReceiptRecycleDividerDecoration(getActivity()));
        // Only long presses act on a row; a plain tap does nothing.
        pendingRecycleView.addOnItemTouchListener(new FragmentDrawer.RecyclerTouchListener(getActivity(), pendingRecycleView, new FragmentDrawer.ClickListener() {
            @Override
            public void onClick(View view, int position) {

            }

            @Override
            public void onLongClick(View view, int position) {
                // The tapped position is captured here and used later as the cart index to remove.
                showDeleteDialog(getActivity().getResources().getString(R.string.alert), getActivity().getString(R.string.confirmDelete), position);
            }
        }));
        appController = new AppController();
        // This repeats checkForCartList's branch, and onResume runs that method again right after
        // creation, so on first display the list is built twice.
        if (appController.getCartSize() > 0) {
            createReceiptView();
            countTotalAmount();
        } else {
            receiptLayout.setVisibility(View.GONE);
            noReceiptTxt.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The discount is read again before redrawing so the total uses the current percentage.
        discountValue = Integer.parseInt(sharedPreferences.getString("DiscountValue", "0"));
        checkForCartList();
    }

    /**
     * Builds a new adapter from the current cart rather than notifying the old one, so both a
     * removal and a cleared cart show correctly. An empty cart hides the receipt layout and shows
     * the no-receipt text instead.
     */
    private void checkForCartList() {
        if (appController.getCartSize() > 0) {
            createReceiptView();
            countTotalAmount();
        } else {
            receiptLayout.setVisibility(View.GONE);
            noReceiptTxt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each button first checks connectivity and falls back to the offline toast when there is
        // none.
        switch (v.getId()){
            case R.id.order_online_btn:
                if (CheckNetwork.isInternetAvailable(getActivity())){
                    Toast.makeText(getActivity(), getResources().getString(R.string.somethingWrong), Toast.LENGTH_LONG).show();
                }else showOfflineToast();
                break;
            case R.id.order_submit_btn:
                if (CheckNetwork.isInternetAvailable(getActivity())){
                    initializeBill("Cash");
                }else showOfflineToast();
                break;
            case R.id.order_reserve_btn:
                if (CheckNetwork.isInternetAvailable(getActivity())){
                    initializeBill("Part");
                }else showOfflineToast();
                break;
        }
    }

    /**
     * Wraps the live cart list from AppController in a fresh adapter on each call, so the rows
     * always mirror the cart.
     */
    private void createReceiptView() {
        receiptLayout.setVisibility(View.VISIBLE);
        noReceiptTxt.setVisibility(View.GONE);
        pendingReceiptListAdapter = new PendingReceiptListAdapter(getActivity(), appController.getCart());
        pendingRecycleView.setAdapter(pendingReceiptListAdapter);
    }

    private void countTotalAmount() {
        // For a discount of 10 the label reads "10 %". The total text is AppController's
        // discounted total followed by the currency string.
        discountAmount.setText(discountValue + " %");
        totalAmount.setText(appController.getTotalAfterDiscount(discountValue) + " " + getActivity().getResources().getString(R.string.egp));
    }

    private void showDeleteDialog(String title, String text, final int position) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_login_dialog);
        TextView titletxt = (TextView) dialog.findViewById(R.id.dialog_title);
        TextView texttxt = (TextView) dialog.findViewById(R.id.dialog_text);
        titletxt.setText(title);
        texttxt.setText(text);
        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        Button cancelButton = (Button) dialog.findViewById(R.id.dialogButtonCancel);
        cancelButton.setText(R.string.no);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the entry from the same list the adapter shows. checkForCartList then
                // makes a new adapter and recomputes the total, or switches to the empty view when
                // this was the last item.
                appController.getCart().remove(position);
                dialog.dismiss();
                checkForCartList();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // A newly built dialog is not showing yet, so this branch shows it.
        if (!dialog.isShowing()) {
            dialog.show();
        } else {
            dialog.dismiss();
        }
    }

    private void initializeBill(final String paymentMethod) {
        // Saved for onRequestSuccess, which passes it on to actionAfterUploadingBill.
        selectedPaymentMethod = paymentMethod;
        //show progress dialog
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage(getActivity().getString(R.string.loading));
        pDialog.show();
        StringRequest request = new StringRequest(
                Request.Method.POST, "https://shop-backend.example/variety/webservices/salesbills.php",
                onRequestSuccess, onRequestError) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("op", "POST");
                params.put("CustomerID", sharedPreferences.getString("userId", ""));
                params.put("Memo", "NO DESCRIPTION");
                params.put("PaymentMethod", paymentMethod);
                params.put("Discount", discountValue + "");
                // SubTotal is the cart total before the discount and Total is the amount after it,
                // both as AppController computes them.
                params.put("SubTotal", appController.getTotalAmount() + "");
                params.put("Total", appController.getTotalAfterDiscount(discountValue) + "");
                // The cart lines travel as one JSON array serialized into a single form field.
                params.put("OperationDetails", billItemsArray().toString());
                return params;
            }
        };
        // A 50-second timeout with zero retries, so Volley sends the bill POST once and does not
        // repeat it after a timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    private final Response.Listener<String> onRequestSuccess = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            // The progress dialog is dismissed on both the success path and the error path, so the
            // screen is never left blocked.
            pDialog.dismiss();
            actionAfterUploadingBill(selectedPaymentMethod);

        }
    };

    /**
     * A failure only closes the progress dialog and shows a toast; the cart is left as it was, so
     * the user can submit again.
     */
    private final Response.ErrorListener onRequestError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            pDialog.dismiss();
            // The reply can arrive after the fragment is detached, when getResources would throw.
            if (isAdded()) {
                Toast.makeText(getActivity(), getResources().getString(R.string.somethingWrong), Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Builds one JSON object per cart entry with eight fields: ids, code, quantity, image, price,
     * group names and line total. A two-item cart gives a two-element array. If a put throws, the
     * partly filled object is still appended, so the array length always matches the cart size.
     */
    private JSONArray billItemsArray() {
        JSONArray itemsJsonArray = new JSONArray();
        for (int i = 0; i < appController.getCart().size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("ItemID", appController.getCart().get(i).getItemId());
                jsonObject.put("ItemCode", appController.getCart().get(i).getItemCode());
                jsonObject.put("Quantity", appController.getCart().get(i).getItemQuantity());
                jsonObject.put("ItemImage", appController.getCart().get(i).getItemImage());
                jsonObject.put("Price", appController.getCart().get(i).getItemPrice());
                jsonObject.put("itemGroupNameAr", appController.getCart().get(i).getGroupNameAr());
                jsonObject.put("itemGroupNameEn", appController.getCart().get(i).getGroupNameEn());
                jsonObject.put("Total", appController.getCart().get(i).getTotalAmount());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            itemsJsonArray.put(jsonObject);
        }
        return itemsJsonArray;
    }

    private void showOfflineToast() {
        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.noInternet), Toast.LENGTH_LONG).show();
    }

    private void actionAfterUploadingBill(String paymentMethod) {
        // Any method other than Visa clears the cart; the buttons here send only Cash or Part, so
        // each successful upload empties it.
        if (!paymentMethod.equals("Visa")) {
            appController.emptyCartList();
            // Calling onResume directly re-reads the discount and redraws, which now shows the
            // empty-cart text.
            onResume();
            // Guards getActivity, which is null once the fragment has left its activity.
            if (isAdded()) {
                showSuccessDialog(getActivity().getResources().getString(R.string.sucess), getActivity().getResources().getString(R.string.addedd_successfully));
            }
        }
    }

    /**
     * Uses the same one-button dialog pattern as showDeleteDialog, with only an OK button that
     * closes it.
     */
    private void showSuccessDialog(String title, String text) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_success_dialog);
        TextView titletxt = (TextView) dialog.findViewById(R.id.success_dialog_title);
        TextView texttxt = (TextView) dialog.findViewById(R.id.success_dialog_text);
        titletxt.setText(title);
        texttxt.setText(text);
        Button dialogButton = (Button) dialog.findViewById(R.id.successDialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        } else {
            dialog.dismiss();
        }
    }
}
