package unc.android.umusic.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import unc.android.umusic.R;

final class SsidListAdapter extends BaseAdapter {
	final MusicSettingView view;

	SsidListAdapter(MusicSettingView paramMusicSettingView) {
		this.view = paramMusicSettingView;
	}

	@Override
	public final int getCount() {
		return this.view.configNames.size();
	}

	@Override
	public final Object getItem(int paramInt) {
		return this.view.configNames.get(paramInt);
	}

	@Override
	public final long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public final View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		View converView = paramView;
		if (converView == null) {
			LayoutInflater localLayoutInflater = (LayoutInflater) this.view.context
					.getSystemService("layout_inflater");

			converView = localLayoutInflater.inflate(
					R.layout.activity_ushare_music, paramViewGroup, false);
			converView.setBackgroundResource(R.drawable.list_spinner_bg);
			((TextView) converView).setTextColor(-1);
			((TextView) converView).setTextSize(14.0f);
		}
		((TextView) converView).setText((CharSequence) this.view.configNames
				.get(paramInt));
		return converView;
	}
}
