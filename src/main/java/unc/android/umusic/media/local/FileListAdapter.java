/*
 * Lists scanned audio files that pass a size-per-duration filter and renders each one as a row
 * with title, artist, an icon and a duration/size line. The song list is built once in the
 * constructor from the application's file list. getCount, getItem and getView all read that same
 * list, so row positions match the indices in getSongs().
 */
package unc.android.umusic.media.local;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unc.android.umusic.R;
import unc.android.umusic.uMusicApplication;
import unc.android.umusic.filegallery.FileItem;
import unc.android.umusic.filegallery.FileList;
import unc.android.umusic.utils.TimeUtils;

public final class FileListAdapter extends BaseAdapter {
	
    private final LayoutInflater mInflater;
    private Context mContext;
    /**
     * Holder of the row most recently bound; it is reassigned on every getView call.
     */
    private HqItemHolder holder = null;
    
    private Map mMap = new HashMap();
	private LocalMediaModel infoHelper = null;
    
    private List songs = new ArrayList();

    public FileListAdapter(Context c) {
        mContext = c;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // loadSongs is called only here, so the adapter keeps the songs as they were when it was
        // constructed.
        loadSongs();

    }
    
    /**
     * Divides by 1024*1024; for example, 5242880 bytes gives 5.0.
     */
    private static float bytesToMegabytes(float size){
    	return size / (1024f*1024f);
    }
    
    private void loadSongs(){
    	FileList fileList = uMusicApplication.getInstance().getFileList();
		for (int i = 0; i < fileList.size(); i++) {
			FileItem file = fileList.get(i);
			float mb = bytesToMegabytes(file.getSize());
			float seconds = file.getDuration() / 1000.0f;
			// Megabytes per second; for example, 4 MB over 200 s gives 0.02, which fails the check
			// below. A zero duration with a non-zero size gives infinity, which passes. A zero
			// size and zero duration give NaN, which fails.
			float mbps = mb / seconds;
			String fileName = file.getPath();
			// Only paths ending in lowercase .mp3 or .aac are kept, and a null path is skipped.
			if(fileName != null && (fileName.endsWith(".mp3") || fileName.endsWith(".aac")))
			{
				// The comparison is strictly greater; for example, 0.03 MB/s is kept.
				if (mbps > 0.02678) {
				    songs.add(file);
				}
			}	 
		}	
    }
    
    public final List getSongs(){
    	return songs;
	}

    @Override
    public final int getCount() {
        return songs.size();
    }

    @Override
    public final Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
  	  	
    	FileItem fileInfo = (FileItem) getItem(position);
  	  	
        if (view == null) {
        	holder = new HqItemHolder();
 
        	view = mInflater.inflate(R.layout.hq_music_item_layout, parent, false);
        	holder.titleView = (TextView) view.findViewById(R.id.musicName);
    	  holder.authorView = (TextView) view.findViewById(R.id.musicAuthor);
    	  holder.iconView = (ImageView) view.findViewById(R.id.hq_icon);
    	  holder.infoView = (TextView) view.findViewById(R.id.hq_music_info);
    	    view.setTag(holder);
    	    view.setBackgroundResource (R.drawable.item_list_selector);
        } else {
            holder = (HqItemHolder) view.getTag();
        }
        holder.titleView.setText(fileInfo.getTitle());
        holder.authorView.setText(fileInfo.getArtist()+"");
        holder.iconView.setImageResource(R.drawable.hq_icon);
        
        //Unit: byte
        float mb = bytesToMegabytes(fileInfo.getSize());
        // Always prints two decimals and at least one integer digit, so 3.456 shows as 3.46 and
        // 0.5 as 0.50.
        DecimalFormat df = new DecimalFormat("##0.00");
        String musicSize = df.format(mb);
        String dur = TimeUtils.stripLeadingZeros(TimeUtils.formatDuration(mContext, fileInfo.getDuration() / 1000));
        // Produces text such as the formatted duration followed by /3.46M.
        holder.infoView.setText(dur+"/"+musicSize+"M");
        
        return view;
    }
}
