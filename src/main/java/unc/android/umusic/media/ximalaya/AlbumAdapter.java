/*
 * Loads an album's sounds from the ximalaya open API one page at a time and shows them as list
 * rows. AsyncAdapter's loadInBackground hook returns the list from fetchPage. onResult then
 * appends that list to sounds, recomputes hasMoreData and reports success or failure to the
 * handler as a LoadResult ordinal. Each row's checkbox saves or deletes its sound through
 * collectionManager and keeps collectedSounds in step, so redrawn rows show the right state. The
 * row whose play path matches the player's current URL gets a playing icon.
 */
package unc.android.umusic.media.ximalaya;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unc.android.umusic.R;
import unc.android.umusic.service.PlayListManager;

public final class AlbumAdapter
    extends AsyncAdapter
    implements CompoundButton.OnCheckedChangeListener
{

    /**
     * Every SoundInfo fetched so far, in page order; list positions index straight into it.
     */
    private List sounds;
    /**
     * Starts true and turns false once the number of loaded sounds equals the server's count.
     */
    private boolean hasMoreData;
    /**
     * The "count" value from the most recently parsed reply.
     */
    private int totalCount;
    /**
     * Last page number that parsed fully; 0 means none yet, so the first request asks for page 1.
     */
    private int page;
    private Context context;
    private Handler handler;
    private AlbumInfo album;
    private CollectionDatabase collectionManager;
    /**
     * Loaded once in the constructor; follows the boxes after that.
     */
    private List collectedSounds;
    
    public AlbumAdapter(Context context, Handler handler, AlbumInfo album, CollectionDatabase collectionManager)
    {
        sounds = new ArrayList();
        hasMoreData = true;
        page = 0;
        this.context = context;
        this.handler = handler;
        this.album = album;
        this.collectionManager = collectionManager;
        collectedSounds = this.collectionManager.loadSounds();
    }
    
    private SoundInfo soundAt(int i)
    {
        return (SoundInfo)sounds.get(i);
    }
    
    /**
     * Requests page+1 with 10 sounds per page; for example, with page at 2 it asks for page=3. A
     * null reply or any JSONException yields an empty list. totalCount and page change only after
     * every item and the count have parsed.
     */
    private ArrayList fetchPage()
    {
        ArrayList fetched;
        fetched = new ArrayList();
        int nextPage = 1 + page;
        
        
        String s = HttpHelper.httpGet((new StringBuilder("http://mobile.ximalaya.com/m/open_album_sounds?album_id=")).append(album.albumId).append("&page=").append(nextPage).append("&per_page=").append(10).toString());
        if(s != null){
	        try
	        {
	            JSONObject json = new JSONObject(s);
	            JSONArray sound_list = json.getJSONArray("list");
	            for (int i = 0; i < sound_list.length(); i++)
	            {
	                JSONObject soundObj = sound_list.getJSONObject(i);
	                int id = soundObj.getInt("id");
	                String title = soundObj.getString("title");
	                String coverPath = soundObj.getString("cover_path");
	                String path = soundObj.getString("play_path");
	                String nickname = soundObj.getString("nickname");
	                fetched.add(new SoundInfo(id, title, coverPath, path, nickname));
	            }
	
	            totalCount = json.getInt("count");
	            page = nextPage;
	        }
	        catch(JSONException e)
	        {
	        	e.printStackTrace();
	        	// A half-parsed page is dropped, so onResult reports it as a failure instead of
	        	// appending part of it.
	        	fetched.clear();
	        }
        }

        return fetched;
    }

    /**
     * An empty list, whether the album has no more sounds or the request failed, only sends
     * FAILED; nothing is appended and page stays the same.
     */
    protected final void onResult(Object obj)
    {
       ArrayList data =  (ArrayList)obj;
       if(data.size() > 0){
            sounds.addAll(data);
            // Example: with count 25, after pages of 10, 10 and 5 sounds, sounds.size() is 25 and
            // hasMoreData becomes false.
            hasMoreData = totalCount != sounds.size();            
            handler.sendEmptyMessage(LoadResult.SUCESS.ordinal());
            super.onResult(obj);
           
       }else{
           handler.sendEmptyMessage(LoadResult.FAILED.ordinal());
       }
 
    }

    public final boolean hasMore()
    {
        return hasMoreData;
    }

    protected final Object loadInBackground()
    {
            return fetchPage();
    }

    public final int getCount()
    {
        return sounds.size();
    }

    public final Object getItem(int i)
    {
        return soundAt(i);
    }

    public final long getItemId(int position)
    {
        return position;
    }

    public final View getView(int position, View view, ViewGroup viewgroup)
    {
        AlbumViewHolder vh;
        
        if(view == null)
        {
        	vh = new AlbumViewHolder();
            view = ((LayoutInflater)viewgroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ximalaya_list_item_info, viewgroup, false);
            vh.name = (TextView)view.findViewById(R.id.musicName);
            vh.cover = (ImageView)view.findViewById(R.id.musicImage);
            vh.author = (TextView)view.findViewById(R.id.musicAuthor);
            vh.collectionBox = (CheckBox)view.findViewById(R.id.collection);
            vh.playingIcon = (ImageView)view.findViewById(R.id.playing_image);
            view.setTag(vh);
        }else{
        	vh = (AlbumViewHolder)view.getTag();
        }
        
        SoundInfo sound = soundAt(position);
        vh.name.setText(sound.title);
        vh.author.setText(sound.nickname);
        loadImage(sound.coverUrl, vh.cover);
		// The tag carries the SoundInfo to onCheckedChanged, since recycled checkboxes move
		// between positions.
		vh.collectionBox.setTag(soundAt(position));
		// The listener is detached before setChecked so that only displaying a row doesn't save or
		// delete the sound or show a toast; it is attached again afterwards.
		vh.collectionBox.setOnCheckedChangeListener(null);
		// contains goes through SoundInfo.equals, which compares ids only, so a stored sound
		// matches a freshly fetched one with the same id.
		if(collectedSounds.contains(soundAt(position))){
			vh.collectionBox.setChecked(true);
		}else{
			vh.collectionBox.setChecked(false);
		}
		vh.collectionBox.setOnCheckedChangeListener(this);
		
		String playUrl = PlayListManager.getInstance().getCurrentUrl();
		if(playUrl != null && playUrl.equals(sound.playPath)){
			vh.playingIcon.setBackgroundResource(R.drawable.playing_icon);			
		}else{
			// Recycled rows must have the icon cleared, or a row that once showed the playing
			// sound would keep its icon.
			vh.playingIcon.setBackgroundColor(Color.TRANSPARENT);
		}
        return view;
    }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The tag is the SoundInfo set in getView; checking saves it and shows a toast, unchecking
		// deletes it, and collectedSounds follows either way.
		Object obj = buttonView.getTag();
		if(isChecked){
			collectionManager.saveSound((SoundInfo)obj);
			collectedSounds.add(obj);
			Toast.makeText(context, R.string.collection_voice, Toast.LENGTH_SHORT).show();
		}else{
			collectionManager.deleteSound((SoundInfo)obj);
			collectedSounds.remove(obj);
		}
	}
    

}
