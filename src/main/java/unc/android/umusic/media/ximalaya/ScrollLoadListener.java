/*
 * Starts loading the next page when the category list stops scrolling at its last row.
 */
package unc.android.umusic.media.ximalaya;

import android.widget.AbsListView;

final class ScrollLoadListener implements AbsListView.OnScrollListener
{
    final CategoryActivity activity;
    
    ScrollLoadListener(CategoryActivity activity)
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
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // Loads only when scrolling settles, the final row is visible and the adapter
                // reports more data; with 20 rows, a last visible position of 19 starts a load.
                // The footer is shown first, and CategoryHandler hides it again on a completion
                // message.
                if(view.getLastVisiblePosition() == view.getCount() - 1 && this.activity.adapter.hasMore())
                {
                    CategoryActivity.setFooterVisible(this.activity, true);
                    this.activity.adapter.execute();
                }
                break;
        }   
    }
}
