/*
 * Shows each inner array of hex color strings as one list row of three swatches, each paired with
 * its hex text. The list is backed directly by the array passed in. The constructor computes the
 * swatch width once, and that width is applied to each newly inflated row.
 */
package com.telvilor.pickcolor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvilor.pickcolor.Myapp;
import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.util.ColorUtil;
import com.telvilor.pickcolor.util.UiUtil;

public class SystemGroupChildAdapter extends BaseAdapter{
    LayoutInflater inflater;
    /**
     * Each inner array needs at least three entries, because getView reads indices 0 to 2 and
     * throws ArrayIndexOutOfBoundsException on shorter arrays.
     */
    String[][] color;
    int width ;
    public SystemGroupChildAdapter(LayoutInflater inflater, String[][] color) {
        this.inflater = inflater;
        this.color = color;
        // Subtracts 30dp from Myapp.getmSWidth() and splits the rest six ways: for example, 1080
        // px with 30dp = 90 px gives (1080 - 90) / 6 = 165 px per swatch.
        width = (Myapp.getmSWidth() - UiUtil.dp2px(Myapp.mContext,30))/6;
    }
    @Override
    public int getCount() {
        return color.length;
    }
    @Override
    public Object getItem(int position) {
        return color[position];
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = inflater.inflate(R.layout.group_child_item_layout,null);
            ViewHolder holder = new ViewHolder();
            holder.image1 = (ImageView) convertView.findViewById(R.id.item_color1);
            holder.image2 = (ImageView) convertView.findViewById(R.id.item_color2);
            holder.image3 = (ImageView) convertView.findViewById(R.id.item_color3);
            holder.text1 = (TextView) convertView.findViewById(R.id.item_text1);
            holder.text2 = (TextView) convertView.findViewById(R.id.item_text2);
            holder.text3 = (TextView) convertView.findViewById(R.id.item_text3);
            // The width is set only when a row is inflated, and recycled rows already carry it.
            holder.image1.getLayoutParams().width = width;
            holder.image2.getLayoutParams().width = width;
            holder.image3.getLayoutParams().width = width;
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // hex2Color turns each stored string into the swatch color, and the same string is shown
        // as the label.
        holder.image1.setBackgroundColor(ColorUtil.hex2Color(color[position][0]));
        holder.image2.setBackgroundColor(ColorUtil.hex2Color(color[position][1]));
        holder.image3.setBackgroundColor(ColorUtil.hex2Color(color[position][2]));
        holder.text1.setText(color[position][0]);
        holder.text2.setText(color[position][1]);
        holder.text3.setText(color[position][2]);
        return convertView;
    }
    class ViewHolder{
        ImageView image1;
        ImageView image2;
        ImageView image3;
        TextView text1;
        TextView text2;
        TextView text3;
    }
}
