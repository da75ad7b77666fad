/*
 * Pages an album list on demand: once scrolling stops with the last row in view and the adapter
 * reports more items, the adapter's execute is called again.
 */
package unc.android.umusic.media.ximalaya;

import android.widget.AbsListView;

final class AlbumScrollListener implements AbsListView.OnScrollListener
{

	final AlbumActivity	activity;

	AlbumScrollListener(AlbumActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState)
	{
		switch (scrollState)
		{
		// State 0 is idle, so no load starts while a fling is still moving.
		case 0:
			// Idle at the last item: load the next page if there is one
			if (view.getLastVisiblePosition() == view.getCount() - 1 && activity.adapter.hasMore()){
				activity.adapter.execute(new Object[0]);
				
			}
			break;

		}
	}
}
