/*
 * Panel that shows the category grid and a search box. onViewReady gives the grid whatever adapter
 * setModel has created by then, so the grid shows items only if setModel ran first. Grid taps go
 * to CategoryItemClickListener, and the search box opens SearchActivity.
 */
package unc.android.umusic.media.ximalaya;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import unc.android.panel.BasePanel;
import unc.android.umusic.R;

public final class CategoryPage extends BasePanel {

    private GridView gridView = null;	//用于显示分类条目
    /**
     * Kept package-visible so CategoryItemClickListener can read item titles by position.
     */
    CategoryModel model = null;
    private CategoryAdapter adapter = null;
    private TextView searchView = null;
    
    public CategoryPage(Context param,ViewGroup view) {
        super(param,view);
    }

    protected final void onViewReady() {
    	gridView = (GridView)view.findViewById(R.id.ximalaya_music_category);
    	gridView.setAdapter(adapter);    	
    	gridView.setOnItemClickListener(new CategoryItemClickListener(this));    	
    	searchView = (TextView)view.findViewById(R.id.search_tv);
    	searchView.setOnClickListener(this); 	    	
    }

    protected final void onMessage(Message message) {
    	
    }

    public final void setModel(CategoryModel categorymodel) {
        model = categorymodel;
        // The adapter is created once; a later setModel changes model, but the grid keeps showing
        // the first model's items.
        if(adapter == null){
        	adapter = new CategoryAdapter(context, categorymodel);
        }
    }

	@Override
	protected void onRelease() {
		
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Only search_tv is handled; clicks from any other view do nothing.
		switch(viewId){
		case R.id.search_tv:
			{
				Intent intent = new Intent(context, SearchActivity.class);
				context.startActivity(intent);
			}
			break;
		}
	}
	

}
