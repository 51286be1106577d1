/*
 * Lists the built-in color groups from GroupColorConstant in an expandable list with the first
 * group open, and copies a group into the user's own groups on request. The adapter calls back
 * into addSystemToMy with a group name and its colors. GroupFileUtil adds them and writes its file
 * at once, so each copy is stored straight away.
 */
package com.telvilor.pickcolor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvilor.pickcolor.BaseActivity;
import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.adapter.SystemGroupAdapter;
import com.telvilor.pickcolor.constant.GroupColorConstant;
import com.telvilor.pickcolor.util.GroupFileUtil;

public class SystemGroupActivity extends BaseActivity implements SystemGroupAdapter.SystemGroupCallback {

    private SystemGroupAdapter systemAdapter;
    private ExpandableListView system_group_list;

    GroupFileUtil groupFileUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_group_layout);
        ((TextView) findViewById(R.id.top_title)).setText(R.string.str_group);
        findViewById(R.id.top_return).setVisibility(View.VISIBLE);
        initData();
        initExpandView();
    }

    /**
     * The group file is read at creation, before the list exists, so groupFileUtil is set before
     * any adapter callback can reach addSystemToMy.
     */
    private void initData() {
        groupFileUtil = new GroupFileUtil();
        groupFileUtil.readGroupFile();
    }

    private void initExpandView() {
        system_group_list = (ExpandableListView) findViewById(R.id.system_group_list);
        systemAdapter = new SystemGroupAdapter(this, this, GroupColorConstant.GROUP, GroupColorConstant.COLOR);
        system_group_list.setAdapter(systemAdapter);
        // Opening group 0 at start requires GroupColorConstant.GROUP to hold at least one group.
        system_group_list.expandGroup(0);
    }

    @Override
    public void addSystemToMy(String nameStr, String[] colorArray) {
        // The write follows every addition, and the success toast is shown whatever the write
        // does.
        groupFileUtil.addSystemGroup(nameStr, colorArray);
        groupFileUtil.writeGroupFile();
        Toast.makeText(this, R.string.str_add_success, Toast.LENGTH_SHORT).show();
    }
}
