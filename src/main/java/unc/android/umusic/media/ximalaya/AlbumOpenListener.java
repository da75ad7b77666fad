/*
 * Opens the album screen when a row in the category screen's list is tapped, passing the tapped
 * album's id and title along as intent extras.
 */
package unc.android.umusic.media.ximalaya;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class AlbumOpenListener implements AdapterView.OnItemClickListener
{
    final CategoryActivity activity;
    
    AlbumOpenListener(CategoryActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The list's items must be AlbumInfo objects; the extras are keyed "id" (an int) and
        // "title".
        AlbumInfo album = (AlbumInfo) parent.getItemAtPosition(position);
        Intent intent = new Intent(this.activity, AlbumActivity.class);
        intent.putExtra("id", album.albumId);
        intent.putExtra("title", album.title);
        this.activity.startActivity(intent);
    }
}
