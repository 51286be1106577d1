/*
 * Shows two seek bars, one for picker sensitivity and one for the image magnifier, both backed by
 * static fields in SettingParam. Each bar starts at the position SettingParam derives from the
 * current value. Each move writes the converted value back and updates its label, and the value is
 * saved only when the drag ends.
 */
package com.telvilor.pickcolor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telvilor.pickcolor.BaseActivity;
import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.constant.SettingParam;

public class SettingActivity extends BaseActivity {

    SeekBar set_sensitivity_seekbar;
    TextView set_sensitivity_num;
    SeekBar set_magnifier_image_seekbar;
    TextView set_magnifier_image_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);
        initView();
    }

    private void initView() {
        findViewById(R.id.top_return).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.top_title)).setText(R.string.str_setting);
        set_sensitivity_seekbar=findViewById(R.id.set_sensitivity_seekbar);
        // setProgress runs before the listener is attached, so showing the stored value does not
        // trigger a conversion or a save.
        set_sensitivity_seekbar.setProgress(SettingParam.sen2Pos());
        set_sensitivity_num=findViewById(R.id.set_sensitivity_num);
        set_sensitivity_num.setText(""+SettingParam.sensitivity);

        set_magnifier_image_seekbar=findViewById(R.id.set_magnifier_image_seekbar);
        set_magnifier_image_seekbar.setProgress(SettingParam.screen2Pos(SettingParam.imageMagnifier));
        set_magnifier_image_num=findViewById(R.id.set_magnifier_image_num);
        set_magnifier_image_num.setText(""+SettingParam.imageMagnifier);

        set_sensitivity_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 is passed as 1, so pos2Sen never gets position 0; the label updates
                // live during the drag.
                SettingParam.sensitivity=SettingParam.pos2Sen(progress==0?1:progress);
                set_sensitivity_num.setText(""+SettingParam.sensitivity);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saving once on release avoids a storage write on every progress step.
                SettingParam.saveSen();
            }
        });


        set_magnifier_image_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Unlike sensitivity, position 0 goes to pos2Screen unchanged.
                SettingParam.imageMagnifier=SettingParam.pos2Screen(progress);
                set_magnifier_image_num.setText(""+SettingParam.imageMagnifier);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SettingParam.saveImage();
            }
        });
    }
}
