package com.telvilor.pickcolor.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.telvilor.pickcolor.BaseActivity;
import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.constant.SettingParam;
import com.telvilor.pickcolor.fragment.MyFragment;
import com.telvilor.pickcolor.fragment.PictureFragment;
import com.telvilor.pickcolor.fragment.PreviewFragment;
import com.telvilor.pickcolor.fragment.ScreenFragment;

/**
 * Main screen: the camera, picture, screen and mine tabs, switched from the bottom tab bar.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

    private final Fragment[] fragments = {new PreviewFragment(), new PictureFragment(), new ScreenFragment(), new MyFragment()};
    private TextView[] tabs;
    private int current = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing else loads the saved settings.
        SettingParam.initData();
        setContentView(R.layout.home_layout);
        tabs = new TextView[]{findViewById(R.id.tab_preview), findViewById(R.id.tab_picture),
                findViewById(R.id.tab_screen), findViewById(R.id.tab_mine)};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            tabs[i].setOnClickListener(this);
            transaction.add(R.id.home_content, fragments[i]);
        }
        transaction.commitNow();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The fragments have their views by now; the shown one may build its content.
        showTab(current);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                showTab(i);
            }
        }
    }

    /**
     * The other tabs stay laid out, only invisible, so each keeps its size while hidden.
     */
    private void showTab(int index) {
        for (int i = 0; i < fragments.length; i++) {
            fragments[i].getView().setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
            tabs[i].setSelected(i == index);
        }
        current = index;
        for (int i = 0; i < fragments.length; i++) {
            fragments[i].setUserVisibleHint(i == index);
        }
    }

    /**
     * The fragments ask for permissions through their activity, so the results are handed on to
     * them; each acts only while it is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment fragment : fragments) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
