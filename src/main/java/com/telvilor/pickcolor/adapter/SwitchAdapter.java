/*
 * Lists eight fixed color-format labels and marks the one at selectPos with the color_select
 * image; setSelectPos moves the mark and redraws the list.
 */
package com.telvilor.pickcolor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvilor.pickcolor.R;

public class SwitchAdapter extends BaseAdapter{
    private static final String[] typeArray = {"ARGB","DEC","HEX","CMYK","LAB","HSV","HSL","YUV"};
    private int selectPos = 0;
    private LayoutInflater inflater;
    public SwitchAdapter(Context context){
        inflater = LayoutInflater.from(context);
    }
    public void setSelectPos(int pos){
        selectPos = pos;
        notifyDataSetChanged();
    }
    /**
     * pos must be 0 to 7, or this throws ArrayIndexOutOfBoundsException.
     */
    public String getTypeStr(int pos){
        return typeArray[pos];
    }
    @Override
    public int getCount() {
        return typeArray.length;
    }
    @Override
    public Object getItem(int i) {
        return typeArray[i];
    }
    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Each call inflates a new row and ignores the recycled view, so no row can carry a stale
        // selection mark; only the selected row gets its image set.
        View item = inflater.inflate(R.layout.switch_item_layout, null);
        ImageView switch_item_image = (ImageView) item.findViewById(R.id.switch_item_image);
        TextView switch_item_text = (TextView) item.findViewById(R.id.switch_item_text);
        switch_item_text.setText(typeArray[i]);
        if (selectPos == i){
            switch_item_image.setImageResource(R.drawable.color_select);
        }
        return item;
    }
}
