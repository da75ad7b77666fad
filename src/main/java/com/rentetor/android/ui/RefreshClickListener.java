/*
 * Starts a pull-to-refresh list's refresh when its view is clicked, unless one is already in
 * progress.
 */
package com.rentetor.android.ui;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final PullToRefreshListView listView;

    private RefreshClickListener( PullToRefreshListView view) {
        listView = view;
    }

    /**
     * The byte argument is not used; it only forwards to the private constructor.
     */
    RefreshClickListener(PullToRefreshListView view, byte ignored )
    {
        this(view);
    }

    @Override
    public final void onClick(View view)
    {
        // state 4 means a refresh is already running
        if (this.listView.refreshState != 4)
        {
            // The list is put into its refreshing state before the refresh callback runs, so the
            // refresh sees that state.
            this.listView.prepareForRefresh();
            this.listView.onRefresh();
        }
    }
}
