/*
 * Asks for a colour-group name in a two-button dialog, prefilled with the starting name. Confirm
 * reads the edit field: empty input only shows a toast and keeps the dialog open, otherwise the
 * text goes to InputCallback.inputTitle and the dialog closes; cancel just closes it. Every
 * constructor builds the layout through commonOperate, so title and callback must be assigned
 * before that call.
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
import com.telvilor.pickcolor.util.UiUtil;

public class GroupInputDialog extends Dialog {
    private Context mContext;
    private InputCallback callback;
    private LayoutInflater inflater;
    String title;
    EditText input_edit;

    public GroupInputDialog(@NonNull Context context, String titleStr, InputCallback cb) {
        super(context, R.style.theme_dialog_alert);
        this.callback = cb;
        // Set before commonOperate, which reads title for the header and for the prefilled text.
        this.title = titleStr;
        commonOperate(context);
    }

    public GroupInputDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        commonOperate(context);
    }

    protected GroupInputDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        commonOperate(context);
    }

    private void commonOperate(Context c) {
        mContext = c;
        inflater = LayoutInflater.from(mContext);
        View contentView = inflater.inflate(R.layout.group_input_dialog_layout, null);
        this.setContentView(contentView);
        TextView input_title = (TextView) contentView.findViewById(R.id.input_title);
        // With a starting name the header becomes str_change_colorgroup; otherwise the layout's
        // own header text stays.
        if (!UiUtil.isStringNull(title)) {
            input_title.setText(R.string.str_change_colorgroup);
        }
        input_edit = (EditText) contentView.findViewById(R.id.input_edit);
        // A null title leaves the field empty.
        input_edit.setText(title);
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
                if (UiUtil.isStringNull(str)) {
                    // The dialog stays open so a name can still be typed.
                    Toast.makeText(Myapp.mContext, R.string.str_input_title, Toast.LENGTH_SHORT).show();
                } else {
                    if (callback != null) {
                        callback.inputTitle(str);
                        dismiss();
                    }
                }
            }
        });


    }

    /**
     * Receives the confirmed name, which has passed the UiUtil.isStringNull check.
     */
    public interface InputCallback {
        void inputTitle(String title);
    }
}
