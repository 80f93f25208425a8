/*
 * Backs a list or grid of product items with an ArrayAdapter, each cell showing the item code and
 * its network image. Views are recycled through a ViewHolder stored in the view's tag. Tapping an
 * image opens FullScreenViewActivity with the item's raw image path.
 */
package com.torvaren.variety.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.torvaren.variety.Activities.AppController;
import com.torvaren.variety.Activities.FullScreenViewActivity;
import com.torvaren.variety.Models.ProductsItemsModel;
import com.torvaren.variety.R;

import java.util.ArrayList;

public class ProductsItemsAdapter extends ArrayAdapter<ProductsItemsModel> {
    private Context context;
    private ArrayList<ProductsItemsModel> productsItemsModel = new ArrayList<>();
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    public ProductsItemsAdapter(Context con, ArrayList<ProductsItemsModel> productsItemsModelArrayList) {
        // The base class gets the same list object as the field, so both read one list and any
        // change to it is seen by both.
        super(con, R.layout.custom_product_item_list, productsItemsModelArrayList);
        this.context = con;
        this.productsItemsModel = productsItemsModelArrayList;
    }

    @Override
    public int getCount() {
        return productsItemsModel.size();
    }

    @Override
    public ProductsItemsModel getItem(int i) {
        return productsItemsModel.get(i);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder; // view lookup cache stored in tag
        final ProductsItemsModel productsItemsModel = getItem(position);
        // Only a new view is inflated and looked up; a recycled view's holder comes back from its
        // tag, which is why setTag must run for every new view.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.custom_product_item_list, null);

            viewHolder.title = (TextView) convertView.findViewById(R.id.product_item_code);
            viewHolder.image = (NetworkImageView) convertView.findViewById(R.id.product_item_image);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.title.setText("#" + productsItemsModel.getInventoryItemCode());
        String img_url = productsItemsModel.getInventoryItemImage();
        // A null image path clears the image that a recycled view was last given.
        if (img_url != null) {
            if (img_url.contains("://")) {
                viewHolder.image.setImageUrl(productsItemsModel.getInventoryItemImage(), imageLoader);
            } else {
                viewHolder.image.setImageUrl("http://" + productsItemsModel.getInventoryItemImage(), imageLoader);
            }

        } else {
            viewHolder.image.setImageUrl(null, imageLoader);
        }

        // The listener is replaced on every call and captures this position's model, so a recycled
        // cell opens the image of the item it now shows.
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showImageFullScreen(productsItemsModel.getInventoryItemImage());
            }
        });
        return convertView;
    }

    private void showImageFullScreen(String img_url) {
        // The raw stored path is sent under "imagePath", without the http prefix that getView adds
        // for loading.
        Intent intent = new Intent(context, FullScreenViewActivity.class);
        intent.putExtra("imagePath", img_url);
        context.startActivity(intent);
    }

    private static class ViewHolder {
        TextView title;
        NetworkImageView image;
    }
}
