/*
 * Supplies colour swatches for a horizontal list, one ImageView per colour entry, whose background
 * is parsed from the entry's colour code. Codes are stored without a leading '#', which getView
 * adds before parsing. Position doubles as item id.
 */
package com.torvaren.variety.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torvaren.variety.Models.ItemsColorsModel;
import com.torvaren.variety.R;

import java.util.ArrayList;

public class ItemsColorsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ItemsColorsModel> itemsColorsModel=new ArrayList<>();

    public ItemsColorsAdapter(Context con, ArrayList<ItemsColorsModel> colorsList) {
        this.context = con;
        this.itemsColorsModel = colorsList;
    }

    @Override
    public int getCount() {
        return itemsColorsModel.size();
    }

    @Override
    public Object getItem(int i) {
        return itemsColorsModel.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position is the id, so ids are not stable if the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        LayoutInflater layoutInflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and the passed-in view is not reused.
        view=layoutInflater.inflate(R.layout.custom_item_color_list,viewGroup,false);

        ImageView imageView=(ImageView)view.findViewById(R.id.color_horizontal_image);
        try {
            // The stored code lacks the '#', so "00FF00" becomes "#00FF00" before parsing; an
            // empty code takes the fixed fallback string instead.
            if (!itemsColorsModel.get(i).getColorCode().isEmpty()) {
                imageView.setBackgroundColor(Color.parseColor("#" + itemsColorsModel.get(i).getColorCode()));
            } else {
                imageView.setBackgroundColor(Color.parseColor("#AARRGGBB"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return view;
    }
}
