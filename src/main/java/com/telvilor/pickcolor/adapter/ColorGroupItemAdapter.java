/*
 * Fills one group's color grid with a cell per color, each showing a swatch and its ARGB hex text,
 * followed by one trailing add cell, so the count is the color count plus one. Every cell takes a
 * single width computed once per adapter, and the simple-mode flag decides which of the two add
 * icons shows and whether the shader overlay appears.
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

import java.util.ArrayList;

public class ColorGroupItemAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<Integer> colorList;
    private boolean isSimpleMode = false;
    private int width;

    public ColorGroupItemAdapter(LayoutInflater inflater, ArrayList<Integer> colors, boolean isSimpleMode){
        this.inflater = inflater;
        colorList = colors;
        this.isSimpleMode = isSimpleMode;
        // One fifth of the screen width after taking off 20dp. Example: a 1080px screen at density
        // 3 gives (1080 - 60) / 5 = 204px.
        width = (Myapp.getmSWidth() - UiUtil.dp2px(Myapp.mContext,20)) / 5;
    }
    @Override
    public int getCount() {
        // A null color list still yields one cell, the add cell.
        return colorList != null ? colorList.size() + 1 : 1;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the color count, such as the add cell, return the boxed Integer 0.
        return colorList !=null && position < colorList.size() ? colorList.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder viewholder = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.group_color_item_layout,null);
            viewholder = new Viewholder();
            viewholder.color_shader = convertView.findViewById(R.id.color_shader);
            viewholder.color_item_block = (ImageView)convertView.findViewById(R.id.color_item_block);
            // Widths are set only when a view is inflated; recycled views keep the width set at
            // that time.
            viewholder.color_item_block.getLayoutParams().width = width;
            viewholder.color_text = (TextView)convertView.findViewById(R.id.color_text);
            viewholder.color_add = (ImageView)convertView.findViewById(R.id.color_add);
            viewholder.color_add_simple = (ImageView)convertView.findViewById(R.id.color_add_simple);
            viewholder.color_add_simple.getLayoutParams().width = width;

            convertView.setTag(viewholder);
        }else{
            viewholder = (Viewholder)convertView.getTag();
        }

        // INVISIBLE, unlike GONE, keeps hidden views taking up space, so swatch and add cells stay
        // the same size. Each branch sets every view's visibility because a recycled cell may
        // switch between the color and add roles.
        if(colorList !=null && position < colorList.size()) {
            viewholder.color_add.setVisibility(View.INVISIBLE);
            viewholder.color_add_simple.setVisibility(View.INVISIBLE);
            viewholder.color_item_block.setVisibility(View.VISIBLE);
            viewholder.color_text.setVisibility(View.VISIBLE);
            viewholder.color_item_block.setBackgroundColor(colorList.get(position));
            viewholder.color_text.setText(ColorUtil.color2ARGB_HEX(colorList.get(position)));
        }else{
            if(isSimpleMode){
                viewholder.color_add_simple.setVisibility(View.VISIBLE);
                viewholder.color_add.setVisibility(View.INVISIBLE);
            }else{
                viewholder.color_add_simple.setVisibility(View.INVISIBLE);
                viewholder.color_add.setVisibility(View.VISIBLE);
            }
            viewholder.color_item_block.setVisibility(View.INVISIBLE);
            viewholder.color_text.setVisibility(View.INVISIBLE);
        }

        // The shader is removed from layout entirely in simple mode and shown in full mode.
        if(isSimpleMode) {
            viewholder.color_shader.setVisibility(View.GONE);
        }else{
            viewholder.color_shader.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class Viewholder{
        View color_shader;
        ImageView color_item_block;//颜色色块
        TextView color_text;
        ImageView color_add;
        ImageView color_add_simple;
    }
}
