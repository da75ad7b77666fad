/*
 * Opens CategoryActivity for a tapped row of XimalayaActivity's list. Each adapter item must be a
 * Map with an Integer under "id" and a String under "name", passed on as the "id" and "title"
 * extras. A missing "id" throws NullPointerException at intValue, and a value of another type
 * throws ClassCastException.
 */
package unc.android.umusic.media.ximalaya;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import java.util.Map;

final class OpenCategoryListener implements AdapterView.OnItemClickListener{

	final XimalayaActivity activity;
		
	OpenCategoryListener(XimalayaActivity activity) {
		super();
		this.activity = activity;
    }

	@SuppressWarnings("unchecked")
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		Map<String, Object> category = (Map<String, Object>)((Adapter)adapterview.getAdapter()).getItem(i);
		
		Intent intent = new Intent(activity, CategoryActivity.class);
		intent.putExtra("id", ((Integer)category.get("id")).intValue());
		intent.putExtra("title", (String)category.get("name"));
		activity.startActivity(intent);
	}
	
}
