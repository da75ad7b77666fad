/*
 * Opens the screen for a tapped catalog row. The target is chosen by the icon resource stored in
 * the row's ViewHolder tag, not by position, so reordering the rows keeps each entry pointing at
 * the same screen.
 */
package unc.android.umusic.media;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rentetor.android.ui.ViewHolder;

import unc.android.umusic.R;
import unc.android.umusic.media.local.LocalMediaActivity;
import unc.android.umusic.media.ximalaya.CollectionActivity;
import unc.android.umusic.media.ximalaya.XimalayaActivity;

final class CatalogItemClickListener implements AdapterView.OnItemClickListener {
    final MediaCatalogActivity activity;

    CatalogItemClickListener(MediaCatalogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Context context = activity;
        // The row view must carry a ViewHolder as its tag. An icon that matches no case makes the
        // tap do nothing.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        switch (viewHolder.iconResource) {
            // 本地音乐
            case R.drawable.local_music:
                context.startActivity(new Intent(context, LocalMediaActivity.class));
                break;
            // 收藏
            case R.drawable.favourite_normal:
                context.startActivity(new Intent(context, CollectionActivity.class));
                break;
            // 希玛雅
            case R.drawable.ting:
                context.startActivity(new Intent(context, XimalayaActivity.class));
                break;
            // hifi音乐
            case R.drawable.hifi_normal:
                // HiFi reuses LocalMediaActivity and is told apart only by the boolean hifi extra,
                // which is set to true.
                Intent newIntent = new Intent(context, LocalMediaActivity.class);
                newIntent.putExtra("hifi", true);
                context.startActivity(newIntent);
                break;
        }
    }
}
