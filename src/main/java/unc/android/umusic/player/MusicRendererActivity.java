/*
 * Shows a dialog-style window listing renderer devices and lets the user pick one. setupWindow,
 * run on create and again on each resume, fills the list from a fresh DeviceAdapter and sizes the
 * window to the number of rows. A tap calls selectRenderer, which stores the device in AppState
 * and broadcasts SET_RENDER with its name. While the activity is resumed, RendererUpdateReceiver
 * listens for renderer updates, which are expected to call refreshDeviceList. A touch outside the
 * window closes it.
 */
package unc.android.umusic.player;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;


import unc.android.umusic.AppState;
import unc.android.umusic.Device;
import unc.android.umusic.R;
import unc.android.umusic.utils.AppLog;
import unc.android.umusic.utils.DisplayUtils;

public class MusicRendererActivity extends Activity {
	private ListView listView = null;
	private DeviceAdapter adapter = null;
	private View emptyView = null;
	BroadcastReceiver receiver;

	public MusicRendererActivity() {
		// The receiver is created once per activity and then registered and unregistered in step
		// with resume and pause.
		this.receiver = new RendererUpdateReceiver(this);
	}

	// Makes the device at the given position the active renderer and tells the service.
	void selectRenderer(int position) {
		// Positions outside the listed devices are ignored, so nothing is set or broadcast for them.
		if (position >= 0 && position < adapter.getCount()) {
			Device device = (Device) adapter.getItem(position);
			// AppState is updated before the broadcast, so the next time DeviceAdapter redraws a
			// row it marks this device as selected.
			AppState.setCurrentDevice(device);
			String renderName = device.getName();
			Intent intent = new Intent("unc.umusic.ACTION.SERVICE.SET_RENDER");
			intent.putExtra("renderName", renderName);
			sendBroadcast(intent);
		}
	}

	private void setupWindow() {
		String action = getIntent().getAction();
		AppLog.log("MusicRendererActivity", "onDlna renderer action=" + action);
		TextView timerTitlTextView = (TextView) findViewById(R.id.list_type);
		// An action ending in deviceDisconnected means the screen was opened because the active
		// device went away, so the title says so instead of asking the user to choose.
		if (action.endsWith("deviceDisconnected")) {
			AppLog.log("MusicRendererActivity",
					"onDlna renderer action= deviceDisconnected");
			timerTitlTextView.setText(getResources().getString(
					R.string.active_device_closed));
		} else {
			timerTitlTextView.setText(getResources().getString(
					R.string.select_device));
		}

		// With no devices, rowcount is raised to 1 so that the window keeps room for the
		// empty-state view, and both that view and the title close the window when tapped.
		int rowcount = 0;
		listView = (ListView) findViewById(R.id.list);
		adapter = new DeviceAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new DeviceItemClickListener(this));
		emptyView = findViewById(R.id.no_device_found);
		if (adapter.getCount() == 0) {
			CloseClickListener closeClickListener = new CloseClickListener(this);
			View noDeviceView = emptyView;
			noDeviceView.setVisibility(View.VISIBLE);
			noDeviceView.setOnClickListener(closeClickListener);
			rowcount++;

			timerTitlTextView.setOnClickListener(closeClickListener);
		} else {
			rowcount = adapter.getCount();
		}

		WindowManager.LayoutParams params = getWindow().getAttributes();
		// 设置对话框背景昏暗度
		params.dimAmount = 0.6f;
		params.width = DisplayUtils.dpToPx(this, 240);
		// Height is a 54.5dp header plus 64.5dp per row plus 2dp: for example, 3 devices give 54.5
		// + 193.5 + 2 = 250dp, and no devices gives 121dp because of the single reserved row.
		params.height = DisplayUtils.dpToPx(this, 54.5f + rowcount * 64.5f
				+ 2);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setAttributes(params);
		// Gravity is written to the attributes object after setAttributes has already been called
		// with it.
		getWindow().getAttributes().gravity = Gravity.BOTTOM;
		getWindow().setWindowAnimations(R.style.HintWindowAnimation);
	}

	/**
	 * When devices come or go it refreshes in place. The empty view and the list swap visibility,
	 * and the height is recomputed with count set to 0 when empty, giving 54.5 + 2 = 56.5dp, at a
	 * width of 217dp instead of the 240dp setupWindow uses.
	 */
	public final void refreshDeviceList() {
		int count = 0;
		adapter.refresh();
		if (adapter.getCount() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.INVISIBLE);
		} else {
			emptyView.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.VISIBLE);
			count = adapter.getCount();
		}
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// 设置对话框背景昏暗度
		params.dimAmount = 0.6f;
		params.width = DisplayUtils.dpToPx(this, 217);
		params.height = DisplayUtils.dpToPx(this, 54.5f + count * 64.5f + 2);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setAttributes(params);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlna_select_timer_layout);
		setupWindow();
	}

	@Override
	protected void onPause() {
		// This must pair with the register call in onResume; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(this.receiver);
		
		super.onPause();
	}

	/**
	 * The window is rebuilt on each resume, so the device list shown matches AppState at that
	 * moment.
	 */
	@Override
	protected void onResume() {
		setupWindow();
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("unc.umusic.ACTION.DLNA.RESPONSE_RENDERER_UPDATE");
		// Only renderer-update broadcasts reach the receiver, and only between onResume and
		// onPause.
		registerReceiver(this.receiver, filter);
		
		super.onResume();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean flag;

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			int slop = ViewConfiguration.get(this).getScaledWindowTouchSlop();
			View decor = getWindow().getDecorView();
			// A down event more than the window touch slop outside the decor view's bounds counts
			// as a tap outside the window and finishes the activity; any other touch goes to the
			// default handling.
			boolean touchclose = (x < -slop) || (y < -slop)
					|| (x > (decor.getWidth() + slop))
					|| (y > (decor.getHeight() + slop));
			if (touchclose) {
				finish();
				flag = true;
				return flag;
			}
		}
		flag = super.onTouchEvent(event);

		return flag;
	}
}
