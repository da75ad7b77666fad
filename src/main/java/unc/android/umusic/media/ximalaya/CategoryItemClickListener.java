package unc.android.umusic.media.ximalaya;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import unc.android.umusic.R;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {

	final CategoryPage page;
	
	 CategoryItemClickListener(CategoryPage mPage) {
		this.page = mPage;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The "id" extra is the category's id in ximalaya_category_ids, read by the grid position,
        // as XimalayaActivity does.
        Intent intent = new Intent(page.context, CategoryActivity.class);
        intent.putExtra("id", page.context.getResources().getIntArray(R.array.ximalaya_category_ids)[position]);
        intent.putExtra("title", ((CategoryItem)page.model.getItems().get(position)).title);
        page.context.startActivity(intent);
	}

}
