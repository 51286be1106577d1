/*
 * Bottom popup listing colour groups for choosing one. The last confirmed choice lives in the
 * static groupNamePos, shared by every instance, and each new window highlights it and scrolls it
 * into view. Taps only move clickPos and the adapter's highlight; confirm copies clickPos into
 * groupNamePos and reports it through GroupNameCallback, while cancel leaves the stored choice as
 * it was.
 */
package com.telvilor.pickcolor.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telvilor.pickcolor.Myapp;
import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.adapter.GroupNameAdapter;
import com.telvilor.pickcolor.bean.GroupBean;

import java.util.ArrayList;

public class GroupNamePopWindow extends PopupWindow implements View.OnClickListener {
    /**
     * -1 means no group has been confirmed yet.
     */
    public static int groupNamePos=-1;
    // The tapped item; it becomes groupNamePos only on confirm.
    int clickPos = groupNamePos;

    GroupNameCallback callback;
    GroupNameAdapter adapter;
    ListView listView;

    public GroupNamePopWindow(Context context, ArrayList<GroupBean> beanList, GroupNameCallback cb) {
        super(context);
        this.callback = cb;
        initView(context, beanList);
    }

    private void initView(final Context context, ArrayList<GroupBean> beanList) {
        View view = LayoutInflater.from(context).inflate(R.layout.group_name_pop_layout, null);

        view.findViewById(R.id.group_name_cancel).setOnClickListener(this);
        view.findViewById(R.id.group_name_confirm).setOnClickListener(this);
        listView = (ListView) view.findViewById(R.id.group_name_list);
        // The adapter gets the confirmed position so that row starts highlighted.
        adapter = new GroupNameAdapter(context, beanList, groupNamePos);
        listView.setAdapter(adapter);
        // Scrolls the confirmed row into view; skipped for -1, which is not a row.
        if (groupNamePos!=-1){
            listView.setSelection(groupNamePos);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the pending choice and its highlight change; nothing is reported until
                // confirm.
                clickPos = position;
                adapter.setClickPos(clickPos);
                adapter.notifyDataSetChanged();
            }
        });

        // A background together with the focusable and outside-touchable flags lets a tap outside
        // or the back key close the popup.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Half the screen height, anchored to the bottom of the screen by show.
        this.setHeight(Myapp.getmSHeight() / 2);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setTouchable(true);

    }

    public void show(View view) {
        this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_name_cancel:
                dismiss();
               break;
            case R.id.group_name_confirm:
                // The pending tap becomes the shared choice for later windows too; with no tap it
                // keeps its previous value.
                groupNamePos = clickPos;
                if (callback!=null){
                    callback.refreshPosition(groupNamePos);
                }
                dismiss();
                break;
        }
    }

    public interface GroupNameCallback {
        void refreshPosition(int position);
    }
}
