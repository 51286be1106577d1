package com.telvilor.pickcolor.redpack;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telvilor.pickcolor.BaseActivity;
import com.telvilor.pickcolor.R;

/**
 * Red-packet screen opened from ScreenFragment: only the top bar, whose return button goes back.
 */
public class RedpackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.redpack_layout);
        findViewById(R.id.top_return).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.top_title)).setText(R.string.screen_redpack_title);
    }
}
