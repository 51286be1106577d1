/*
 * A two-button confirmation dialog that shows title as its message. Confirm calls
 * TwoButtonCallback.confirm and then dismisses the dialog, while cancel only dismisses it.
 */
package com.telvilor.pickcolor.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telvilor.pickcolor.R;

public class TwoButtonDialog extends Dialog {
    private Context mContext;
    private LayoutInflater inflater;
    TwoButtonCallback callback;
    String title;
    public TwoButtonDialog(@NonNull Context context, TwoButtonCallback callback, String title) {
        super(context, R.style.theme_dialog_alert);

        // title is assigned before commonOperate because its text is copied into the view once,
        // during construction. A later change to the field is not shown. The other constructors
        // leave title null.
        this.title = title;
        this.callback = callback;
        commonOperate(context);
    }

    public TwoButtonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        commonOperate(context);
    }

    protected TwoButtonDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        commonOperate(context);
    }

    /**
     * Inflates the layout, fills in the message and wires both buttons. It runs from every
     * constructor.
     */
    private void commonOperate(Context c) {
        mContext = c;
        inflater = LayoutInflater.from(mContext);
        View contentView = inflater.inflate(R.layout.two_button_dialog_layout,null);
        setContentView(contentView);
        TextView twobtn_content  = (TextView)contentView.findViewById(R.id.twobtn_content);
        twobtn_content.setText(title);
        TextView cancel  = (TextView)contentView.findViewById(R.id.cancel);
        TextView confirm  = (TextView)contentView.findViewById(R.id.confirm);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TwoButtonDialog.this.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the dismiss, and the dialog closes whether or not a
                // callback was given.
                if(callback!=null)
                    callback.confirm();
                TwoButtonDialog.this.dismiss();
            }
        });
    }
    public interface TwoButtonCallback {
        void confirm();
    }
}
