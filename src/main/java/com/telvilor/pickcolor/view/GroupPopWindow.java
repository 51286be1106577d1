/*
 * Small popup offering change and delete for one item of a grouped colour list. It keeps the list
 * and grid positions it was created with and passes both back unchanged through GroupPopCallback,
 * then closes itself; it changes no data itself. show places it next to the view that was tapped.
 */
package com.telvilor.pickcolor.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.telvilor.pickcolor.R;

public class GroupPopWindow extends PopupWindow implements View.OnClickListener {
    LayoutInflater inflater;
    private GroupPopCallback callback;
    /**
     * Positions given by the caller; they are never checked or changed here.
     */
    private int listPos, gridPos;

    public GroupPopWindow(Context context, GroupPopCallback cb, int listPos, int gridPos) {
        super(context);
        this.callback = cb;
        this.listPos = listPos;
        this.gridPos = gridPos;
        inflater = LayoutInflater.from(context);
        initView();
    }

    private void initView() {
        View view = inflater.inflate(R.layout.group_item_pop_layout, null);
        view.findViewById(R.id.group_item_change).setOnClickListener(this);
        view.findViewById(R.id.group_item_delete).setOnClickListener(this);

        // A background together with the focusable and outside-touchable flags lets a tap outside
        // or the back key close the popup.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setTouchable(true);
    }

    public void show(View view) {
        int[] location = new int[2];
        // Window coordinates match the LEFT|TOP gravity used with showAtLocation.
        view.getLocationInWindow(location); //获取在当前窗口内的绝对坐标

        int x = location[0];
        int y = location[1];
        // E.g. a view at (200, 800), 400 wide and 100 high, puts the popup's top-left corner at
        // (100, 850): a quarter width to the left, half the height down.
        this.showAtLocation(view, Gravity.LEFT | Gravity.TOP, x - view.getWidth() / 4, y + view.getHeight() / 2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.group_item_delete:
                if (callback != null) {
                    // The popup closes whether or not a callback was set.
                    callback.delete(listPos, gridPos);
                }
                dismiss();

                break;

            case R.id.group_item_change:
                if (callback != null) {
                    callback.change(listPos, gridPos);
                }
                dismiss();

                break;
        }
    }

    public interface GroupPopCallback {
        void change(int listPos, int gridPos);

        void delete(int listPos, int gridPos);
    }

}
