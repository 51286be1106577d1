/*
 * Shows one named color set as a list: the caller passes, in the intent, an index into
 * ColorConstants.COLORS under COLOR_POS and a string resource id for the title under TITLE_KEY,
 * and ColorListAdapter renders the chosen set.
 */
package com.telvilor.pickcolor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telvilor.pickcolor.BaseActivity;
import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.adapter.ColorListAdapter;
import com.telvilor.pickcolor.constant.ColorConstants;

/**
 * 颜色列表 ：传统颜色，日本颜色，国画颜色，莫兰迪颜色
 */
public class ColorListActivity extends BaseActivity {
    /**
     * 要显示的 颜色列表的 颜色集合 索引
     */
    public static final String COLOR_POS = "color_pos";
    /**
     * 标题
     */
    public static final String TITLE_KEY = "title_key";

    private ListView color_list_grid;
    private ColorListAdapter adapter;
    private int colorPos;
    private int titleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.colorlist_layout);
        // initData must run first, because initView reads colorPos and titleId.
        initData();
        initView();
    }

    private void initData() {
        // Without the extra, the index falls back to 0, the first color set.
        colorPos = getIntent().getIntExtra(COLOR_POS, 0);
        titleId = getIntent().getIntExtra(TITLE_KEY, 0);
    }

    private void initView() {
        findViewById(R.id.top_return).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.top_title)).setText(titleId);

        color_list_grid = (ListView) findViewById(R.id.color_list_grid);
        // The chosen element of COLORS is cast to String[][]; an index outside COLORS throws.
        adapter = new ColorListAdapter(this, (String[][]) ColorConstants.COLORS[colorPos]);
        color_list_grid.setAdapter(adapter);
    }
}
