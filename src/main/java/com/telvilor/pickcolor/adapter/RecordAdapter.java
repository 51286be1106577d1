/*
 * Shows the saved color records held by the SaveColorUtil singleton as list rows, newest first,
 * each with a swatch, color texts and a formatted time. getView turns the row position into a
 * reversed storage index, parses the stored string and binds a new MyListener that carries that
 * index and the row's ViewHolder. MyListener handles delete, copy and the two share buttons. Both
 * shares go through systemShare, which builds an ACTION_SEND chooser. Delete mode and the type
 * flag only change which buttons are visible.
 */
package com.telvilor.pickcolor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvilor.pickcolor.Myapp;
import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.util.ColorUtil;
import com.telvilor.pickcolor.util.SaveColorUtil;
import com.telvilor.pickcolor.util.UiUtil;

import java.io.File;

public class RecordAdapter extends BaseAdapter{
    Context context;
    LayoutInflater inflater;
    /**
     * Request code passed to startActivityForResult, so the hosting Activity sees share results
     * with requestCode 1.
     */
    private static final int SHARE_REQUEST_CODE=1;
    /** 是否删除模式 */
    boolean isDeleteMode = false;
    /** 为0时显示分享和复制按钮 */
    int type = 0;
    /**
     * systemShare casts the context to Activity, so any other Context makes the share buttons
     * throw ClassCastException; a type of 0 shows the share and copy bar.
     */
    public RecordAdapter(Context context,int type) {
        this.context = context;
        this.type = type;
        inflater = LayoutInflater.from(context);
    }

    public boolean isDeleteMode() {
        return isDeleteMode;
    }

    public void setDeleteMode(boolean deleteMode) {
        isDeleteMode = deleteMode;
    }

    @Override
    public int getCount() {
        // Reads the size live from the singleton store and caches nothing here, so changes show up
        // after notifyDataSetChanged.
        return SaveColorUtil.get().getListSize();
    }

