/*
 * Full-theme dialog, anchored to the bottom of the screen, that shows a title and a list using the
 * same layout as the renderer picker. onCreate inflates the layout and keeps the title and list
 * views, so setTitleText, setListAdapter and setItemClickListener only work after onCreate has
 * run, which Dialog does on first show or create. setListAdapter also sizes the window to the
 * adapter's row count.
 */
package unc.android.umusic.player;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import unc.android.umusic.R;
import unc.android.umusic.utils.DisplayUtils;

final class TimerDialog extends Dialog {
	final MusicPlayerActivity activity;
	private ListView listView = null;
	private TextView titleView = null;
	private Context context = null;

	public TimerDialog(MusicPlayerActivity activity, Context ctx) {
		// The activity is stored separately from ctx; the window is built and sized from ctx, not
		// from the activity.
		super(ctx, android.R.style.Theme);
		this.activity = activity;
		this.context = ctx;
	}

	public final void setItemClickListener(AdapterView.OnItemClickListener callback) {
		this.listView.setOnItemClickListener(callback);
	}

	public final void setListAdapter(ListAdapter adapter) {
		this.listView.setAdapter(adapter);
		float ratio = 64.5f;
		// Row height depends on the adapter type: TimerAdapter rows count 40dp and all others
		// 64.5dp. For example, a timer list of 5 rows gives 54.5 + 200 = 254.5dp.
		if (adapter instanceof TimerAdapter) {
			ratio = 40;
		} else if (adapter instanceof DeviceAdapter) {
			ratio = 64.5f;
		}
		WindowManager.LayoutParams layoutParams = this.getWindow()
				.getAttributes();
		layoutParams.dimAmount = 0.6f;
		layoutParams.width = DisplayUtils.dpToPx(context, 217);
		// The adapter's count is read once here, so a later change in row count does not resize
		// the window.
		layoutParams.height = DisplayUtils.dpToPx(context, 54.5f + ratio
				* adapter.getCount());
		this.getWindow().setAttributes(layoutParams);

	}

	public final void setTitleText(String titleText) {
		this.titleView.setText(titleText);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(1);
		View view = ((LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dlna_select_timer_layout, null);
		this.titleView = (TextView) view.findViewById(R.id.list_type);
		this.listView = (ListView) view.findViewById(R.id.list);
		// Touching outside the dialog cancels it.
		this.setCanceledOnTouchOutside(true);
		this.setContentView(view);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		this.getWindow().getAttributes().gravity = Gravity.BOTTOM;
		this.getWindow().setWindowAnimations(R.style.HintWindowAnimation);
	}
}
