/*
 * Lists group names one per row and colors the row at clickPos as selected, with -1 meaning none.
 * It reads the GroupBean list passed to the constructor directly, so the caller's changes to that
 * list show on the next redraw.
 */
package com.telvilor.pickcolor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.bean.GroupBean;

import java.util.ArrayList;

public class GroupNameAdapter  extends BaseAdapter {
    LayoutInflater inflater;
    ArrayList<GroupBean> beanList;
    int clickPos = -1;
    public GroupNameAdapter(Context context, ArrayList<GroupBean> groupBeans, int pos){
        this.beanList = groupBeans;
        clickPos = pos;
        inflater = LayoutInflater.from(context);
    }

    public int getClickPos(){
        return clickPos;
    }
    /**
     * Only stores the index; rows change color when next bound, so a redraw must follow for the
     * change to show.
     */
    public void setClickPos(int pos){
        clickPos = pos;
    }
    @Override
    public int getCount() {
        return beanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end return null.
        return position < beanList.size() ? beanList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.group_name_item_layout,null);
            viewholder = new ViewHolder();
            viewholder.group_name_item_text = (TextView)convertView.findViewById(R.id.group_name_item_text);
            convertView.setTag(viewholder);
        }else{
            viewholder = (ViewHolder)convertView.getTag();
        }

        viewholder.group_name_item_text.setText(beanList.get(position).getGroupName());
        // The else branch restores the gray because a recycled row may still carry the highlight
        // color.
        if(clickPos != -1 && clickPos == position) {
            viewholder.group_name_item_text.setTextColor(0xFF00C0D6);
        }else{
            viewholder.group_name_item_text.setTextColor(0xFF333333);
        }
        return convertView;
    }

    class ViewHolder{
        TextView group_name_item_text;
    }
}
