/*
 * Updates the current tab's list after a page load. The footer is removed when the tab's loader
 * has no more pages, or when the message reports FAILED, which also shows a short retry toast.
 */
package unc.android.umusic.media.ximalaya;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import unc.android.umusic.R;

final class SearchHandler extends Handler{

	final SearchActivity activity;
	
	SearchHandler(SearchActivity searchactivity){
		super();
		activity = searchactivity;
	}

	@Override
	public final void handleMessage(Message message){
		
		ListView listView = (ListView) activity.tabHost.getCurrentView();
		// Each tab's ListView carries a ListHolder tag with its loader and footer.
		View footerView = ((ListHolder)listView.getTag()).footerView;
		
		if(!(((ListHolder)listView.getTag()).loader.hasMore()))
			listView.removeFooterView(footerView);
		
		if(message.what == LoadResult.FAILED.ordinal()){
			listView.removeFooterView(footerView);
			Toast.makeText(activity, R.string.network_retry, 0).show();
		}
	}
	
}
