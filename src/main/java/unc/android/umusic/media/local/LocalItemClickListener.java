/*
 * Forwards a tapped list row to LocalMusicView, which rebuilds the play list from that row and
 * starts it, and then redraws the adapter's rows.
 */
package unc.android.umusic.media.local;

import android.view.View;
import android.widget.AdapterView;

final class LocalItemClickListener implements AdapterView.OnItemClickListener {
	final LocalMusicView parent;

	LocalItemClickListener(LocalMusicView view) {
		parent = view;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view,
			int position, long id) {
		this.parent.playTrack(position);
		this.parent.adapter.notifyDataSetChanged();
	}
}
