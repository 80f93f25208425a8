/*
 * Shows the inventory items of one product group, whose id and Arabic and English titles arrive as
 * intent extras, and lets the user put items in a cart. onCreate binds the list to an adapter over
 * productsItemsModelArrayList and calls fetchItems, whose reply fills that list or shows the
 * empty-state text. The adapter's callbacks open either a full-screen image or, for an item not
 * yet in the cart, a quantity dialog. That dialog checks the amount against stock before addToCart
 * builds a ReceiptsModel and hands it to appController.
 */
package com.torvaren.variety.Activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.torvaren.variety.Adapters.DistributorProductsItemsAdapter;
import com.torvaren.variety.Models.ProductsItemsModel;
import com.torvaren.variety.Models.ReceiptsModel;
import com.torvaren.variety.R;
import com.torvaren.variety.Utils.DeviceUtils;
import com.torvaren.variety.Utils.PreCachingLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DistributorProductsItemsActivity extends AppCompatActivity implements DistributorProductsItemsAdapter.ItemsAdapterListener {

    /**
     * The adapter and every position-based callback share this list, so positions the adapter
     * passes back index into it.
     */
    private ArrayList<ProductsItemsModel> productsItemsModelArrayList =new ArrayList<>();
    private Toolbar mToolbar;
    private DistributorProductsItemsAdapter distributorProductsItemsAdapter;
    private RecyclerView productsItemsRecycleView;
    private ProgressDialog pDialog;
    private SharedPreferences sharedPreferences;
    private Gson gson;
    private TextView noItemsAvailable;
    private PreCachingLayoutManager mLinearLayoutManager;
    /**
     * Cart checks and additions go through this instance created in onCreate, while the network
     * request uses AppController.getInstance().
     */
    private AppController appController ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distributor_products_items_activity);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mLinearLayoutManager = new PreCachingLayoutManager(this);
        sharedPreferences = getSharedPreferences("sharedName", MODE_PRIVATE);
        appController =new AppController();
        GsonBuilder gsonBuilder = new GsonBuilder();
        gson=  gsonBuilder.create();
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Only a stored language of exactly "en" picks the English title; any other stored value
        // picks the Arabic one.
        if (sharedPreferences.getString("lang","en").equals("en")){
            setTitle(getIntent().getStringExtra("titleEn"));
        }else {
            setTitle(getIntent().getStringExtra("titleAr"));
        }
        productsItemsRecycleView =(RecyclerView) findViewById(R.id.distributor_product_items_recyclerView);
        noItemsAvailable=(TextView) findViewById(R.id.No_data_available);
        distributorProductsItemsAdapter = new DistributorProductsItemsAdapter(this,productsItemsModelArrayList,this);
        productsItemsRecycleView.setAdapter(distributorProductsItemsAdapter);
        // Gives the layout manager one screen height of extra layout space before the manager is
        // attached.
        mLinearLayoutManager.setExtraLayoutSpace(DeviceUtils.getScreenHeight(this));
        productsItemsRecycleView.setLayoutManager(mLinearLayoutManager);
        productsItemsRecycleView.setItemAnimator(new DefaultItemAnimator());

        fetchItems();
    }

    /**
     * Shows a loading dialog and posts the intent's product id as ItemGroup; onItemsLoaded or
     * onItemsError dismisses the dialog.
     */
    private void fetchItems() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getString(R.string.loading));
        pDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://app-backend.example/variety/webservices/custom_api/DistributorsInventoryItems.php", onItemsLoaded, onItemsError) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("op", "GET");
                params.put("ItemGroup", getIntent().getStringExtra("productId"));
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }


    /**
     * Parses the reply as a JSON array of ProductsItemsModel and appends it to the list. Any
     * exception, such as malformed JSON or an empty body, shows a toast and returns before
     * visibility changes. Because items are appended, the list holds one copy only while
     * fetchItems runs once, as it does from onCreate.
     */
    private final Response.Listener<String> onItemsLoaded = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            pDialog.dismiss();
            try {
                productsItemsModelArrayList.addAll(gson.fromJson(response, new TypeToken<List<ProductsItemsModel>>() {
                }.getType()));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(DistributorProductsItemsActivity.this, R.string.somethingWrong, Toast.LENGTH_LONG).show();
                return;
            }
            // An empty array hides the list and shows the no-items text; otherwise the adapter is
            // told to redraw.
            if (productsItemsModelArrayList.size() > 0) {
                productsItemsRecycleView.setVisibility(View.VISIBLE);
                noItemsAvailable.setVisibility(View.GONE);
                distributorProductsItemsAdapter.notifyDataSetChanged();
            } else {
                productsItemsRecycleView.setVisibility(View.GONE);
                noItemsAvailable.setVisibility(View.VISIBLE);
            }

        }
    };

    /**
     * An error only dismisses the loading dialog, and no new request is made.
     */
    private final Response.ErrorListener onItemsError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            pDialog.dismiss();


        }
    };
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    public void addToCartOnClick(View v, int position) {
        // An item already in the cart, matched by inventory item id, gets a toast instead of the
        // dialog, so each item is added once.
        if (appController.isItemInCart(productsItemsModelArrayList.get(position).getInventoryItemId())){
            Toast.makeText(DistributorProductsItemsActivity.this,R.string.alreadyOnCart,Toast.LENGTH_LONG).show();
        }else {
            QuantityDialog(productsItemsModelArrayList.get(position).getInventoryItemCode(), position);
        }
    }

    @Override
    public void itemImageOnClick(View v, int position) {
        String itemDescription;
        // Uses the same rule as the title: "en" picks English, any other value Arabic.
        if (sharedPreferences.getString("lang","en").equals("en")){
            itemDescription =productsItemsModelArrayList.get(position).getInventoryItemDescriptionEn();
        }else {
            itemDescription =productsItemsModelArrayList.get(position).getInventoryItemDescriptionAr();
        }
        showFullScreenImage(productsItemsModelArrayList.get(position).getInventoryItemImage(),itemDescription);
    }
    private void showFullScreenImage(String imagePath, String itemDescription) {
        Intent fullScreen = new Intent(DistributorProductsItemsActivity.this,FullScreenViewActivity.class);
        fullScreen.putExtra("imagePath",imagePath);
        fullScreen.putExtra("itemDescription",itemDescription);
        startActivity(fullScreen);


    }

    /**
     * The dialog stays open until a valid quantity is added or cancel is pressed.
     */
    private void QuantityDialog(String itemCode, final int position) {
        //main dialog
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_quantity_dialog);

        //main dialog Title
        TextView titletxt = (TextView) dialog.findViewById(R.id.dialog_title);
        TextView texttxt = (TextView) dialog.findViewById(R.id.dialog_item_code);
        final EditText itemQuantity = (EditText) dialog.findViewById(R.id.dialog_item_quantity);
        titletxt.setText(R.string.item_quantity);
        texttxt.setText("item code: #" + itemCode);

        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setText(R.string.set_quantity);

        Button cancelButton = (Button) dialog.findViewById(R.id.dialogButtonCancel);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "0*" matches an empty field or one of only zeros, such as "" or "000", and these
                // are rejected; "007" passes and parses to 7.
                if (!itemQuantity.getText().toString().trim().matches("0*")) {
                    int quantity = Integer.parseInt(itemQuantity.getText().toString().trim());
                    // The limit is the item's stock. For example, entering 5 for an item with
                    // stock 3 clears the field and hints "Max quantity is 3", while 3 is accepted.
                    if (!isValidQuantity(position, quantity)) {
                        itemQuantity.setText("");
                        itemQuantity.setHint("Max quantity is " + getMaxQuantity(position));
                        itemQuantity.setHintTextColor(Color.RED);
                    } else {
                        addToCart(position, quantity);
                        dialog.dismiss();
                    }
                } else {
                    itemQuantity.setText("");
                    itemQuantity.setHint(R.string.setQuantity);
                    itemQuantity.setHintTextColor(Color.RED);
                }
            }
            });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void addToCart(int position,int quantity) {
        // The unit price is parsed from the item's price string and multiplied by the quantity;
        // for example, 3 at "2.5" gives a total of 7.5.
        double totalPrice =quantity*Double.parseDouble(productsItemsModelArrayList.get(position).getInventoryItemPrice());
        // Besides the item's fields, the receipt carries the product group id and both titles from
        // the intent.
        ReceiptsModel receiptsModel = new ReceiptsModel(getIntent().getStringExtra("productId"),
                getIntent().getStringExtra("titleAr"),getIntent().getStringExtra("titleEn"),
                productsItemsModelArrayList.get(position).getInventoryItemId(),
                productsItemsModelArrayList.get(position).getInventoryItemCode(),
                productsItemsModelArrayList.get(position).getInventoryItemImage(),quantity,
                Double.parseDouble(productsItemsModelArrayList.get(position).getInventoryItemPrice()),totalPrice);
        appController.setCart(receiptsModel);
        Toast.makeText(DistributorProductsItemsActivity.this, R.string.added_successfully, Toast.LENGTH_LONG).show();
    }

    private boolean isValidQuantity(int position,int quantity) {
        return quantity <= getMaxQuantity(position);
    }
    /**
     * Parses the stock string on each call, so it must hold an integer.
     */
    private int getMaxQuantity(int position){
        return Integer.parseInt(productsItemsModelArrayList.get(position).getInventoryItemQuantity());
    }
}
