/*
 * Main menu list that loads its item names from a string array resource and pairs them by index
 * with four drawable icons. In app mode 1 both arrays are cut to two entries. The constructor then
 * attaches a MainListAdapter that reads the arrays directly. refresh redraws the rows, for example
 * to move the playing marker.
 */
package com.rentetor.android.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import unc.android.umusic.R;
import unc.android.umusic.uMusicApplication;

public class UIMainListView extends ListView implements
		android.widget.AbsListView.OnScrollListener {
	private Context context = null;
	/**
	 * These are package-private so MainListAdapter and ViewHolder can reach them directly.
	 */
	LayoutInflater inflater = null;
	String[] itemNames = null;
	int[] itemIcons = null;
	private Resources resources = null;
	private MainListAdapter adapter;

	public UIMainListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		resources = this.context.getResources();
		itemNames = resources.getStringArray(R.array.ui_main_item_name);
		// The icons are paired with the name array by index, so the resource array order must
		// match this order.
		itemIcons = new int[4];
		itemIcons[0] = R.drawable.ting;
		itemIcons[1] = R.drawable.favourite_normal;
		itemIcons[2] = R.drawable.local_music;
		itemIcons[3] = R.drawable.hifi_normal;
		if (uMusicApplication.getAppMode() == 1) {
			// Only entries 2 and 3 are kept. For example, a four-entry list becomes its third and
			// fourth entries, with the local-music and hifi icons.
			itemNames = new String[] { itemNames[2], itemNames[3] };
			itemIcons = new int[] { R.drawable.local_music, R.drawable.hifi_normal };
		}
		// The adapter is created only after both arrays are final, because it reads them on every
		// call rather than copying them.
		adapter = new MainListAdapter(this, (byte) 0);
		setAdapter(adapter);
		setOnScrollListener(this);
	}
	
	/**
	 * Re-renders every visible row, which redraws the playing marker from the current audio type.
	 */
	public final void refresh() {
		this.adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		Log.d("ui_debug"," list view scroll coming firstVisibleITem == "+firstVisibleItem + "  visiba ==== "+visibleItemCount);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only moves are logged, and every event still reaches the normal list handling.
		switch(ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			Log.d("ui_debug"," move ");
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}
}
