/*
 * Shows the items of one product group in a grid. onCreate picks the title extra that matches the
 * saved language, binds an adapter to a list field, and posts a request for the group named by the
 * "productId" extra. A progress dialog stays up until the response or the error arrives. On
 * success the JSON is parsed into the same list the adapter holds, and either the grid or the
 * no-data text is shown, depending on whether that list is empty.
 */
package com.torvaren.variety.Activities;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvaren.variety.Adapters.ProductsItemsAdapter;
import com.torvaren.variety.Models.ProductsItemsModel;
import com.torvaren.variety.R;
import com.torvaren.variety.WebServicesKeys.WebServicesKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A product group's items for guests: a grid of item codes and images.
 */
public class ProductItemsActivity extends AppCompatActivity {

    /**
     * The adapter holds this list by reference, so responses add to it rather than replacing it,
     * and notifyDataSetChanged makes the adapter show the change.
     */
    private ArrayList<ProductsItemsModel> productsItemsModelArrayList = new ArrayList<>();
    private ProductsItemsAdapter productsItemsAdapter;
    private GridView productsItemsGridView;
    private TextView noItemsAvailable;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_items);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Same preferences file and "lang" key that WelcomeActivity reads. Any value other than
        // "en" selects the Arabic title extra.
        SharedPreferences sharedPreferences = getSharedPreferences("sharedName", MODE_PRIVATE);
        if (sharedPreferences.getString("lang", "en").equals("en")) {
            setTitle(getIntent().getStringExtra("titleEn"));
        } else {
            setTitle(getIntent().getStringExtra("titleAr"));
        }
        productsItemsGridView = (GridView) findViewById(R.id.product_items_gridview);
        noItemsAvailable = (TextView) findViewById(R.id.No_data_available);
        productsItemsAdapter = new ProductsItemsAdapter(this, productsItemsModelArrayList);
        productsItemsGridView.setAdapter(productsItemsAdapter);
        // Runs after the adapter is attached, because the response listener updates both the list
        // and the views.
        fetchItems();
    }

    private void fetchItems() {
        // A new dialog is created on each fetch, and both listeners dismiss whichever dialog is
        // stored in pDialog.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getString(R.string.loading));
        pDialog.show();
        // POST with form parameters from getParams. The two listener fields are initialised before
        // onCreate runs, even though they are declared below, so they are already non-null here.
        StringRequest request = new StringRequest(Request.Method.POST, WebServicesKeys.USER_ITEMS_URL,
                onItemsLoaded, onItemsError) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(WebServicesKeys.OPERATION_KEY, WebServicesKeys.GET);
                params.put(WebServicesKeys.ITEM_GROUP_ID, getIntent().getStringExtra("productId"));
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }

    private final Response.Listener<String> onItemsLoaded = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            // Dismissed before parsing, so the dialog closes even when the parsing below fails.
            pDialog.dismiss();
            try {
                // A body that is not a JSON array of items throws and is only printed. An empty
                // body makes Gson return null, so addAll throws and that is caught too. In both
                // cases the list keeps its earlier contents.
                productsItemsModelArrayList.addAll(new Gson().fromJson(response,
                        new TypeToken<List<ProductsItemsModel>>() {
                        }.getType()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // For example, a response of "[]" leaves the list empty, so the grid is hidden and the
            // no-data text is shown.
            boolean empty = productsItemsModelArrayList.isEmpty();
            productsItemsGridView.setVisibility(empty ? View.GONE : View.VISIBLE);
            noItemsAvailable.setVisibility(empty ? View.VISIBLE : View.GONE);
            productsItemsAdapter.notifyDataSetChanged();
        }
    };

    private final Response.ErrorListener onItemsError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // On error the dialog is only dismissed; the grid and the no-data text keep whatever
            // visibility the layout gave them.
            pDialog.dismiss();
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
