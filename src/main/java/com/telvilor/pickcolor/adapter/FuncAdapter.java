/*
 * Feeds an AdapterView five fixed function entries, each an icon and a label taken from a static
 * table of drawable and string resource ids. Position i maps straight to row i of that table.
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

public class FuncAdapter extends BaseAdapter {
    /**
     * Each row is {drawable id, string id}; adding or reordering rows changes positions and
     * getCount together.
     */
    private static final int [][] funcItem = {
            {R.drawable.icon_record, R.string.str_record},
            {R.drawable.icon_switch, R.string.str_switch},
            {R.drawable.icon_palette,R.string.str_palette},
            {R.drawable.icon_colors, R.string.str_colors},
            {R.drawable.icon_colorgroup,R.string.str_colorgroup}
    };
    LayoutInflater inflater;

    public FuncAdapter(Context context){
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return funcItem.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the int[] pair of resource ids for that row.
        return funcItem[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new view is inflated on every call, and the recycled view passed in is not used.
        View itemView = inflater.inflate(R.layout.image_text_vertical,null);
        ImageView item_image = (ImageView)itemView.findViewById(R.id.item_image);
        TextView item_text = (TextView)itemView.findViewById(R.id.item_text);
        item_image.setImageResource(funcItem[i][0]);
        item_text.setText(funcItem[i][1]);
        return itemView;
    }
}
