package com.telvilor.pickcolor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.view.SystemGroupInputDialog;
import com.telvilor.pickcolor.view.SystemGroupPopWindow;

/**
 * Built-in groups: each group row shows group[i], and its children are the schemes color[i], one
 * row each, drawn by a SystemGroupChildAdapter. Tapping a scheme row offers to add it to the
 * user's own groups under a name asked for in a dialog.
 */
public class SystemGroupAdapter extends BaseExpandableListAdapter {
    private Context context;
    private LayoutInflater inflater;
    private SystemGroupCallback callback;
    private String[] group;
    // One child adapter per group, index-paired with group like the constants they come from.
    private SystemGroupChildAdapter[] childAdapters;

    public SystemGroupAdapter(Context context, SystemGroupCallback callback, String[] group, String[][][] color) {
        this.context = context;
        this.callback = callback;
        this.group = group;
        inflater = LayoutInflater.from(context);
        childAdapters = new SystemGroupChildAdapter[color.length];
        for (int i = 0; i < color.length; i++) {
            childAdapters[i] = new SystemGroupChildAdapter(inflater, color[i]);
        }
    }

    @Override
    public int getGroupCount() {
        return group.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childAdapters[groupPosition].getCount();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return group[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childAdapters[groupPosition].getItem(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.system_group_item_layout, null);
        }
        ((TextView) convertView.findViewById(R.id.system_group_name)).setText(group[groupPosition]);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // All child rows share group_child_item_layout, so a recycled row from any group can be
        // rebound by this group's child adapter.
        View view = childAdapters[groupPosition].getView(childPosition, convertView, parent);
        // A new listener on each bind, so a recycled row never adds the scheme it showed before.
        view.setOnClickListener(new ChildClickListener((String[]) getChild(groupPosition, childPosition)));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Row tap -> popup "add to my group" -> name dialog -> callback.addSystemToMy(name, colors).
     */
    class ChildClickListener implements View.OnClickListener, SystemGroupPopWindow.SystemGroupPopCallback, SystemGroupInputDialog.InputCallback {
        String[] colors;
        ChildClickListener(String[] colors) {
            this.colors = colors;
        }

        @Override
        public void onClick(View view) {
            SystemGroupPopWindow popWindow = new SystemGroupPopWindow(context, this, colors);
            popWindow.show(view);
        }

        @Override
        public void add(String[] color) {
            SystemGroupInputDialog dialog = new SystemGroupInputDialog(context, color, this);
            dialog.show();
        }

        @Override
        public void inputTitle(String title, String[] color) {
            callback.addSystemToMy(title, color);
        }
    }

    public interface SystemGroupCallback {
        void addSystemToMy(String nameStr, String[] colorArray);
    }
}
