package unc.android.umusic.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import unc.android.umusic.R;

final class ApListAdapter extends BaseAdapter {
	final MusicSettingView view;

	ApListAdapter(MusicSettingView paramMusicSettingView) {
		this.view = paramMusicSettingView;
	}

	@Override
	public final int getCount() {
		return this.view.deviceNames.size();
	}

	@Override
	public final Object getItem(int paramInt) {
		return this.view.deviceNames.get(paramInt);
	}

	@Override
	public final long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public final View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		View view = paramView;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) this.view.context
					.getSystemService("layout_inflater");

			view = inflater.inflate(R.layout.activity_ushare_music,
					paramViewGroup, false);
			view.setBackgroundResource(R.drawable.list_spinner_bg);
			((TextView) view).setTextColor(-1);
			((TextView) view).setTextSize(14.0f);
		}
		((TextView) view).setText((CharSequence) this.view.deviceNames
				.get(paramInt));
		return view;
	}
}
