/*
 * Binds saved collection rows to list items, each with a delete control that reports its row to an
 * OnDeleteListener. On the sounds tab it also marks the row whose play path matches the playlist's
 * current URL.
 */
package unc.android.umusic.media.ximalaya;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;

import unc.android.umusic.R;
import unc.android.umusic.service.PlayListManager;

final class CollectionAdapter extends SimpleCursorAdapter implements
        android.view.View.OnClickListener {

    private OnDeleteListener listener;
    final CollectionActivity activity;
    private Context context;

    public CollectionAdapter(CollectionActivity collectionActivity, Context context, Cursor cursor,
            String[] from, int[] to)
    {
        super(context, R.layout.collection_item, cursor, from, to);
        activity = collectionActivity;
        this.context = context;
    }
    
    public final void setDeleteListener(OnDeleteListener onDeleteListener){
    	listener = onDeleteListener;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewgroup)
    {
        view = super.getView(position, view, viewgroup);
        View deleteView = view.findViewById(R.id.collection_item_delete);
        // Only sound rows have a play column to compare, so the album tab skips the playing
        // marker.
        if (activity.tabHost.getCurrentView() == activity.soundList)
        {
            View playingImage = view.findViewById(R.id.playing_image);
            Cursor cursor = getCursor();
            cursor.moveToPosition(position);
            String path = cursor.getString(cursor.getColumnIndex("play"));
            String currentUrl = PlayListManager.getInstance().getCurrentUrl();
            if (currentUrl != null && currentUrl.equals(path))
                playingImage.setBackgroundResource(R.drawable.playing_icon);
            else
                playingImage.setBackgroundColor(0);
        }
        // The tag and listener are set on every bind because rows are recycled, and the stored
        // position must match the current row.
        deleteView.setTag(Integer.valueOf(position));
        deleteView.setOnClickListener(this);
        return view;
    }

    @Override
    public final void onClick(View view)
    {
        Log.v("CollectionActivity", "deleteView.setOnClickListener");
        // Moves the shared cursor to the tagged row so the listener reads that row's columns; with
        // no listener set, the click only logs.
        getCursor().moveToPosition(((Integer) view.getTag()).intValue());
        if(listener != null){
        	listener.onDelete(getCursor());
        }
    }
    
    
}
