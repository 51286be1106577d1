package com.telvilor.pickcolor;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base of every screen. Each top bar's return button calls back through android:onClick.
 */
public class BaseActivity extends FragmentActivity {

    public void back(View view) {
        finish();
    }
}
