/*
 * Lists notifications in a RecyclerView, each row with an upper-cased title and the full message
 * in an ExpandableTextView. The adapter keeps the caller's list and reads it by position on every
 * bind.
 */
package com.torvaren.variety.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvaren.variety.Models.NotificationsModel;
import com.torvaren.variety.R;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.ArrayList;

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.MyViewHolder> {
    private Context context;
    ArrayList<NotificationsModel> notificationModelArrayList = new ArrayList<>();


    public NotificationListAdapter(Context con, ArrayList<NotificationsModel> notificationModelArrayList) {
        this.notificationModelArrayList = notificationModelArrayList;
        this.context = con;
    }

    @Override
    public NotificationListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_notfication_list, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotificationListAdapter.MyViewHolder holder, int position) {
        NotificationsModel notificationsModel=notificationModelArrayList.get(position);
        // Upper-casing uses the device's default locale, so the title's casing follows that
        // locale's rules.
        holder.notifTitle.setText(notificationsModel.getNotificationTitle().toUpperCase());
        // The whole message is handed to the expandable view, so long messages are not cut here.
        holder.notifDetails.setText(notificationsModel.getNotificationMessage());
    }

    @Override
    public int getItemCount() {
        return notificationModelArrayList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView notifTitle;
        ExpandableTextView notifDetails;

        public MyViewHolder(View itemView) {
            super(itemView);
            notifTitle = (TextView) itemView.findViewById(R.id.notif_title);
            // The view id must refer to an ExpandableTextView in the row layout, or this cast
            // fails at holder creation.
            notifDetails = (ExpandableTextView) itemView.findViewById(R.id.notif_expand_text_view);

        }
    }

}
