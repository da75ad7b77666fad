/*
 * Shows the albums of one category in a grid that pages in more as it scrolls; the category id
 * comes from the launching intent through BaseActivity. The adapter reports to CategoryHandler,
 * and setFooterVisible shows or hides the loading footer.
 */
package unc.android.umusic.media.ximalaya;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import unc.android.umusic.R;

public class CategoryActivity extends BaseActivity{
    private GridView gridView;
	AsyncAdapter adapter;
	LinearLayout footerView;

	
	private CollectionDatabase dataSource;

	/**
	 * Hiding uses GONE rather than INVISIBLE, so the hidden footer takes no space in the layout.
	 */
	static void setFooterVisible(CategoryActivity activity, boolean visible) {
		if (visible) {
			activity.footerView.setVisibility(View.VISIBLE);
		} else {
			activity.footerView.setVisibility(View.GONE);
		}
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataSource = new CollectionDatabase(this);
		
        View view = View.inflate(this, R.layout.ximalaya_album,null);
        contentContainer.addView(view);
        gridView=(GridView)contentContainer.findViewById(R.id.ximalaya_music_album);
        footerView = (LinearLayout)contentContainer.findViewById(R.id.footer_view);
		CategoryHandler handler = new CategoryHandler(this);
		adapter = new CategoryAlbumAdapter(this, handler, new CategoryInfo(categoryId, ""),dataSource);
		//滚动监听
		ScrollLoadListener scrollListener = new ScrollLoadListener(this);
		gridView.setAdapter(adapter);
		gridView.setOnScrollListener(scrollListener);
		gridView.setOnItemClickListener(new AlbumOpenListener(this));
		// The first page is requested here only if the adapter reports more to load.
		if (adapter.hasMore()) {
			adapter.execute();
		}
	}

	@Override
	protected void onDestroy() {
		dataSource.close();
		super.onDestroy();
	}
}
