/*
 * Shows the user's color groups in a list and lets them add groups, add or change colors in a
 * group, jump to a group by name, and switch between a standard and a simple layout. GroupFileUtil
 * loads the groups from file in initData, and its list feeds both the adapter and the name popup.
 * Every change goes through GroupFileUtil, then writeGroupFile, then notifyDataSetChanged on the
 * adapter. Picked colors come back through onActivityResult, and the input dialog, adapter and
 * popup call back into inputTitle, refresh and refreshPosition.
 */
package com.telvilor.pickcolor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvilor.pickcolor.BaseActivity;
import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.adapter.ColorGroupAdapter;
import com.telvilor.pickcolor.util.GroupFileUtil;
import com.telvilor.pickcolor.util.UiUtil;
import com.telvilor.pickcolor.view.GroupInputDialog;
import com.telvilor.pickcolor.view.GroupNamePopWindow;

public class MyColorGroupActivity extends BaseActivity implements View.OnClickListener,GroupInputDialog.InputCallback,ColorGroupAdapter.ColorGroupCallback, GroupNamePopWindow.GroupNameCallback {

    ImageView top_right_img2;
    private ColorGroupAdapter groupAdapter;
    private ListView listView;
    GroupFileUtil groupFileUtil;
    /**
     * Static, so the chosen layout mode survives this activity being closed and reopened while the
     * process lives; initView reads it and setSimpleMode flips it.
     */
    private static boolean isSimpleMode=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_color_group_layout);
        // initData must run first, because initView builds the adapter and popup data from
        // groupFileUtil's list, which is filled by readGroupFile.
        initData();
        initView();
    }

    private void initData(){
        groupFileUtil=new GroupFileUtil();
        groupFileUtil.readGroupFile();
    }

    private void initView() {
        findViewById(R.id.top_return).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.top_title)).setText(R.string.str_colorgroup);
        ImageView top_right_img=findViewById(R.id.top_right_img);
        ImageView top_right_img1=findViewById(R.id.top_right_img1);
        top_right_img2=findViewById(R.id.top_right_img2);
        top_right_img.setVisibility(View.VISIBLE);
        top_right_img1.setVisibility(View.VISIBLE);
        top_right_img2.setVisibility(View.VISIBLE);
        top_right_img.setImageResource(R.drawable.mygroup_more);
        top_right_img1.setImageResource(R.drawable.mygroup_new);
        top_right_img.setOnClickListener(this);
        top_right_img1.setOnClickListener(this);
        top_right_img2.setOnClickListener(this);
        listView = findViewById(R.id.color_group_list);
        // Only the simple branch sets the divider here; in standard mode the list keeps the
        // divider from its layout until setSimpleMode sets it to 10 dp.
        if(isSimpleMode){
            listView.setDividerHeight(0);
            top_right_img2.setImageResource(R.drawable.mygroup_listmode);
        }else{
            top_right_img2.setImageResource(R.drawable.mygroup_gridmode);
        }
        groupAdapter=new ColorGroupAdapter(this, groupFileUtil.getList() , this,isSimpleMode);
        listView.setAdapter(groupAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_right_img:
                GroupNamePopWindow namePopWindow=new GroupNamePopWindow(this, groupFileUtil.getList() , this);
                namePopWindow.show(listView);
                break;
            case R.id.top_right_img1:
                GroupInputDialog dialog=new GroupInputDialog(this,"",this);
                dialog.show();
                break;
            case R.id.top_right_img2:
                setSimpleMode();
                break;
        }
    }

    private void setSimpleMode() {
        // Flip the shared flag first, then match the divider, icon and toast to the new mode and
        // hand it to the adapter so the rows redraw in that mode.
        isSimpleMode=!isSimpleMode;
        if(isSimpleMode){
            listView.setDividerHeight(0);
            top_right_img2.setImageResource(R.drawable.mygroup_listmode);
            Toast.makeText(this, R.string.str_group_type_simple,Toast.LENGTH_SHORT).show();
        }else{
            listView.setDividerHeight(UiUtil.dp2px(this,10));
            top_right_img2.setImageResource(R.drawable.mygroup_gridmode);
            Toast.makeText(this, R.string.str_group_type_standard,Toast.LENGTH_SHORT).show();
        }
        groupAdapter.setSimpleMode(isSimpleMode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the picker closed without setting a result, so nothing is changed.
        if(data==null)return;
        switch (requestCode){
            // Request 0 carries a group position and a color string, the shape RecordActivity
            // returns for type 1, and appends the color to that group.
            case 0:
                int position = data.getIntExtra(RecordActivity.POSITION, 0);
                String colorStr = data.getStringExtra(RecordActivity.COLOR);
                if(!UiUtil.isStringNull(colorStr)) {
                    // Only the text before the first '#' is used, and it must be a decimal int or
                    // parseInt throws NumberFormatException; a string with no '#' comes back as
                    // its own single piece.
                    String[] tempArray = colorStr.split("#");
                    if (tempArray != null && tempArray.length > 0) {
                        groupFileUtil.addColorToList(position,Integer.parseInt(tempArray[0]));
                        groupFileUtil.writeGroupFile();
                        groupAdapter.notifyDataSetChanged();
                    }
                }
                break;
            // Request 1 also carries POSITION_IN, as RecordActivity returns for type 2, and
            // replaces the color at that slot inside the group.
            case 1:
                int listPos = data.getIntExtra(RecordActivity.POSITION, 0);
                int gridPos = data.getIntExtra(RecordActivity.POSITION_IN, 0);
                String colorStr1 = data.getStringExtra(RecordActivity.COLOR);
                if(!UiUtil.isStringNull(colorStr1)) {
                    String[] tempArray = colorStr1.split("#");
                    if (tempArray != null && tempArray.length > 0) {
                        groupFileUtil.changeColor(listPos,gridPos,Integer.parseInt(tempArray[0]));
                        groupFileUtil.writeGroupFile();
                        groupAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    @Override
    public void inputTitle(String string) {
        // Adds a group with the name typed in the dialog and saves it at once; the null check
        // covers a callback arriving before initView has built the adapter.
        groupFileUtil.addGroupToList(string);
        groupFileUtil.writeGroupFile();
        if(groupAdapter!=null)
        groupAdapter.notifyDataSetChanged();
    }

    @Override
    public void refresh() {
        // Called after the adapter or popup has changed the groups, so the file is rewritten
        // before the list redraws.
        groupFileUtil.writeGroupFile();
        groupAdapter.notifyDataSetChanged();
    }
    @Override
    public void refreshPosition(final int pos) {
        // Posted to the list's queue so the scroll runs after any pending layout pass rather than
        // against stale rows.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.smoothScrollToPosition(pos);
            }
        });
    }
}
