/*
 * A MoreRefreshBaseView whose inner list is a GridView built from the same XML attributes as the
 * wrapper.
 */
package unc.android.umusic.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

public class MoreRefreshGridView extends MoreRefreshBaseView{

	public MoreRefreshGridView(Context context) {
		super(context);
		
	}
	
	public MoreRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	public MoreRefreshGridView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}

	@Override
	protected final AbsListView createListView(Context context, AttributeSet attrs) {
		GridView gridView = new GridView(context,attrs);
		// -1 is View.NO_ID; the grid is built from the wrapper's attrs, so without this it would
		// carry the same id as the wrapper.
		gridView.setId(-1);
		return gridView;
	}
}
