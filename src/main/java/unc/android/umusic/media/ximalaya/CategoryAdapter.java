/*
 * Grid adapter over CategoryModel's items, each shown as an icon and a title in a square cell.
 * Cell size is worked out from the screen width only when a cell is inflated, and recycled cells
 * keep it. Every call reads the model's list afresh, so the grid follows whatever that list holds
 * at redraw time.
 */
package unc.android.umusic.media.ximalaya;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import unc.android.umusic.R;

public final class CategoryAdapter extends BaseAdapter {

    private Context context = null;
    /**
     * Gap between cells in dp; getView converts it to pixels.
     */
    private int itemSize = 10;
    private CategoryModel categoryModel = null;

    public CategoryAdapter(Context param, CategoryModel model) {
    	this.context = param;
    	this.categoryModel = model;
    }

    
    private CategoryItem categoryAt(int i)
    {
        return (CategoryItem)categoryModel.getItems().get(i);
    }
    
    public final int getCount() {
        return categoryModel.getItems().size();
    }

    public final Object getItem(int i) {
        return categoryAt(i);
    }

    /**
     * Every item reports id 0, so item ids can't tell cells apart.
     */
    public final long getItemId(int i) {
        return 0L;
    }

    public final View getView(int id, View view, ViewGroup viewgroup) {

        CategoryViewHolder categoryViewHolder;
        if (view == null) {
            categoryViewHolder = new CategoryViewHolder(this);
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_category,
            		viewgroup, 
            		false);
            ViewGroup.LayoutParams param = view.getLayoutParams();
            // context must be an Activity, or this cast throws ClassCastException.
            int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
            
            // Three columns share the screen width minus four gaps. Example: 1080 px wide at
            // density 3 gives a gap of (int)(30 + 0.5) = 30 px, so (1080 - 120) / 3 = 320 px. The
            // + 0.5f rounds the gap to the nearest pixel before the int cast.
            param.width = (screenWidth - (int)( itemSize * context.getResources().getDisplayMetrics().density + 0.5f) * 4) / 3;
            // Height copies width so every cell is square.
            param.height = param.width;
            Log.d("umusic_dev","width == " + param.width + "  heithg == " + param.height);
            view.setLayoutParams(param);
            categoryViewHolder.image =
                    (ImageView) view.findViewById(R.id.image);
            categoryViewHolder.text =
                    (TextView) view.findViewById(R.id.text);

            view.setTag(categoryViewHolder);
        } else {
            categoryViewHolder = (CategoryViewHolder) view.getTag();
        }

        CategoryItem category = categoryAt(id);
        categoryViewHolder.image.setImageResource(category.iconId);
        categoryViewHolder.text.setText(category.title);
        return view;
    }

}
