/*
 * Shows a paged grid of categories under a titled header whose icon opens payment, with a search
 * entry above it. onCreate builds the content, attaches a CategoryAdapter and routes taps on grid
 * items and the search text to listeners that hold this activity.
 */
package unc.android.umusic.media.yqts;

import android.os.Bundle;
import android.view.View;

import unc.android.umusic.R;
import unc.android.umusic.media.MoreRefreshGridView;
import unc.android.umusic.media.ximalaya.BaseActivity;

public class YqtsActivity extends BaseActivity { 
	private MoreRefreshGridView categoryGrid = null;
	CategoryAdapter categoryAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleLayout.setTitle(this.getString(R.string.yqts));
		titleLayout.setTitleIconResource(R.drawable.btn_yqts_icon_payment);
		titleLayout.setTitleIconClickListener(new CategoryPaymentClickListener(this));
		
		View.inflate(this, R.layout.yqts_layout, contentContainer);
		
		contentContainer.findViewById(R.id.search_tv).setOnClickListener(new SearchClickListener(this));
		
		categoryAdapter = new CategoryAdapter();
		categoryGrid = (MoreRefreshGridView) contentContainer.findViewById(R.id.yqts_music_category);
		// setAdapter starts loading the first page at once, so the adapter must be fully built
		// before this call.
		categoryGrid.setAdapter(categoryAdapter);
		categoryGrid.setOnItemClickListener( new CategoryItemClickListener(this) );
	}

}
