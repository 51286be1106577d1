/*
 * Lists color groups, one row per GroupBean, each with a title bar holding rename and delete
 * buttons above a GridView filled by a fresh ColorGroupItemAdapter over that group's colors. The
 * adapter keeps the very list object the caller passed in, so deletes, renames and color removals
 * change the caller's data directly and then ask ColorGroupCallback.refresh to redraw. Grid taps
 * open a GroupPopWindow for an existing color or start RecordActivity for the extra add cell, so
 * the context must be an Activity.
 */
package com.telvilor.pickcolor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.bean.GroupBean;
import com.telvilor.pickcolor.ui.RecordActivity;
import com.telvilor.pickcolor.util.UiUtil;
import com.telvilor.pickcolor.view.GroupInputDialog;
import com.telvilor.pickcolor.view.GroupPopWindow;
import com.telvilor.pickcolor.view.TwoButtonDialog;

import java.util.ArrayList;

public class ColorGroupAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    Context context;
    ColorGroupCallback callback;

    ArrayList<GroupBean> beanList;

    boolean isSimpleMode = false;//true 简单模式（颜色列表） false 完整模式（有颜色列表标题）
    /**
     * Calls notifyDataSetChanged so every visible row rebinds, applying the new title visibility,
     * background and padding and building grid adapters with the new mode.
     */
    public void setSimpleMode(boolean isSimpleMode){
        this.isSimpleMode = isSimpleMode;
        notifyDataSetChanged();
    }
    public ColorGroupAdapter(Context context, ArrayList<GroupBean> groupBeans, ColorGroupCallback callback, boolean isSimpleMode){
        this.context = context;
        this.callback = callback;
        this.isSimpleMode = isSimpleMode;
        inflater = LayoutInflater.from(context);
        beanList = groupBeans;
        // Padding is converted from dp to pixels once here and reused on every getView call.
        padding_5 = UiUtil.dp2px(context,5);
        padding_10 = UiUtil.dp2px(context,10);
    }

    @Override
    public int getCount() {
        return beanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end yield the boxed Integer 0, not a GroupBean, so callers that cast
        // the result must stay below getCount.
        return position < beanList.size() ? beanList.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    int padding_5;
    int padding_10;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.group_item_layout,null);
            viewholder = new ViewHolder();
            viewholder.group_title_root = convertView.findViewById(R.id.group_title_root);
            viewholder.group_content_root = convertView.findViewById(R.id.group_content_root);
            viewholder.group_item_title = (TextView)convertView.findViewById(R.id.group_item_title);
            viewholder.group_item_delete = (ImageView)convertView.findViewById(R.id.group_item_delete);
            viewholder.group_item_rename = (ImageView)convertView.findViewById(R.id.group_item_rename);
            viewholder.color_grid = (GridView) convertView.findViewById(R.id.color_grid);

            convertView.setTag(viewholder);
        }else{
            viewholder = (ViewHolder)convertView.getTag();
        }
        viewholder.group_item_title.setText(beanList.get(position).getGroupName());

        // Listeners are built anew on each bind so a recycled row never keeps the group index of
        // the row it showed before.
        MyClickListener myClickListener = new MyClickListener(position);
        viewholder.group_item_rename.setOnClickListener(myClickListener);
        viewholder.group_item_delete.setOnClickListener(myClickListener);

        // The item grid shows one cell more than there are colors, and that last cell acts as the
        // add cell.
        viewholder.color_grid.setAdapter(new ColorGroupItemAdapter(inflater,beanList.get(position).getColorList(),isSimpleMode));
        viewholder.color_grid.setOnItemClickListener(new MyItemClickListener(position));

        // Both branches set visibility, background and padding because a recycled row may come
        // from the other mode: simple mode pads 5dp on all sides, full mode 10dp top and bottom.
        if(isSimpleMode){
            viewholder.group_title_root.setVisibility(View.GONE);
            viewholder.group_content_root.setBackgroundResource(R.drawable.icon_transparent);
            viewholder.group_content_root.setPadding(padding_5,padding_5,padding_5,padding_5);
        }else{
            viewholder.group_title_root.setVisibility(View.VISIBLE);
            viewholder.group_content_root.setBackgroundResource(R.drawable.shape_group_item_contentbg);
            viewholder.group_content_root.setPadding(padding_5,padding_10,padding_5,padding_10);
        }
        return convertView;
    }

    class ViewHolder{
        View group_title_root;
        View group_content_root;
        TextView group_item_title;
        ImageView group_item_delete;
        ImageView group_item_rename;
        GridView color_grid;
    }

    /**
     * pos is the group index captured at bind time, while position in the callbacks is the cell
     * index inside that group's grid.
     */
    class MyItemClickListener implements AdapterView.OnItemClickListener, GroupPopWindow.GroupPopCallback{
        int pos;
        MyItemClickListener(int pos){
            this.pos = pos;
        }
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // A cell index below the color count means an existing color, so a popup offers change
            // and delete; any other index, including a group with a null color list, opens
            // RecordActivity to add. Example: with 3 colors, cells 0 to 2 open the popup and cell
            // 3 starts the record screen.
            if(beanList != null && pos < beanList.size() && beanList.get(pos).getColorList() != null
                    && position < beanList.get(pos).getColorList().size() ){
                GroupPopWindow popWindow = new GroupPopWindow(context,this,pos,position);
                popWindow.show(view);
            }else{
                Intent intent = new Intent(context, RecordActivity.class);
                // Adding sends TYPE 1 with request code 0, while change sends TYPE 2 with request
                // code 1.
                intent.putExtra(RecordActivity.TYPE,1);
                intent.putExtra(RecordActivity.POSITION,pos);
                intent.putExtra(RecordActivity.POSITION_IN,position);
                ((Activity) context).startActivityForResult(intent, 0);
            }
        }

        @Override
        public void change(int pos, int position) {
            Intent intent = new Intent(context, RecordActivity.class);
            intent.putExtra(RecordActivity.TYPE,2);
            intent.putExtra(RecordActivity.POSITION,pos);
            intent.putExtra(RecordActivity.POSITION_IN,position);
            ((Activity) context).startActivityForResult(intent, 1);
        }

        @Override
        public void delete(int pos, int position) {// 删除颜色
            beanList.get(pos).removeColor(position);
            if(callback != null){
                callback.refresh();
            }
        }
    }

    class MyClickListener implements View.OnClickListener, GroupInputDialog.InputCallback {
        int pos;
        MyClickListener(int pos){
            this.pos = pos;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                // The group is removed only once the dialog is confirmed, and the index is checked
                // again then since the list may have shrunk meanwhile.
                case R.id.group_item_delete://删除分组
                    TwoButtonDialog twoButtonDialog = new TwoButtonDialog(context, new TwoButtonDialog.TwoButtonCallback() {
                        @Override
                        public void confirm() {
                            if( pos < beanList.size()){
                                beanList.remove(pos);
                                callback.refresh();
                            }
                        }
                    },context.getString(R.string.delete_group_str));
                    twoButtonDialog.show();
                    break;
                case R.id.group_item_rename://重命名
                    GroupInputDialog groupInputDialog = new GroupInputDialog(context,beanList.get(pos).getGroupName(),this);
                    groupInputDialog.show();
                    break;
            }
        }

        @Override
        public void inputTitle(String title) {
            // Same bounds check as delete: the name is set on the shared bean, then a redraw is
            // requested.
            if( pos < beanList.size() ) {
                beanList.get(pos).setGroupName(title);
                callback.refresh();
            }
        }
    }

    /**
     * Implemented by the owner to redraw after the adapter has changed the shared group list.
     */
    public interface ColorGroupCallback {
        void refresh();
    }
}
