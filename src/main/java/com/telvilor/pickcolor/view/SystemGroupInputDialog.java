/*
 * A modal dialog that asks for a title under which a set of colors is added to the user's group.
 * Confirm with non-empty text passes the title and the color array to InputCallback and then
 * dismisses the dialog. Empty text shows a toast and leaves the dialog open. Cancel only
 * dismisses.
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

public class SystemGroupInputDialog extends Dialog {
    private Context mContext;
    private LayoutInflater inflater;
    private InputCallback callback;
    EditText input_edit;
    String[] color;
    /**
     * Only this constructor sets callback and color. The click listeners read these fields when a
     * button is pressed, not when they are built.
     */
    public SystemGroupInputDialog(@NonNull Context context, String[] color, InputCallback callback) {
        super(context, R.style.theme_dialog_alert);
        this.callback = callback;
        this.color = color;
        commonOperate(context);
    }

    public SystemGroupInputDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        commonOperate(context);
    }

    protected SystemGroupInputDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        commonOperate(context);
    }

    /**
     * The layout is inflated and the buttons are wired in each constructor, so every instance has
     * its content before it is shown.
     */
    private void commonOperate(Context c){
        mContext = c;
        inflater = LayoutInflater.from(mContext);
        View contentView = inflater.inflate(R.layout.group_input_dialog_layout,null);
        setContentView(contentView);

        TextView input_title  = (TextView)contentView.findViewById(R.id.input_title);
        input_title.setText(R.string.str_add_to_mygroup);
        input_edit  = (EditText)contentView.findViewById(R.id.input_edit);
        TextView cancel  = (TextView)contentView.findViewById(R.id.cancel);
        TextView confirm  = (TextView)contentView.findViewById(R.id.confirm);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemGroupInputDialog.this.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String str = input_edit.getText().toString();
                // UiUtil.isStringNull decides what counts as empty. The toast uses the application
                // context held in Myapp.mContext.
                if(!UiUtil.isStringNull(str)){
                    if(callback!=null){
                        // The dialog is dismissed only after a callback has received the title.
                        // With no callback set, confirm leaves it open.
                        callback.inputTitle(str,color);
                        SystemGroupInputDialog.this.dismiss();
                    }
                }else{
                    Toast.makeText(Myapp.mContext,R.string.str_input_title,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public interface InputCallback {
        void inputTitle(String title, String[] color);
    }
}
