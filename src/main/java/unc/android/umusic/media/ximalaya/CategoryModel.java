/*
 * Builds the fixed list of category cells. Title i of the ximalaya_item string array is paired
 * with the i-th of 19 drawables. The message and observer callbacks are empty, so the list never
 * changes after construction.
 */
package unc.android.umusic.media.ximalaya;

import android.content.Context;
import android.os.Message;

import com.rentetor.android.ui.TitleLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import unc.android.umusic.R;

public final class CategoryModel extends unc.android.panel.MessageController {

    private int iconIds[] = null;
    private List items = null;
    private TitleLayout titleLayout = null;

    @Override
    public void handleMessage(Message msg) {
    	
    }

    @Override
    public void update(Observable observable, Object data) {
    	
    }
    public CategoryModel(Context context) {
    	super(context);
        items = new ArrayList();
        String titles[] = context.getResources().getStringArray(R.array.ximalaya_item);
        
        // The loop indexes this array by title position, so more than 19 titles throws
        // ArrayIndexOutOfBoundsException; with fewer titles the later icons go unused.
        iconIds = new int[]{R.drawable.finding_image_1,R.drawable.finding_image_2,R.drawable.finding_image_3,R.drawable.finding_image_4,
        R.drawable.finding_image_5,R.drawable.finding_image_6,R.drawable.finding_image_7,R.drawable.finding_image_8,R.drawable.finding_image_9,
        R.drawable.finding_image_10,R.drawable.finding_image_11,R.drawable.finding_image_12,R.drawable.finding_image_13,R.drawable.finding_image_14,
        R.drawable.finding_image_15,R.drawable.finding_image_16,R.drawable.finding_image_17,R.drawable.finding_image_18,R.drawable.finding_image_19};
        
        for (int i = 0; i < titles.length; i++) {
            CategoryItem category = new CategoryItem(this);
            category.iconId = iconIds[i];
            category.title = titles[i];
            items.add(category);
        }

    }

    /**
     * Returns the live list itself; CategoryAdapter and CategoryItemClickListener both index into
     * it by grid position.
     */
    public final List getItems() {
        return items;
    }

}
