/*
 * Shows the catalog's top-level categories in a grid built from three parallel resource arrays of
 * names, ids and icons. OpenCategoryListener handles grid taps, and OpenSearchListener handles the
 * search button.
 */
package unc.android.umusic.media.ximalaya;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unc.android.umusic.R;

public class XimalayaActivity extends BaseActivity {
	private GridView categoryGrid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		titleLayout.setTitle(getResources().getString(R.string.title_activity_ximalaya));
        titleLayout.setTitleIconResource(R.drawable.btn_ximalaya);

        View
        .inflate(this, R.layout.ximalaya_music_category,contentContainer);
		
		categoryGrid =(GridView)contentContainer.findViewById(R.id.ximalaya_music_category);
		categoryGrid.setAdapter(null);
		categoryGrid.setOnItemClickListener(new OpenCategoryListener(this));

		//搜索按钮
		contentContainer.findViewById(R.id.search_tv).setOnClickListener(new OpenSearchListener(this));
				
		Resources rs = getResources();
		String[] names = rs.getStringArray(R.array.ximalaya_category_names);
 		int[] ids = rs.getIntArray(R.array.ximalaya_category_ids);
		TypedArray icons = rs.obtainTypedArray(R.array.ximalaya_category_icons);
		List lines = new ArrayList();
		Map map;
		// The loop follows the names array, so the ids and icons arrays need at least as many
		// entries as names.
		for (int index=0; index<names.length; index++) {
			map = new HashMap<String, Object>();
			map.put("name", names[index]);
			map.put("icon", icons.getResourceId(index, 0));
			map.put("id", ids[index]);
			lines.add(map);
		}
		// The TypedArray is recycled once the icon ids have been read, and it must not be used
		// afterwards.
		icons.recycle();
		// Only name and icon are bound to the cell views; the id is kept in each map but is not
		// shown.
		String[] from = { "name", "icon" };
		int[] to = { R.id.text, R.id.image };
		SimpleAdapter adapter = new SimpleAdapter(this, lines, R.layout.item_category, from, to);
		categoryGrid.setAdapter(adapter);
	}
}
