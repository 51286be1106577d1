/*
 * Converts a color typed in one color model into an ARGB int and shows the result. Tapping a model
 * in the grid sets typePos and typeStr, and setEditShowDismiss then rebuilds the four input fields
 * for that model. The switch button calls getColor, which parses the visible fields into the
 * shared color field. That value is handed to ColorShareCopyUtil and, unless the hex input was
 * rejected, painted on the preview views. The preview taps and the save button use whatever color
 * holds at that moment, which is 0 until the first conversion.
 */
package com.telvilor.pickcolor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvilor.pickcolor.BaseActivity;
import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.adapter.SwitchAdapter;
import com.telvilor.pickcolor.util.ColorShareCopyUtil;
import com.telvilor.pickcolor.util.ColorUtil;
import com.telvilor.pickcolor.util.SaveColorUtil;
import com.telvilor.pickcolor.util.UiUtil;

public class SwitchActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private TextView text1, text2, color_name, hex_prex, select_mode;

    /**
     * Set by getColor on every call and read by switchColor right after it; false means the hex
     * input was rejected and the preview must stay as it is.
     */
    private boolean toRefresh = true;

    private TextView switch_btn, clear_btn;

    private EditText edit1, edit2, edit3, edit4;

    private GridView switch_grid;
    private boolean isHEX = false;
    private SwitchAdapter switchAdapter;
    /**
     * Name of the selected model; only the default case of setEditShowDismiss reads it, taking its
     * first three letters as field hints.
     */
    private String typeStr = "ARGB";
    /**
     * Index of the selected grid entry: 0 ARGB components, 1 decimal int, 2 hex, 3 CMYK, and 4 to
     * 7 the three-field models handled in getColor.
     */
    private int typePos = 0;

    private ColorShareCopyUtil colorShareCopyUtil;
    /**
     * Last converted color; clearing the fields does not reset it, so save and full-screen view
     * keep the previous result.
     */
    private int color = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.switch_layout);
        colorShareCopyUtil = new ColorShareCopyUtil();
        // initView must run first: initEdit ends in setEditShowDismiss, which uses hex_prex, and
        // that view is only looked up in initView.
        initView();
        initEdit();
    }

    private void initView() {
        findViewById(R.id.top_return).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.top_title)).setText(R.string.str_switch);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        color_name = (TextView) findViewById(R.id.color_name);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        color_name.setOnClickListener(this);
        hex_prex = (TextView) findViewById(R.id.hex_prex);
        switch_grid = (GridView) findViewById(R.id.switch_grid);
        switchAdapter = new SwitchAdapter(this);
        switch_grid.setAdapter(switchAdapter);
        switch_grid.setOnItemClickListener(this);
        select_mode = (TextView) findViewById(R.id.select_mode);
        switch_btn = (TextView) findViewById(R.id.switch_btn);
        clear_btn = (TextView) findViewById(R.id.clear_btn);
        switch_btn.setOnClickListener(this);
        clear_btn.setOnClickListener(this);
        findViewById(R.id.save_color).setOnClickListener(this);

        colorShareCopyUtil.initShareCopyView(this, findViewById(R.id.text_layout), findViewById(R.id.text_root), text1, text2);
    }

    private void initEdit() {
        edit1 = (EditText) findViewById(R.id.edit1);
        edit2 = (EditText) findViewById(R.id.edit2);
        edit3 = (EditText) findViewById(R.id.edit3);
        edit4 = (EditText) findViewById(R.id.edit4);
        setEditShowDismiss(typePos);
    }

    /**
     * Builds the color from the fields that setEditShowDismiss made visible for typePos. Any empty
     * or unparseable field is logged and counts as 0, so a blank form gives 0 in the numeric
     * modes. Integer fields are parsed as floats and then truncated, so "12.7" becomes 12.
     */
    private int getColor() {
        int color = 0;
        toRefresh = true;
        switch (typePos) {
            case 0:
                int a = 0, r = 0, g = 0, b = 0;
                try {
                    a = (int) Float.parseFloat(edit1.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                try {
                    r = (int) Float.parseFloat(edit2.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                try {
                    g = (int) Float.parseFloat(edit3.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                try {
                    b = (int) Float.parseFloat(edit4.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                color = ColorUtil.argb2Color(new int[]{a, r, g, b});
                break;
            case 1:
                // The whole color is typed as one decimal number and used as the packed ARGB int,
                // so "-1" gives 0xFFFFFFFF. Because it goes through a float, values above 2^24 are
                // rounded first, and values beyond the int range are clamped by the cast, so
                // "4294967295" becomes Integer.MAX_VALUE.
                int argb = 0;
                try {
                    argb = (int) Float.parseFloat(edit1.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                color = argb;
                break;
            case 2:
                String hex = edit1.getText().toString();
                // Only 6 or 8 characters are accepted. Any other length keeps the last converted
                // color, with toRefresh set to false.
                if (!UiUtil.isStringNull(hex) && (hex.length() == 6 || hex.length() == 8)) {
                    color = ColorUtil.hex2Color(hex);
                } else {
                    toRefresh = false;
                    color = this.color;
                    Toast.makeText(this, R.string.input_sex_eight, Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                // CMYK values stay floats, so fractional inputs reach ColorUtil.cmyk2Color
                // unchanged.
                float c = 0, m = 0, y = 0, k = 0;
                try {
                    c = Float.parseFloat(edit1.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                try {
                    m = Float.parseFloat(edit2.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                try {
                    y = Float.parseFloat(edit3.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                try {
                    k = Float.parseFloat(edit4.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                color = ColorUtil.cmyk2Color(c, m, y, k);
                break;
            // Models 4 to 7 read only the first three fields; the default case of
            // setEditShowDismiss hides the fourth for them.
            case 4:
                color = ColorUtil.lab2Color(colorArray());
                break;
            case 5:
                color = ColorUtil.hsv2Color(colorArray());
                break;
            case 6:
                color = ColorUtil.hsl2Color(colorArray());
                break;
            case 7:
                color = ColorUtil.yuv2Color(colorArray());
                break;
            default:
                break;
        }
        return color;
    }

    /**
     * Reads the first three fields in order; each one that fails to parse becomes 0 while the
     * others keep their values.
     */
    private float[] colorArray() {
        float cc = 0, mm = 0, yy = 0;
        try {
            cc = Float.parseFloat(edit1.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            mm = Float.parseFloat(edit2.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            yy = Float.parseFloat(edit3.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return new float[]{cc, mm, yy};
    }

    /**
     * Resets the form before switching models: it clears every field, leaves hex mode and restores
     * numeric input, so the value typed under one model is never read under another.
     */
    private void setEditShowDismiss(int typePos) {
        clearText();
        isHEX = false;
        hex_prex.setVisibility(View.GONE);
        edit1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        switch (typePos) {
            case 0:
                edit2.setVisibility(View.VISIBLE);
                edit3.setVisibility(View.VISIBLE);
                edit4.setVisibility(View.VISIBLE);
                edit1.setHint("A");
                edit2.setHint("R");
                edit3.setHint("G");
                edit4.setHint("B");
                // ARGB starts with alpha 255 so that only R, G and B need typing for an opaque
                // color.
                edit1.setText("255");
                break;
            case 1:
                edit1.setHint("DEC");
                edit2.setVisibility(View.GONE);
                edit3.setVisibility(View.GONE);
                edit4.setVisibility(View.GONE);
                break;
            case 2:
                isHEX = true;
                edit1.setText("");
                edit1.setHint("HEX");
                // Hex digits include letters, so this mode needs a text keyboard instead of the
                // numeric one set above.
                edit1.setInputType(InputType.TYPE_CLASS_TEXT);
                edit2.setVisibility(View.GONE);
                edit3.setVisibility(View.GONE);
                edit4.setVisibility(View.GONE);
                hex_prex.setVisibility(View.VISIBLE);
                break;
            case 3:
                edit2.setVisibility(View.VISIBLE);
                edit3.setVisibility(View.VISIBLE);
                edit4.setVisibility(View.VISIBLE);
                edit1.setHint("C");
                edit2.setHint("M");
                edit3.setHint("Y");
                edit4.setHint("K");
                break;
            default:
                // Hints come from the first three letters of typeStr, for example "HSV" gives H, S
                // and V; a name shorter than three letters would throw here.
                char[] tempstr = typeStr.toCharArray();
                edit2.setVisibility(View.VISIBLE);
                edit3.setVisibility(View.VISIBLE);
                edit4.setVisibility(View.GONE);
                edit1.setHint(String.valueOf(tempstr[0]));
                edit2.setHint(String.valueOf(tempstr[1]));
                edit3.setHint(String.valueOf(tempstr[2]));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text1:
            case R.id.text2:
            case R.id.color_name:
                Intent intent = new Intent(this, FullShowActivity.class);
                intent.putExtra(FullShowActivity.FULL_SHOW_KEY, color);
                startActivity(intent);
                break;
            case R.id.save_color:
                // The current time is passed along with the color, so saving the same color twice
                // stores two calls with different times.
                boolean result = SaveColorUtil.get().saveColor(color, System.currentTimeMillis());
                if (result) {
                    Toast.makeText(this, R.string.save_color_success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, R.string.save_color_failed, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.switch_btn:
                switchColor();
                break;
            case R.id.clear_btn:
                clearText();
                break;
            default:
                break;
        }
    }

    private void clearText() {
        edit1.setText("");
        edit2.setText("");
        edit3.setText("");
        edit4.setText("");
    }

    /**
     * color is overwritten before refreshColor, so ColorShareCopyUtil is updated even when a
     * rejected hex entry returned the previous color. Only the preview repaint depends on
     * toRefresh.
     */
    private void switchColor() {
        color = getColor();
        colorShareCopyUtil.refreshColor(color);
        if (toRefresh) {
            refreshView(color);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // typePos is taken even without an adapter, but typeStr is only updated through it, so the
        // default hints could then use a stale name.
        typePos = position;
        if (switchAdapter != null) {
            switchAdapter.setSelectPos(position);
            typeStr = switchAdapter.getTypeStr(position);
            select_mode.setText(typeStr);
        }
        setEditShowDismiss(typePos);
    }

    private void refreshView(final int color) {
        ColorUtil.setBgAndText(color, text1, text2, color_name);
    }

}
