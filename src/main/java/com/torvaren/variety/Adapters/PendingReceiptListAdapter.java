/*
 * Binds pending receipt lines to RecyclerView rows: group name in the language chosen by the
 * "lang" preference, item code, quantity, subtotal and item image. The preference is fetched when
 * holders are created and read on every bind. Image paths without a scheme get the http scheme
 * prefixed before Volley loads them.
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
import com.torvaren.variety.Models.ReceiptsModel;
import com.torvaren.variety.R;

import java.util.ArrayList;

public class PendingReceiptListAdapter extends RecyclerView.Adapter<PendingReceiptListAdapter.MyViewHolder> {
    private Context context;
    ArrayList<ReceiptsModel> receiptsModelList = new ArrayList<>();
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    private SharedPreferences sharedPreferences;

    public PendingReceiptListAdapter(Context con, ArrayList<ReceiptsModel> receiptsModelList) {
        this.receiptsModelList = receiptsModelList;
        this.context = con;
    }

    @Override
    public PendingReceiptListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_pending_receipt_list, null);
        final MyViewHolder viewHolder = new MyViewHolder(view);
        // Set here and read in onBindViewHolder, which RecyclerView only calls after at least one
        // holder has been created.
        sharedPreferences=context.getSharedPreferences("sharedName",Context.MODE_PRIVATE);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PendingReceiptListAdapter.MyViewHolder holder, int position) {

        ReceiptsModel receiptsModel=receiptsModelList.get(position);


        // Any stored value other than "en" shows the Arabic group name; a missing key means
        // English.
        if (sharedPreferences.getString("lang", "en").equals("en")) {
            holder.receiptGroupName.setText(""+receiptsModel.getGroupNameEn());
        } else {
            holder.receiptGroupName.setText(""+receiptsModel.getGroupNameAr());
        }

        holder.receiptItemCode.setText("#"+receiptsModel.getItemCode());
        // Quantity and total are turned into strings, so numeric values are not mistaken for
        // string resource ids by setText.
        holder.receiptItemQuantity.setText(""+receiptsModel.getItemQuantity());
        holder.receiptSubAmount.setText(""+receiptsModel.getTotalAmount());

        // Prefixing with an empty string keeps the scheme check from throwing when the image path
        // is null.
        if((""+receiptsModel.getItemImage()).contains("://")){
            holder.receiptItemImage.setImageUrl(receiptsModel.getItemImage(),imageLoader);
        } else {
            holder.receiptItemImage.setImageUrl("http://"+receiptsModel.getItemImage(),imageLoader);
        }
    }

    @Override
    public int getItemCount() {
        return receiptsModelList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView receiptGroupName,receiptItemCode,receiptSubAmount,receiptItemQuantity;
        NetworkImageView receiptItemImage;

        public MyViewHolder(View itemView) {
            super(itemView);

            receiptGroupName=(TextView)itemView.findViewById(R.id.receipt_group_name);
            receiptItemCode=(TextView)itemView.findViewById(R.id.receipt_item_codeTxt);
            receiptSubAmount=(TextView)itemView.findViewById(R.id.receipt_sub_amount);
            receiptItemQuantity=(TextView)itemView.findViewById(R.id.receipt_item_quantity);
            receiptItemImage=(NetworkImageView)itemView.findViewById(R.id.receipt_items_img);
        }
    }
}
