/*
 * Lets the user type a colour as hex text, prefilled with the current colour, for one of two
 * targets chosen by type. Confirm accepts only 6 or 8 characters, converts them with
 * ColorUtil.hex2Color and hands the colour and the unchanged type to InputCallback; any other
 * input shows a toast and keeps the dialog open. commonOperate builds the view from type and
 * colorStr, so both must be set before it runs.
 */
package com.telvilor.pickcolor.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telvilor.pickcolor.Myapp;
import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.util.ColorUtil;
import com.telvilor.pickcolor.util.UiUtil;

public class InputDialog extends Dialog {
    private Context mContext;
    String colorStr;
    private InputCallback callback;
    private LayoutInflater inflater;
    /**
     * 0 selects the input_title1 header, any other value input_title2; passed back as is on
     * confirm.
     */
    int type;
    EditText input_edit;

    public InputDialog(@NonNull Context context, int color, int type, InputCallback cb) {
        super(context, R.style.theme_dialog_alert);
        this.callback = cb;
        this.type = type;
        // Prefill text, computed before commonOperate reads it.
        colorStr = ColorUtil.color2ARGB_HEX1(color);
        commonOperate(context);
    }

    public InputDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        commonOperate(context);
    }

    protected InputDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        commonOperate(context);
    }

    private void commonOperate(Context c) {
        mContext = c;
        inflater = LayoutInflater.from(mContext);
        View contentView = inflater.inflate(R.layout.input_dialog_layout, null);
        this.setContentView(contentView);
        TextView input_title = (TextView) contentView.findViewById(R.id.input_title);
        // The other constructors leave type at 0 and colorStr null, so they get the input_title1
        // header and an empty field.
        if (type == 0) {
            input_title.setText(R.string.input_title1);
        } else {
            input_title.setText(R.string.input_title2);
        }
        input_edit = (EditText) contentView.findViewById(R.id.input_edit);
        input_edit.setText(colorStr);
        TextView cancel = (TextView) contentView.findViewById(R.id.cancel);
        TextView confirm = (TextView) contentView.findViewById(R.id.confirm);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = input_edit.getText().toString();
                // && binds tighter than ||: input is rejected when empty, or when its length is
                // neither 6 nor 8. E.g. "FF8800" and "80FF8800" pass and "F80" is rejected; the
                // characters themselves are not checked here.
                if (UiUtil.isStringNull(str) || str.length() != 6 && str.length() != 8) {
                    Toast.makeText(Myapp.mContext, R.string.input_sex_eight, Toast.LENGTH_SHORT).show();
                } else {
                    int color = ColorUtil.hex2Color(str);
                    if (callback != null) {
                        callback.inputColor(color, type);
                        dismiss();
                    }
                }
            }
        });


    }

    /**
     * Receives the parsed colour and the type the dialog was opened with.
     */
    public interface InputCallback {
        void inputColor(int color, int type);
    }
}
