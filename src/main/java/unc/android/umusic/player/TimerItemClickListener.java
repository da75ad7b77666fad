/*
 * Handles a tap in the sleep-timer list: it saves the chosen row, redraws the list, closes the
 * dialog and schedules or cancels the PLAY_ALARM_STOP broadcast through AlarmManager.
 */
package unc.android.umusic.player;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Calendar;

final class TimerItemClickListener implements AdapterView.OnItemClickListener {
	final MusicPlayerActivity activity;
	private final TimerAdapter adapter;
	private final TimerDialog dialog;

	TimerItemClickListener(MusicPlayerActivity activity,
			TimerAdapter adapter, TimerDialog dialog) {
		super();
		this.activity = activity;
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view,
			int position, long id) {
		// The chosen row index is saved as the "timer" setting before the adapter redraws, so the
		// list can show the new choice.
		activity.settings.putInt("timer", position);
		adapter.notifyDataSetChanged();
		dialog.dismiss();

		Calendar interval = Calendar.getInstance();
		interval.setTimeInMillis(System.currentTimeMillis());
		AlarmManager alarmManager = (AlarmManager) activity.appContext.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent("unc.umusic.ACTION.SERVICE.PLAY_ALARM_STOP");
		// Request code 0 with the same action yields the same PendingIntent each time, so each set
		// below replaces the previous alarm and cancel removes it.
		PendingIntent alarmIntent = PendingIntent.getBroadcast(activity.appContext.getApplicationContext(),
				0, intent, 0);

		// Row 0 cancels the timer. Rows 1 to 4 add 15, 30, 60 or 90 minutes to the current time.
		// Any other row adds nothing, so the alarm is set for the current time.
		switch (position) {
		case 0:
			alarmManager.cancel(alarmIntent);
			return;
		case 1:
			interval.add(Calendar.MINUTE, 15);
			break;
		case 2:
			interval.add(Calendar.MINUTE, 30);
			break;
		case 3:
			interval.add(Calendar.MINUTE, 60);
			break;
		case 4:
			interval.add(Calendar.MINUTE, 90);
			break;
		default:
			break;
		}
		alarmManager.set(0, interval.getTimeInMillis(), alarmIntent);
	}
}
