/*
 * Supplies colour swatches for a receipt line's horizontal list, one ImageView per colour entry
 * with its background parsed from the colour code. Unlike ItemsColorsAdapter it adds no '#', so
 * codes must already be in a form Color.parseColor accepts. Position doubles as item id.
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

public class ReceiptItemColorsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ItemsColorsModel> itemsColorsModel=new ArrayList<>();

    public ReceiptItemColorsAdapter(Context con, ArrayList<ItemsColorsModel> colorsList) {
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        LayoutInflater layoutInflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and the supplied view is ignored.
        view=layoutInflater.inflate(R.layout.custom_receipt_item_color_list,viewGroup,false);

        ImageView imageView=(ImageView)view.findViewById(R.id.color_horizontal_image);
        try {
            // The code is parsed as stored, so "#00FF00" works while "00FF00" throws. The
            // empty-string prefix turns a null code into the text "null", which also fails to
            // parse. Failures are logged and the swatch keeps its default background.
            imageView.setBackgroundColor(Color.parseColor("" + itemsColorsModel.get(i).getColorCode()));
        }catch (Exception e){
            e.printStackTrace();
        }

        return view;
    }
}
