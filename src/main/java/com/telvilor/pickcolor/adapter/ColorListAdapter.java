/*
 * Shows a fixed table of named colors, where each String[] row holds a hex code at index 0, a name
 * at index 1 and an optional description at index 2. Every bind parses the hex into a color int
 * for the swatch, for the row's tap listener and for a ColorShareCopyUtil given the row's share,
 * copy and save buttons. Tapping a row opens FullShowActivity with that color int as an extra.
 */
package com.telvilor.pickcolor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.ui.FullShowActivity;
import com.telvilor.pickcolor.util.ColorShareCopyUtil;
import com.telvilor.pickcolor.util.ColorUtil;

public class ColorListAdapter extends BaseAdapter {
    /**
     * Each inner array needs at least two entries, because indexes 0 and 1 are read on every bind.
     */
    String colors[][];
    LayoutInflater inflater;
    Context context;
    public ColorListAdapter(Context context,String[][] c){
        this.context = context;
        inflater=LayoutInflater.from(context);
        this.colors = c;
    }
    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the whole inner array for the row, not a color int.
        return colors[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View itemView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(itemView == null){
            itemView = inflater.inflate(R.layout.color_list_item,null);
            viewHolder = new ViewHolder();
            viewHolder.color_list_layout = (LinearLayout) itemView.findViewById(R.id.color_list_layout);
            viewHolder.color_image = (ImageView)itemView.findViewById(R.id.color_image);
            viewHolder.color_name = (TextView)itemView.findViewById(R.id.color_name);
            viewHolder.color_text = (TextView)itemView.findViewById(R.id.color_text);
            viewHolder.color_describe = (TextView)itemView.findViewById(R.id.color_describe);
            viewHolder.share_text = (ImageView)itemView.findViewById(R.id.share_text);
            viewHolder.share_img = (ImageView)itemView.findViewById(R.id.share_img);
            viewHolder.copy_text = (ImageView)itemView.findViewById(R.id.copy_text);
            viewHolder.save_color = (ImageView)itemView.findViewById(R.id.save_color);
            itemView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)itemView.getTag();
        }
        // The tap listener and the share helper are rebuilt on each bind, so a recycled row acts
        // on its current color rather than the one it showed before.
        viewHolder.color_list_layout.setOnClickListener(new MyClickListener(ColorUtil.hex2Color(colors[i][0])));
        viewHolder.color_image.setBackgroundColor(ColorUtil.hex2Color(colors[i][0]));
        viewHolder.color_name.setText(colors[i][1]);
        viewHolder.color_text.setText(colors[i][0]);
        // The description is optional. Rows with only a hex and a name clear the one a recycled
        // view showed.
        if(colors[i].length>=3) {
            viewHolder.color_describe.setText(colors[i][2]);
        }else{
            viewHolder.color_describe.setText("");
        }
        // The helper gets the parsed color, the four button views and the whole row view.
        ColorShareCopyUtil colorShareCopyUtil = new ColorShareCopyUtil(ColorUtil.hex2Color(colors[i][0]));
        colorShareCopyUtil.initShareCopyViewForColorList(context,viewHolder.share_text,viewHolder.share_img,viewHolder.copy_text,viewHolder.save_color, itemView);

        return itemView;
    }

    class ViewHolder{
        LinearLayout color_list_layout;
        ImageView color_image;
        TextView color_name;
        TextView color_text;
        TextView color_describe;
        ImageView share_text;
        ImageView share_img;
        ImageView copy_text;
        ImageView save_color;
    }

    class MyClickListener implements View.OnClickListener{
        int color;
        MyClickListener(int c){
            color = c;
        }
        @Override
        public void onClick(View view) {
            // Only the color int travels to the full-screen view; the name and description are not
            // passed.
            Intent intent = new Intent(context, FullShowActivity.class);
            intent.putExtra(FullShowActivity.FULL_SHOW_KEY,color);
            context.startActivity(intent);
        }
    }
}
