package unc.android.umusic.media.ximalaya;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {

	final CategoryPage page;
	
	 CategoryItemClickListener(CategoryPage mPage) {
		this.page = mPage;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The "id" extra is the 0-based grid position, in the same order as the ximalaya_item
        // array.
        Intent intent = new Intent(page.context, CategoryActivity.class);
        intent.putExtra("id", position);
        intent.putExtra("title", ((CategoryItem)page.model.getItems().get(position)).title);
        page.context.startActivity(intent);
	}

}
