/*
 * Shows a list of distributors fetched by a POST request sent through the app's shared Volley
 * queue. The adapter is built once around distributorsModelArrayList, so the response listener
 * only has to fill that list and notify the adapter. A fetch runs whenever the fragment is visible
 * and its view exists, whether it is already visible at creation or is shown later. The list is
 * cleared before each fetch so results do not pile up.
 */
package com.torvaren.variety.Fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.torvaren.variety.Activities.AppController;
import com.torvaren.variety.Adapters.DistributorsListAdapter;
import com.torvaren.variety.Models.DistributorsModel;
import com.torvaren.variety.R;
import com.torvaren.variety.Utils.RecyclerViewDividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DistributorsFragment extends Fragment {

    private RecyclerView distributorsRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private DistributorsListAdapter distributorsListAdapter;
    private Gson gson;
    /**
     * Shared with the adapter by reference; the shown code only clears and refills it and never
     * replaces it.
     */
    private ArrayList<DistributorsModel> distributorsModelArrayList = new ArrayList<>();
    private ProgressDialog pDialog;

    public DistributorsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_distributors, container, false);

        distributorsRecyclerView = (RecyclerView) rootView.findViewById(R.id.distributors_recyclerView);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());

        final GsonBuilder gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();

        distributorsListAdapter = new DistributorsListAdapter(getActivity(), distributorsModelArrayList);

        distributorsRecyclerView.setAdapter(distributorsListAdapter);
        distributorsRecyclerView.setLayoutManager(mLinearLayoutManager);
        distributorsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        distributorsRecyclerView.addItemDecoration(new RecyclerViewDividerDecoration(getActivity()));
        // setUserVisibleHint skips the fetch while getView is still null, so this check covers a
        // fragment that is already visible when its view is built.
        if (getUserVisibleHint()) {
            distributorsModelArrayList.clear();
            fetchDistributors();
        }

        return rootView;
    }

    private void fetchDistributors() {
        // A progress dialog is shown for each request and dismissed by whichever listener fires.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage(getActivity().getString(R.string.loading));
        pDialog.show();

        StringRequest jsolist = new StringRequest(Request.Method.POST,
                "https://shop-backend.example/variety/webservices/custom_api/DistributorsList.php",
                onDistributorsLoaded, onDistributorsError) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the request body, which sends op=GET as
                // form data.
                Map<String, String> params = new HashMap<String, String>();
                params.put("op", "GET");
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(jsolist);
    }

    private final Response.Listener<String> onDistributorsLoaded = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            pDialog.dismiss();
            try {
                // Gson parses the body as a JSON array of distributors. Malformed JSON throws, and
                // the exception is caught, so nothing is added and the list stays empty after the
                // clear. The toast appears only while the fragment is attached.
                distributorsModelArrayList.addAll(gson.fromJson(response, new TypeToken<List<DistributorsModel>>() {}.getType()));
            } catch (Exception e) {
                e.printStackTrace();
                if (isAdded()) {
                    Toast.makeText(getActivity(), R.string.somethingWrong, Toast.LENGTH_LONG).show();
                }
            }
            // The adapter is notified after both success and failure, so it always matches the
            // current list.
            distributorsListAdapter.notifyDataSetChanged();
        }
    };

    private final Response.ErrorListener onDistributorsError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Network errors only close the dialog; the list stays as it was cleared before the
            // request.
            pDialog.dismiss();
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            distributorsModelArrayList.clear();
            fetchDistributors();
        }
    }
}
