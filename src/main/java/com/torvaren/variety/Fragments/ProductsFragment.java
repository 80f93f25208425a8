/*
 * Loads the list of product groups from the backend and shows them in a RecyclerView; tapping a
 * group opens its items screen. The sharedStatus preference decides both the banner image at the
 * top and which items activity a tap opens: DistributorProductsItemsActivity when it is true,
 * ProductItemsActivity otherwise. The adapter is bound once to productsModelArrayList. The
 * response listener refills that same list in place and notifies the adapter, so the list object
 * must not be replaced. fetchProducts runs once per onCreateView, and both listeners dismiss the
 * progress dialog it opens.
 */
package com.torvaren.variety.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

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
import com.torvaren.variety.Activities.DistributorProductsItemsActivity;
import com.torvaren.variety.Activities.ProductItemsActivity;
import com.torvaren.variety.Adapters.ProductsListAdapter;
import com.torvaren.variety.Models.ProductsModel;
import com.torvaren.variety.R;
import com.torvaren.variety.Utils.DeviceUtils;
import com.torvaren.variety.Utils.PreCachingLayoutManager;
import com.torvaren.variety.Utils.RecyclerViewDividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductsFragment extends Fragment {

    private RecyclerView productsRecyclerView;

    private PreCachingLayoutManager mLinearLayoutManager;

    private ImageView upperImage;

    /**
     * This list is shared with the adapter and the click handler; positions from taps index
     * straight into it.
     */
    private ArrayList<ProductsModel> productsModelArrayList = new ArrayList<ProductsModel>();

    private ProductsListAdapter productsListAdapter;

    private SharedPreferences sharedPreferences;

    private Gson gson;

    private ProgressDialog pDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_products, container, false);
        sharedPreferences = getActivity().getSharedPreferences("sharedName", Context.MODE_PRIVATE);
        GsonBuilder gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();
        upperImage = (ImageView) rootView.findViewById(R.id.product_sale_img);
        // The tap handler reads the same flag; a missing key counts as false.
        if (sharedPreferences.getBoolean("sharedStatus", false)) {
            upperImage.setBackgroundResource(R.drawable.sale);
        } else {
            upperImage.setBackgroundResource(R.drawable.about);
        }
        productsRecyclerView = (RecyclerView) rootView.findViewById(R.id.products_recyclerView);
        mLinearLayoutManager = new PreCachingLayoutManager(getActivity());
        productsRecyclerView.addOnItemTouchListener(new FragmentDrawer.RecyclerTouchListener(getActivity(), productsRecyclerView, new ProductsRecycleViewOnClick()));
        productsListAdapter = new ProductsListAdapter(getActivity(), productsModelArrayList);
        productsRecyclerView.setAdapter(productsListAdapter);
        mLinearLayoutManager.setExtraLayoutSpace(DeviceUtils.getScreenHeight(getActivity()));
        productsRecyclerView.setLayoutManager(mLinearLayoutManager);
        productsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        productsRecyclerView.addItemDecoration(new RecyclerViewDividerDecoration(getActivity()));
        fetchProducts();
        return rootView;
    }

    private void fetchProducts() {
        //show progress dialog
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage(getActivity().getString(R.string.loading));
        pDialog.show();
        // The request is a POST whose only form field is op=GET.
        StringRequest request = new StringRequest(
                Request.Method.POST, "https://shop-backend.example/variety/webservices/inventoryitemgroups.php",
                onProductsLoaded, onProductsError) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("op", "GET");
                return params;
            }
        };
        // A 50-second timeout with Volley's default retry count, unlike the single-attempt bill
        // upload.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    private final Response.Listener<String> onProductsLoaded = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            pDialog.dismiss();
            try {
                // The list is cleared before parsing, so a bad response leaves it empty rather
                // than showing stale groups.
                productsModelArrayList.clear();
                // The TypeToken gives Gson the generic List<ProductsModel> type. An empty body
                // makes fromJson return null and addAll throw, which the catch below handles.
                productsModelArrayList.addAll(gson.fromJson(response, new TypeToken<List<ProductsModel>>() {
                }.getType()));
            } catch (Exception ex) {
                ex.printStackTrace();
                // The reply may arrive after the fragment is detached, when getActivity is null.
                if (isAdded()) {
                    Toast.makeText(getActivity(), R.string.somethingWrong, Toast.LENGTH_LONG).show();
                }
            }
            // Runs after both a good parse and a failed one, so the adapter always reflects the
            // list's current contents.
            productsListAdapter.notifyDataSetChanged();
        }
    };

    private final Response.ErrorListener onProductsError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // A network error only closes the dialog; the list keeps whatever it held and no
            // message is shown.
            pDialog.dismiss();
        }
    };

    /**
     * Declared as an inner class so it can read the enclosing fragment's sharedPreferences and
     * product list.
     */
    class ProductsRecycleViewOnClick implements FragmentDrawer.ClickListener {

        @Override
        public void onClick(View view, int position) {
            Intent itemsIntent;
            if (sharedPreferences.getBoolean("sharedStatus", false)) {
                itemsIntent = new Intent(getActivity(), DistributorProductsItemsActivity.class);
            } else {
                itemsIntent = new Intent(getActivity(), ProductItemsActivity.class);
            }
            // The target activity receives the English title, the Arabic title and the product id
            // under these extra keys.
            itemsIntent.putExtra("titleEn", productsModelArrayList.get(position).getProductNameEn());
            itemsIntent.putExtra("titleAr", productsModelArrayList.get(position).getProductNameAr());
            itemsIntent.putExtra("productId", productsModelArrayList.get(position).getProductId());
            startActivity(itemsIntent);
        }

        @Override
        public void onLongClick(View view, int position) {

        }
    }
}
