/*
 * Drawable id and title for one grid cell, together with the CategoryModel that built it.
 */
package unc.android.umusic.media.ximalaya;

public final class CategoryItem{
	
	public int iconId;
    public String title;
    
    final CategoryModel owner;
    
    public CategoryItem(final CategoryModel owner){
    	this.owner = owner;
    	
    }
	
}
