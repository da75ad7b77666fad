/*
 * A MoreRefreshBaseView whose inner list is a plain ListView built from the same XML attributes as
 * the wrapper.
 */
package unc.android.umusic.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class MoreRefreshListView extends MoreRefreshBaseView{

	public MoreRefreshListView(Context context) {
		super(context);
		
	}
	
	public MoreRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	public MoreRefreshListView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}

	@Override
	protected final AbsListView createListView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context,attrs);
		// -1 is View.NO_ID; the list is built from the wrapper's attrs, so without this it would
		// share the wrapper's id.
		listView.setId(-1);
		return listView;
	}

}
