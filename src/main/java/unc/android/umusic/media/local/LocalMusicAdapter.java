/*
 * Holds local songs as IndexedItems, attaches a TrackInfo index to each, and sorts them so the
 * list and the side bar agree. setSongs computes a pinyin-based index letter, or '#', for each
 * title and sorts with IndexComparator. findPositionForLetter then scans for the first row with a
 * given letter. getView marks the current track only when the manager's play-list type matches
 * this adapter's list.
 */
package unc.android.umusic.media.local;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unc.android.umusic.R;
import unc.android.umusic.service.IndexedItem;
import unc.android.umusic.service.PlayListManager;
import unc.android.umusic.utils.IndexComparator;
import unc.android.umusic.utils.PinyinHelper;
import unc.android.umusic.utils.TimeUtils;
import unc.android.umusic.utils.TrackInfo;

public final class LocalMusicAdapter extends BaseAdapter {
	
    private final LayoutInflater mInflater;
    private Context mContext;
    private IndexComparator mIndexComparator;
    
    private List songs = new ArrayList();

    /**
     * True for the hifi list; it chooses play-list type 3 over 2 and shows size and duration on hq
     * rows.
     */
    private boolean hifi;

    public LocalMusicAdapter(Context c, final List sounds, boolean hifi) {
        mContext = c;
        this.hifi = hifi;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.setSongs(sounds);
    }
    
    public final IndexedItem getSong(int position){
    	return (IndexedItem)songs.get(position);
    }
    
    /**
     * Keeps and sorts the given list itself rather than a copy, so the caller's list is reordered
     * too.
     */
    public final void setSongs(List songs){
    	this.songs = songs;
    	for(int i=0; i<this.songs.size(); i++){
    		TrackInfo info = new TrackInfo();
    		PinyinHelper pinyinHelper = PinyinHelper.getInstance();
    		
    		//获取汉字对应拼音
    		String string = ((IndexedItem)this.songs.get(i)).title;
    		String pinyin = pinyinHelper.toPinyin(string);
    		info.setArtist(string);//设置文本
    		info.setPath(pinyin);//设置拼音
    		info.setAlbum(pinyinHelper.toInitials(string));//设置索引(sidebar)
    		
    		// The first pinyin character becomes the index letter; for example, pinyin starting
    		// with z gives Z, while a digit or symbol gives #.
    		String hanzi = pinyin.substring(0, 1).toUpperCase();
    		Log.d("", "zzzzzzzzzzz name="+string+" pinyin="+pinyin);
    		if(hanzi.matches("[A-Z]")){
    			info.setTitle(hanzi.toUpperCase());
    		}else{
    			info.setTitle("#");
    		}
    		((IndexedItem)this.songs.get(i)).setTrackInfo(info);
    	}
    	// The sort runs after every item has its TrackInfo, so positions used by getView,
    	// selectTrack and the side bar all refer to sorted order.
    	mIndexComparator = new IndexComparator();
    	Collections.sort(this.songs, mIndexComparator);
    }
    
    /**
     * Takes a char code from the side bar and returns the first row whose index letter matches, or
     * -1 when no row matches. For example, B gives the first B row.
     */
    public final int findPositionForLetter(int letter){
    	int i = 0;
    	for(; i<this.getCount(); i++){
    		if(((IndexedItem)this.songs.get(i)).getTrackInfo().getTitle().toUpperCase().charAt(0) == letter)
    			return i;
    	}
    	return -1;
    }

    @Override
    public final int getCount() {
        return songs.size();
    }

    @Override
    public final Object getItem(int position) {
        return getSong(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
  	  	
    	IndexedItem song = getSong(position);
  	  	MusicItemHolder holder = null;
        // Recycled rows reuse the holder stored in their tag, so the fields set below overwrite
        // whatever the previous row showed.
        if (view == null) {
        	holder = new MusicItemHolder();
    	    view = mInflater.inflate(R.layout.music_file_list_item_info, parent, false);
    	  holder.playingIcon = (ImageView) view.findViewById(R.id.musicImage);
    	  holder.titleView = (TextView) view.findViewById(R.id.musicName);
    	  holder.authorView = (TextView) view.findViewById(R.id.musicAuthor);
    	  holder.iconView = (ImageView) view.findViewById(R.id.hq_icon);
    	  holder.infoView = (TextView) view.findViewById(R.id.hq_music_info);
    	    view.setTag(holder);
        } else {
            holder = (MusicItemHolder) view.getTag();
        }
        holder.titleView.setText(song.title);
        holder.authorView.setText(song.artist);
        
        if(song.hq){
        	holder.iconView.setImageResource(R.drawable.hq_icon);
        	if(hifi){
        		// For example, 3670016 bytes gives 3.5, shown as 3.50.
        		float mb = song.size / 1024.f / 1024.0f;
        		DecimalFormat df = new DecimalFormat("##0.00");
        		String musicSize = df.format(mb);
        		// The duration is already formatted text, set when the item was built.
        		String dur = TimeUtils.stripLeadingZeros(song.duration);
        		holder.infoView.setText(dur+"/"+musicSize+"M");
        	}
        }else{
        	// Non-hq rows clear the icon so that a recycled hq row does not keep it.
        	holder.iconView.setImageBitmap(null);
        }
        
        // mark the current track only when this list is the active play list
        PlayListManager manager = PlayListManager.getInstance();
        // The hifi list matches type 3 and the full list matches type 2; any other type marks
        // nothing.
        boolean playing = hifi && manager.getAudioType() == 3;
        if(!hifi){
        	playing |= manager.getAudioType() == 2;
        }
        // Position is compared directly, relying on the play list having been built from this
        // adapter's sorted rows.
        if(playing && position == manager.getCurrentPosition()){
        	holder.playingIcon.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.playing_icon));
        }else{
        	holder.playingIcon.setImageBitmap(null);
        }
        
        return view;
    }

}
