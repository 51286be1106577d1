/*
 * Builds a dialog whose content is always wrapped in a shared frame inflated from common_dialog: a
 * title bar above a content container. The public constructors inflate that frame up front, and
 * the title setters change or hide the bar. setContentView installs the frame and then drops the
 * caller's view into the container, so any view passed to it ends up under the title.
 */
package com.telvilor.pickcolor.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.util.UiUtil;

public class CommonDialog extends Dialog {
    private static final String TAG="CommonDialog";
    private Context mContext;
    private LayoutInflater inflater;
    protected View contentView;
    private TextView title;
    protected LinearLayout contentLayout;

    protected CommonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public CommonDialog(Context context, int theme) {
        super(context, theme);
        commonOperate(context);
    }
    public CommonDialog(Context context) {
        super(context, R.style.theme_dialog_alert);
        commonOperate(context);
    }

    /**
     * Must run before any setter or setContentView, since those use title and contentLayout; the
     * title shows toast_str until a setter changes it.
     */
    private void commonOperate(Context c) {
        mContext = c;
        inflater = LayoutInflater.from(mContext);
        contentView = inflater.inflate(R.layout.common_dialog, null);
        title = (TextView) contentView.findViewById(R.id.common_title);
        title.setText(R.string.toast_str);
        contentLayout = (LinearLayout) contentView.findViewById(R.id.common_content);
    }

    private void setBackground() {
        contentLayout.setBackgroundResource(R.drawable.white_corner);
    }

    public void setHeaderViewBackGround(int color) {
        title.setBackgroundColor(color);
    }

    @Override
    public void setTitle(int titleId) {
        // Zero hides the title bar, -1 keeps the current text, and any other value is used as a
        // string resource id.
        if (titleId == 0) {
            title.setVisibility(View.GONE);
        } else if (titleId != -1) {
            title.setText(titleId);
        }
    }
    public void setTitleSize(int size){
        title.setTextSize(size);
    }

    public void setTitle(String titleStr) {
        // A string that UiUtil.isStringNull flags hides the bar rather than showing blank text.
        if (UiUtil.isStringNull(titleStr)) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(titleStr);
        }
    }

    @Override
    public void setContentView(View v) {
        // The frame, not v, becomes the dialog's content; v is added as a child of contentLayout,
        // below the title.
        super.setContentView(contentView);
        contentLayout.addView(v);
    }

}
