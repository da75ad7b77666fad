/*
 * Handles load-completion messages for the category screen by hiding the loading footer, whatever
 * the outcome.
 */
package unc.android.umusic.media.ximalaya;

import android.os.Handler;
import android.os.Message;

final class CategoryHandler extends Handler
{
    final CategoryActivity  activity;
    
    CategoryHandler(CategoryActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(Message msg)
    {
        CategoryActivity.setFooterVisible(this.activity, false);
        // msg.what is compared with LoadResult ordinals, so senders must pass ordinal() values.
        if(msg.what == LoadResult.FAILED.ordinal())
        {
            // a failed load has no extra handling
        }
    }
}
