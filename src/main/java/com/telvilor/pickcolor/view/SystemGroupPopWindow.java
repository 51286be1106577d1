/*
 * A popup with one action, add to my group. A tap passes the stored color array to
 * SystemGroupPopCallback and then closes the popup. show places the popup relative to an anchor
 * view.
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

public class SystemGroupPopWindow extends PopupWindow implements View.OnClickListener{

	LayoutInflater inflater;
	private SystemGroupPopCallback callback;
	String[] colors;
	public SystemGroupPopWindow(Context context, SystemGroupPopCallback callback, String[] colors) {
		super(context);
		this.callback = callback;
		this.colors = colors;
		inflater = LayoutInflater.from(context);
		initView();
	}

	private void initView(){
		View view = inflater.inflate(R.layout.system_group_item_pop_layout, null);
		view.findViewById(R.id.add_to_my_group).setOnClickListener(this);

		// A background, together with focusable and outside-touchable, lets a touch outside the
		// popup close it.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setTouchable(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.add_to_my_group:
				if(callback!=null){
					callback.add(colors);
				}
				this.dismiss();
				break;
            default:
                break;
		}
	}
	/**
	 * Positions the popup in window coordinates: one seventh of the way across the anchor and
	 * halfway down it. Example: an anchor at (100, 400) that is 700x140 puts the popup's top-left
	 * at (200, 470).
	 */
	public void show(View view){
		int[] location = new int[2];
		view.getLocationInWindow(location);
		int x = location[0];
		int y = location[1];
		this.showAtLocation(view, Gravity.LEFT | Gravity.TOP,  x+view.getWidth()/7,  y+view.getHeight()/2);
	}


	public interface SystemGroupPopCallback {
		void add(String[] color);
	}
}
