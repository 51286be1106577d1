/*
 * Lets the user pick a color on a ColorPickerView, shows it on text views, opens it full screen
 * and saves it. Each picker change goes through refreshView, which stores the color in the static
 * defaultColor and updates the share/copy views and text colors; the click handlers then read that
 * same field. A guide overlay is shown on each visit until it is tapped once.
 */
package com.telvilor.pickcolor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telvilor.pickcolor.BaseActivity;
import com.telvilor.pickcolor.Myapp;
import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.util.ColorShareCopyUtil;
import com.telvilor.pickcolor.util.ColorUtil;
import com.telvilor.pickcolor.util.SaveColorUtil;
import com.telvilor.pickcolor.view.colorpick.ColorPickerView;

public class PaletteActivity extends BaseActivity implements ColorPickerView.OnColorChangedListener, View.OnClickListener {

    ColorPickerView pickerView;
    private TextView text1,text2,color_name;
    private ColorShareCopyUtil colorShareCopyUtil;
    /**
     * Static, so the last picked color is where the picker starts the next time this screen opens
     * in the same process.
     */
    private static int defaultColor=0xff00c0d6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.palette_layout);
        colorShareCopyUtil=new ColorShareCopyUtil();
        initView();
        setGuide();
    }

    private void initView() {
        findViewById(R.id.top_return).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.top_title)).setText(R.string.str_palette);

        pickerView=findViewById(R.id.color_picker_view);
        pickerView.setOnColorChangedListener(this);
        text1=findViewById(R.id.text1);
        text2=findViewById(R.id.text2);
        color_name=findViewById(R.id.color_name);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        color_name.setOnClickListener(this);
        // Old and new color get the same value so the picker starts with no difference between
        // them, and refreshView paints the text views before any user change.
        pickerView.setOldColor(defaultColor);
        pickerView.setColor(defaultColor);
        refreshView(defaultColor);
        findViewById(R.id.save_color).setOnClickListener(this);
        colorShareCopyUtil.initShareCopyView(this,findViewById(R.id.text_layout),findViewById(R.id.text_root),text1,text2);
    }

    private void setGuide() {
        final View guide_layout=findViewById(R.id.guide_layout);
        // The flag is written only when the overlay is tapped, so the guide keeps appearing on
        // every visit until then.
        if(!Myapp.mSettings.getBoolean("palette_guide_key",false)){
            guide_layout.setVisibility(View.VISIBLE);
            guide_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guide_layout.setVisibility(View.GONE);
                    // commit writes the preference synchronously, so the flag is stored before the
                    // click handler returns.
                    Myapp.mSettings.edit().putBoolean("palette_guide_key",true).commit();
                }
            });
        }
    }

    @Override
    public void onColorChanged(int color) {
        refreshView(color);
    }

    @Override
    public void onConfirmColor(int color) {

    }

    private void refreshView(int color){
        // Writing the static field here is what makes the clicks, saving and the next visit use
        // the latest color.
        defaultColor=color;
        colorShareCopyUtil.refreshColor(color);
        ColorUtil.setBgAndText(color,text1,text2,color_name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text2:
            case R.id.color_name:
            case R.id.text1:
                // All three text views open the same full-screen preview of the current color.
                Intent i=new Intent(this,FullShowActivity.class);
                i.putExtra(FullShowActivity.FULL_SHOW_KEY,defaultColor);
                startActivity(i);
                break;
            case R.id.save_color:
                // The current time is passed along with the color, and the returned flag chooses
                // the success or failure toast.
                boolean result=SaveColorUtil.get().saveColor(defaultColor,System.currentTimeMillis());
                if(result){
                    Toast.makeText(this, R.string.save_color_success,Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(this,R.string.save_color_failed,Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
