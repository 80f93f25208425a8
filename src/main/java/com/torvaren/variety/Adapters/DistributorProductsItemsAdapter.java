/*
 * Binds a list of product items to RecyclerView rows showing code, price, a language-dependent
 * description, a network image and a horizontal strip of colour swatches. The "lang" preference
 * picks English or Arabic descriptions on every bind. Each holder routes its add-to-cart button
 * and image taps to the ItemsAdapterListener given at construction, along with the row's adapter
 * position. The colour strip of each row gets its own ItemsColorsAdapter built from that item's
 * colour list.
 */
package com.torvaren.variety.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.torvaren.variety.Activities.AppController;
import com.torvaren.variety.Models.ProductsItemsModel;
import com.torvaren.variety.R;
import com.torvaren.variety.Utils.HorizontalListView;

import java.util.ArrayList;

public class DistributorProductsItemsAdapter extends RecyclerView.Adapter<DistributorProductsItemsAdapter.MyViewHolder> {
    private Context context;
    ArrayList<ProductsItemsModel> productsItemsModelArrayList = new ArrayList<>();
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    /**
     * Receives every add-to-cart and image tap from the rows; it must be set at construction,
     * since holders call it without a null check.
     */
    private ItemsAdapterListener itemsAdapterListener;
    private SharedPreferences sharedPreferences;
    /**
     * Replaced on every bind, so it only refers to the adapter most recently created; each row's
     * list keeps its own instance through setAdapter.
     */
    private ItemsColorsAdapter itemsColorsAdapter;

    public interface ItemsAdapterListener {
        void addToCartOnClick(View v, int position);

        void itemImageOnClick(View v, int position);
    }

    public DistributorProductsItemsAdapter(Context con, ArrayList<ProductsItemsModel> productsItemsModelArrayList,
                                           ItemsAdapterListener itemsAdapterListener) {
        this.productsItemsModelArrayList = productsItemsModelArrayList;
        this.context = con;
        this.itemsAdapterListener = itemsAdapterListener;

        // Kept and read on each bind rather than once, so a changed "lang" value shows up as rows
        // are rebound.
        sharedPreferences = context.getSharedPreferences("sharedName", Context.MODE_PRIVATE);
    }

    @Override
    public DistributorProductsItemsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_distributor_product_items_list, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DistributorProductsItemsAdapter.MyViewHolder holder, int position) {
        ProductsItemsModel productsItemsModel = productsItemsModelArrayList.get(position);
        holder.itemCode.setText("#" + productsItemsModel.getInventoryItemCode());
        holder.itemPrice.setText(" " + productsItemsModel.getInventoryItemPrice() + " " + context.getResources().getString(R.string.egp));

        // Any stored value other than "en" selects the Arabic fields; a missing key falls back to
        // "en".
        if (sharedPreferences.getString("lang", "en").equals("en")) {
            // Descriptions longer than five characters are shown with their title; a 3-character
            // description hides the title and leaves a single space. Both branches set both views
            // because a recycled holder may still show the previous item's text.
            if (productsItemsModel.getInventoryItemDescriptionEn().length() > 5) {
                holder.itemDetailsTitle.setVisibility(View.VISIBLE);
                holder.itemDetails.setText(" " + productsItemsModel.getInventoryItemDescriptionEn());
            } else {
                holder.itemDetailsTitle.setVisibility(View.GONE);
                holder.itemDetails.setText(" ");
            }
        } else {
            if (productsItemsModel.getInventoryItemDescriptionAr().length() > 5) {
                holder.itemDetailsTitle.setVisibility(View.VISIBLE);
                holder.itemDetails.setText(" " + productsItemsModel.getInventoryItemDescriptionAr());
            } else {
                holder.itemDetailsTitle.setVisibility(View.GONE);
                holder.itemDetails.setText(" ");
            }
        }


        // A path that already has a scheme is used as is; otherwise the http scheme is prefixed
        // before Volley loads it.
        if (productsItemsModel.getInventoryItemImage().contains("://")) {
            holder.itemImage.setImageUrl(productsItemsModel.getInventoryItemImage(), imageLoader);
        } else {
            holder.itemImage.setImageUrl("http://" + productsItemsModel.getInventoryItemImage(), imageLoader);
        }
        // A new colour adapter is built per bind so the recycled strip shows this item's colours,
        // not the last row's.
        itemsColorsAdapter = new ItemsColorsAdapter(context, productsItemsModel.getItemsColorsModel());
        holder.colorsHorizontalList.setAdapter(itemsColorsAdapter);

    }

    @Override
    public int getItemCount() {
        return productsItemsModelArrayList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView itemCode, itemPrice, itemDetails, itemColor, itemDetailsTitle;
        NetworkImageView itemImage;
        HorizontalListView colorsHorizontalList;
        Button addToCartBtn;


        public MyViewHolder(View itemView) {
            super(itemView);

            itemCode = (TextView) itemView.findViewById(R.id.distributor_items_code);
            itemPrice = (TextView) itemView.findViewById(R.id.distributor_item_price);
            itemDetails = (TextView) itemView.findViewById(R.id.distributor_item_details);
            itemImage = (NetworkImageView) itemView.findViewById(R.id.distributor_items_img);
            itemColor = (TextView) itemView.findViewById(R.id.item_color);
            itemDetailsTitle = (TextView) itemView.findViewById(R.id.item_details);
            colorsHorizontalList = (HorizontalListView) itemView.findViewById(R.id.colors_horizontal_listview);
            addToCartBtn = (Button) itemView.findViewById(R.id.add_to_cart_btn);

            addToCartBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION while a layout is
                    // pending, and it is passed on unchecked, so the listener must handle it.
                    itemsAdapterListener.addToCartOnClick(v, getAdapterPosition());
                }
            });

            itemImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same position rule as the cart button applies to image taps.
                    itemsAdapterListener.itemImageOnClick(v, getAdapterPosition());
                }
            });
        }
    }
}
