/*
 * Shows the past bills of the customer whose id is stored in preferences, fetched from a web
 * service, or a no-receipts message when there are none. onCreateView starts the POST request each
 * time the view is created. The success listener replaces historyModelArrayList with the parsed
 * response; if the result is non-empty, it builds the adapter and touch handling over that list.
 * An empty result or any request error switches the screen to the message. Tapping a row opens the
 * receipt details screen with that row's bill passed as a Parcelable.
 */
package com.torvaren.variety.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.torvaren.variety.Activities.AppController;
import com.torvaren.variety.Activities.ReceiptsDetailsActivity;
import com.torvaren.variety.Adapters.HistoryListAdapter;
import com.torvaren.variety.Models.HistoryModel;
import com.torvaren.variety.R;
import com.torvaren.variety.Utils.RecyclerViewDividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryFragment extends Fragment {

    private RecyclerView historyRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private TextView noReceiptsTxt;
    private ProgressDialog pDialog;
    private HistoryListAdapter historyListAdapter;
    private Gson gson;
    private ArrayList<HistoryModel> historyModelArrayList = new ArrayList<>();
    private SharedPreferences sharedPreferences;

    public HistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_history, container, false);

        historyRecyclerView = (RecyclerView) rootView.findViewById(R.id.history_recyclerView);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        noReceiptsTxt = (TextView) rootView.findViewById(R.id.No_previous_receipts);

        // The customer id sent with each request is read from this private preferences file.
        sharedPreferences = getActivity().getSharedPreferences("sharedName", Context.MODE_PRIVATE);

        final GsonBuilder gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();

        fetchHistory();

        return rootView;
    }

    private void fetchHistory() {
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage(getActivity().getString(R.string.loading));
        pDialog.show();

        StringRequest jsolist = new StringRequest(Request.Method.POST,
                "https://shop-backend.example/variety/webservices/salesbills.php", onHistoryLoaded, onHistoryError) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("op", "GET");
                // Read when Volley builds the body, so the id stored at that moment is the one
                // sent.
                params.put("CustomerID", sharedPreferences.getString("userId", ""));
                return params;
            }
        };
        // DefaultRetryPolicy takes its first argument in milliseconds, so each attempt waits up to
        // 50 seconds, using the library's default retry count and backoff.
        jsolist.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsolist);
    }

    private final Response.Listener<String> onHistoryLoaded = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            pDialog.dismiss();
            // The dialog is dismissed first. Once the fragment is detached, the response is then
            // dropped before any view or adapter is touched.
            if (!isAdded()) {
                return;
            }
            try {
                // The list is cleared before parsing, so a failed parse leaves it empty, and that
                // leads to the no-data branch below.
                historyModelArrayList.clear();
                historyModelArrayList.addAll(gson.fromJson(response, new TypeToken<List<HistoryModel>>() {}.getType()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // historyListAdapter is created only inside fillHistoryList, so that method must run
            // before notifyDataSetChanged.
            if (historyModelArrayList.size() > 0) {
                fillHistoryList();
                historyListAdapter.notifyDataSetChanged();
            } else {
                noDataAvailable();
            }
        }
    };

    private final Response.ErrorListener onHistoryError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            pDialog.dismiss();
            noDataAvailable();
        }
    };

    /**
     * Hides the list and shows the no-receipts text; used both for empty results and for request
     * errors.
     */
    private void noDataAvailable() {
        historyRecyclerView.setVisibility(View.GONE);
        noReceiptsTxt.setVisibility(View.VISIBLE);
    }

    private void fillHistoryList() {
        historyRecyclerView.setVisibility(View.VISIBLE);
        noReceiptsTxt.setVisibility(View.GONE);
        // Each call builds a new adapter over the same list object.
        historyListAdapter = new HistoryListAdapter(getActivity(), historyModelArrayList);

        historyRecyclerView.setAdapter(historyListAdapter);
        historyRecyclerView.setLayoutManager(mLinearLayoutManager);
        historyRecyclerView.setItemAnimator(new DefaultItemAnimator());
        historyRecyclerView.addItemDecoration(new RecyclerViewDividerDecoration(getActivity()));

        // Row taps are detected by FragmentDrawer.RecyclerTouchListener and passed to
        // HistoryRecycleViewOnClick along with the row position.
        historyRecyclerView.addOnItemTouchListener(new FragmentDrawer.RecyclerTouchListener(getActivity(),
                historyRecyclerView, new HistoryRecycleViewOnClick()));
    }

    /**
     * As an inner class it reads historyModelArrayList directly; the position indexes that list,
     * which the adapter was given in the same order.
     */
    class HistoryRecycleViewOnClick implements FragmentDrawer.ClickListener {
        @Override
        public void onClick(View view, int position) {
            Intent goTo = new Intent(getActivity(), ReceiptsDetailsActivity.class);
            Bundle bundle = new Bundle();
            // The selected bill is passed to ReceiptsDetailsActivity under the key billDetails;
            // putParcelable requires HistoryModel to be Parcelable.
            bundle.putParcelable("billDetails", historyModelArrayList.get(position));
            goTo.putExtras(bundle);
            startActivity(goTo);
        }

        @Override
        public void onLongClick(View view, int position) {
        }
    }
}
