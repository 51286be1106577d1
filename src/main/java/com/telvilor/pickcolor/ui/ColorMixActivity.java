/*
 * Sets up the color mix screen, showing the shared top bar's back button and its title and keeping
 * references to the two input fields of color_mix_layout. setContentView has to run before
 * initView, because the lookups search that layout.
 */
package com.telvilor.pickcolor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvilor.pickcolor.BaseActivity;
import com.telvilor.pickcolor.R;

/**
 * 颜色混合
 */
public class ColorMixActivity extends BaseActivity {
    EditText color_mix1;
    EditText color_mix2;
    ImageView color_mix_arrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color_mix_layout);

        initView();
    }

    private void initView() {
        findViewById(R.id.top_return).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.top_title)).setText(R.string.str_colormix);

        color_mix1 = (EditText) findViewById(R.id.color_mix1);
        color_mix2 = (EditText) findViewById(R.id.color_mix2);


    }


}
