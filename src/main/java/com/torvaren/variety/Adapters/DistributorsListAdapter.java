/*
 * Shows distributors in a RecyclerView, one row each with name, address, phone and logo. The
 * "lang" preference, fetched when holders are created, decides whether English or Arabic name and
 * address are shown at bind time. Logo paths without a scheme get the http scheme added before
 * Volley's NetworkImageView loads them.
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
import com.torvaren.variety.Models.DistributorsModel;
import com.torvaren.variety.R;

import java.util.ArrayList;

public class DistributorsListAdapter extends RecyclerView.Adapter<DistributorsListAdapter.MyViewHolder> {
    private Context context;
    ArrayList<DistributorsModel> distributorsModelArrayList = new ArrayList<>();
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    private SharedPreferences sharedPreferences;

    public DistributorsListAdapter(Context con, ArrayList<DistributorsModel> distributorsModelArrayList) {
        this.distributorsModelArrayList = distributorsModelArrayList;
        this.context = con;
    }

    @Override
    public DistributorsListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_dirstibutor_list, null);
        final MyViewHolder viewHolder = new MyViewHolder(view);

        // Fetched on each holder creation. onBindViewHolder depends on it being set, which holds
        // because RecyclerView always creates a holder before binding it.
        sharedPreferences = context.getSharedPreferences("sharedName", Context.MODE_PRIVATE);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DistributorsListAdapter.MyViewHolder holder, int position) {
        DistributorsModel distributorsModel = distributorsModelArrayList.get(position);


        // Name and address switch together, so a row never mixes languages; any value other than
        // "en" means Arabic.
        if (sharedPreferences.getString("lang", "en").equals("en")) {
            holder.distributorName.setText(distributorsModel.getDistributorNameEn());
            holder.distributorAddress.setText(distributorsModel.getDistributorAddressEn());
        } else {
            holder.distributorName.setText(distributorsModel.getDistributorNameAr());
            holder.distributorAddress.setText(distributorsModel.getDistributorAddressAr());
        }


        // Concatenating with an empty string makes the phone a String, so even a numeric value is
        // shown as text and not passed to the setText overload that expects a resource id.
        holder.distributorPhone.setText("" + distributorsModel.getDistributorPhone());

        // A logo path containing "://" is loaded unchanged; any other path gets the http scheme
        // prefixed.
        if (distributorsModel.getDistributorLogo().contains("://")) {
            holder.distributorImage.setImageUrl(distributorsModel.getDistributorLogo(), imageLoader);
        } else {
            holder.distributorImage.setImageUrl("http://" + distributorsModel.getDistributorLogo(), imageLoader);
        }

    }

    @Override
    public int getItemCount() {
        return distributorsModelArrayList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView distributorName, distributorAddress, distributorPhone;
        NetworkImageView distributorImage;

        public MyViewHolder(View itemView) {
            super(itemView);

            distributorName = (TextView) itemView.findViewById(R.id.distributor_name);
            distributorAddress = (TextView) itemView.findViewById(R.id.distributor_address);
            distributorPhone = (TextView) itemView.findViewById(R.id.distributor_phone);
            distributorImage = (NetworkImageView) itemView.findViewById(R.id.distributor_img);

        }
    }
}
