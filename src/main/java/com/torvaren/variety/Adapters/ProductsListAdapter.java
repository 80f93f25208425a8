/*
 * Shows product categories in a RecyclerView with a name and image per row, both taken from
 * English or Arabic fields according to the "lang" preference. The preference is fetched when
 * holders are created and read on each bind. Image paths without a scheme get the http scheme
 * prefixed, and exceptions from setImageUrl are logged so a bad image does not stop the row from
 * binding.
 */
package com.torvaren.variety.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.torvaren.variety.Activities.AppController;
import com.torvaren.variety.Models.ProductsModel;
import com.torvaren.variety.R;

import java.util.ArrayList;

public class ProductsListAdapter extends RecyclerView.Adapter<ProductsListAdapter.MyViewHolder> {
    private Context context;
    ArrayList<ProductsModel> productsModelList = new ArrayList<>();
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    private SharedPreferences sharedPreferences;


    public ProductsListAdapter(Context con, ArrayList<ProductsModel> productsModelArrayList) {
        this.productsModelList = productsModelArrayList;
        this.context = con;
    }

    @Override
    public ProductsListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_products_list, null);
        final MyViewHolder viewHolder = new MyViewHolder(view);
        // Fetched per holder creation; binding relies on it, and a holder is always created before
        // it is bound.
        sharedPreferences = context.getSharedPreferences("sharedName", Context.MODE_PRIVATE);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ProductsListAdapter.MyViewHolder holder, int position) {
        ProductsModel productsModel=productsModelList.get(position);

        // Language picks both the name and the image field, so an Arabic row uses the Arabic image
        // even when an English one exists.
        if (sharedPreferences.getString("lang", "en").equals("en")) {
            holder.productName.setText(productsModel.getProductNameEn());

            String img_url = productsModel.getProductImageEn();

            // In both branches a null image path clears the image that a recycled holder was last
            // given.
            if (img_url != null) {
                if (img_url.contains("://")) {
                    // Exceptions from loading are logged and swallowed, so the row keeps its name
                    // and whatever image the view already had.
                    try{
                        holder.productImage.setImageUrl(productsModel.getProductImageEn(), imageLoader);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                } else {
                    try{
                        holder.productImage.setImageUrl("http://" + productsModel.getProductImageEn(), imageLoader);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            } else {
                holder.productImage.setImageUrl(null, imageLoader);
            }

        } else {
            holder.productName.setText(productsModel.getProductNameAr());

            // The Arabic branch covers the same three cases in a different order: null clears the
            // image, a path without "://" gets the http scheme, and a full URL is used unchanged.
            if (productsModel.getProductImageAr() == null) {
                holder.productImage.setImageUrl(null, imageLoader);
            } else if (!productsModel.getProductImageAr().contains("://")) {
                try{
                    holder.productImage.setImageUrl("http://"+productsModel.getProductImageAr(), imageLoader);
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                try{
                    holder.productImage.setImageUrl(productsModel.getProductImageAr(), imageLoader);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return productsModelList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView productName;
        NetworkImageView productImage;

        public MyViewHolder(View itemView) {
            super(itemView);
            productName = (TextView) itemView.findViewById(R.id.products_name);
            productImage = (NetworkImageView) itemView.findViewById(R.id.products_img);

        }
    }
}
