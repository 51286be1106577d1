/*
 * Menu of color categories in which each row of colorList supplies an icon, a title string and a
 * background color, drawn by MyAdapter. Tapping a position below ColorConstants.COLORS.length
 * opens ColorListActivity with that position as the set index and the row's title; a later
 * position opens SystemGroupActivity. The leading rows of colorList therefore have to stay in the
 * same order as the sets in COLORS.
 */
package com.telvilor.pickcolor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvilor.pickcolor.BaseActivity;
import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.constant.ColorConstants;

/**
 * 彩色列表
 */
public class ColorsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    LayoutInflater inflater;
    ListView colors_list;
    MyAdapter myAdapter;

    /**
     * Each row is {drawable resource, string resource, ARGB background color}; the 0xFF alpha byte
     * makes every background opaque.
     */
    private int[][] colorList = new int[][]{
            {R.drawable.color_chuantong, R.string.str_chuantong, 0xFFE9913A},// 传统色彩
            {R.drawable.color_guohua, R.string.str_guohua, 0xFFE9CA3B},// 国画颜色
            {R.drawable.color_japen, R.string.str_japen, 0xFFA1E93B},// 日本颜色
            {R.drawable.color_molandi, R.string.str_morandi, 0xFF3BD1E9},// 莫兰迪
            {R.drawable.color_group, R.string.str_group, 0xFF3BAAE9},// 组合配色
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.colors_layout);

        inflater = LayoutInflater.from(this);
        initView();
    }

    private void initView() {
        findViewById(R.id.top_return).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.top_title)).setText(R.string.str_colors);

        colors_list = (ListView) findViewById(R.id.colors_list);
        myAdapter = new MyAdapter();
        colors_list.setAdapter(myAdapter);
        colors_list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The list position doubles as the COLORS index. The last row, position 4, reaches
        // SystemGroupActivity only when COLORS has at most four sets.
        if (position < ColorConstants.COLORS.length) {
            // 颜色列表的固定种类
            Intent intent = new Intent(this, ColorListActivity.class);
            intent.putExtra(ColorListActivity.COLOR_POS, position);
            intent.putExtra(ColorListActivity.TITLE_KEY, colorList[position][1]);
            startActivity(intent);
        } else {
            // 组合配色
            Intent intent = new Intent(this, SystemGroupActivity.class);
            startActivity(intent);
        }
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return colorList.length;
        }

        @Override
        public Object getItem(int position) {
            return colorList[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so no holder is
            // needed.
            View view = inflater.inflate(R.layout.image_text_arrow_color, null);
            View root = view.findViewById(R.id.root);
            ImageView iv = (ImageView) view.findViewById(R.id.image);
            TextView text = (TextView) view.findViewById(R.id.text);
            root.setBackgroundColor(colorList[position][2]);
            iv.setImageResource(colorList[position][0]);
            text.setText(colorList[position][1]);

            return view;
        }
    }
}