    @Override
    public Object getItem(int i) {
        // Rows run in reverse storage order: with 5 stored entries, row 0 maps to index 4, the
        // last stored entry, and row 4 maps to index 0.
        return SaveColorUtil.get().getListItem(SaveColorUtil.get().getListSize()-1-i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A newly inflated row keeps its child views in a ViewHolder tag, and recycled rows reuse
        // that holder instead of calling findViewById again.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.record_item_layout, null);
            holder.record_item_imageview = (ImageView) view.findViewById(R.id.record_item_imageview);
            holder.record_item_time = (TextView) view.findViewById(R.id.record_item_time);
            holder.item_delete = (ImageView) view.findViewById(R.id.item_delete);
            holder.text1 = (TextView) view.findViewById(R.id.text1);
            holder.text2 = (TextView) view.findViewById(R.id.text2);
            holder.color_name = (TextView) view.findViewById(R.id.color_name);
            holder.text_root = (RelativeLayout) view.findViewById(R.id.text_root);
            holder.share_text = (ImageView) view.findViewById(R.id.share_text);
            holder.share_img = (ImageView) view.findViewById(R.id.share_img);
            holder.copy_text = (ImageView) view.findViewById(R.id.copy_text);
            holder.opt_layout = (LinearLayout) view.findViewById(R.id.opt_layout);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        // Same reverse mapping as getItem; the listener later deletes or reads by this storage
        // index, not by the row position.
        int pos = SaveColorUtil.get().getListSize()-1-i;
        String tempColorInfo = SaveColorUtil.get().getListItem(pos);
        if (!UiUtil.isStringNull(tempColorInfo)){
            // Entries are split on '#': the first part is the color as a decimal int and the
            // second is a long that UiUtil.formatDate turns into text; a non-numeric part makes
            // the parse throw NumberFormatException.
            String[] tempArray = tempColorInfo.split("#");
            if (tempArray!=null){
                if (tempArray.length > 0) {
                    holder.record_item_imageview.setBackgroundColor(Integer.parseInt(tempArray[0]));
                    ColorUtil.setColorText(Integer.parseInt(tempArray[0]),holder.text1,holder.text2,holder.color_name);
                }
                // The time is optional, so only entries with a second part set it.
                if (tempArray.length > 1)
                    holder.record_item_time.setText(UiUtil.formatDate(Long.parseLong(tempArray[1])));
            }
        }
        if (isDeleteMode){
            holder.item_delete.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
            // when delete mode changes.
            holder.item_delete.setVisibility(View.INVISIBLE);
        }
        if (type==0){
            holder.opt_layout.setVisibility(View.VISIBLE);
        }else{
            holder.opt_layout.setVisibility(View.GONE);
        }
        // A new listener is bound on every call because a recycled row may now show a different
        // storage index.
        MyListener mListener = new MyListener(pos,holder);
        holder.item_delete.setOnClickListener(mListener);
        holder.share_text.setOnClickListener(mListener);
        holder.share_img.setOnClickListener(mListener);
        holder.copy_text.setOnClickListener(mListener);
        return view;
    }
    class ViewHolder{
        ImageView record_item_imageview;
        TextView record_item_time;
        ImageView item_delete;
        TextView text1;
        TextView text2;
        TextView color_name;
        RelativeLayout text_root;
        ImageView share_text;
        ImageView share_img;
        ImageView copy_text;
        LinearLayout opt_layout;
    }
    class MyListener implements View.OnClickListener{
        int pos;
        ViewHolder holder;
        MyListener(int pos, ViewHolder holder){
            this.pos = pos;
            this.holder = holder;
        }
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.item_delete:
                    // Removes by storage index and then refreshes the whole list, so every visible
                    // row is bound again with its new index.
                    SaveColorUtil.get().removeColor(pos);
                    notifyDataSetChanged();
                    Toast.makeText(Myapp.mContext,R.string.delete_success,Toast.LENGTH_SHORT).show();
                    break;
                case R.id.share_text:
                    // Falls back to color 0 when the entry is empty; the shared text reuses text1
                    // and text2 exactly as the row currently shows them.
                    int color = 0;
                    String tempColorInfo = SaveColorUtil.get().getListItem(pos);
                    if (!UiUtil.isStringNull(tempColorInfo)){
                        String[] tempArray = tempColorInfo.split("#");
                        if (tempArray!=null && tempArray.length>0){
                            color = Integer.parseInt(tempArray[0]);
                        }
                    }
                    systemShare(null,ColorUtil.getColorName(color)+"\n"+holder.text1.getText()+"\n"+holder.text2.getText());
                    break;
                case R.id.share_img:
                    // Renders text_root into a bitmap, saves it through UiUtil and shares the
                    // returned file path as an image.
                    String path = UiUtil.saveColorBitmap(context,UiUtil.getViewImg(holder.text_root));
                    systemShare(path,"");
                    break;
                case R.id.copy_text:
                    int color1 = 0;
                    String tempColorInfo1 = SaveColorUtil.get().getListItem(pos);
                    if (!UiUtil.isStringNull(tempColorInfo1)){
                        String[] tempArray = tempColorInfo1.split("#");
                        if (tempArray!=null && tempArray.length>0){
                            color1 = Integer.parseInt(tempArray[0]);
                        }
                    }
                    UiUtil.copyContentToClipboard(context,ColorUtil.getColorName(color1)+"\n"+holder.text1.getText()+"\n"+holder.text2.getText());
                    Toast.makeText(context, R.string.copy_to_clip,Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * 调用系统分享
     */
    private void systemShare(String path, String msg){
        Intent imageIntent = new Intent(Intent.ACTION_SEND);
        // A null or empty path selects a plain-text share of msg; otherwise the file at path is
        // shared as an image stream.
        if (UiUtil.isStringNull(path)){
            imageIntent.setType("text/*");
            imageIntent.putExtra(Intent.EXTRA_TEXT,msg);
        }else{
            imageIntent.setType("image/*");
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context,
                        context.getPackageName() + ".fileprovider",
                        new File(path));
            }else{
                uri = Uri.fromFile(new File(path));
            }
            imageIntent.putExtra(Intent.EXTRA_STREAM,uri);
        }
        ((Activity)context).startActivityForResult(Intent.createChooser(imageIntent,"分享到"),SHARE_REQUEST_CODE);
    }

}
