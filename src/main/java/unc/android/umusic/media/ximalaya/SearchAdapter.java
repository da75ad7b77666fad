/*
 * Pages search results from the ximalaya open API into list rows. search sets the keyword, clears
 * results and reloads both collection lists. fetchPage then requests the next page in the chosen
 * scope: 0 gives SoundInfo results, and any other value gives AlbumInfo. onResult appends each
 * non-empty page and signals the handler. Checkboxes save or delete items and update the matching
 * collected list. search must run before any row is drawn or checked, because collectedVoices and
 * collectedAlbums are null until then.
 */
package unc.android.umusic.media.ximalaya;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unc.android.umusic.R;

public final class SearchAdapter
    extends AsyncAdapter
	implements CompoundButton.OnCheckedChangeListener
{
    /**
     * scope indexes this array for the request's scope parameter, so only 0 and 1 build a request;
     * getView and onCheckedChanged treat every nonzero scope as albums.
     */
    private static final String[] SCOPES = {"voice", "album"};

    private Context context;
    private Handler handler;
    private List results;
    private boolean hasMoreData;
    private int page;
    private int scope;
    private String keyword;
    private CollectionDatabase collectionManager;
    
    /**
     * Both lists are null until the first search and are reloaded on every search.
     */
    private List collectedVoices;
    private List collectedAlbums;
    
    public SearchAdapter(Context context, Handler handler, int scope, CollectionDatabase collectionManager)
    {
        this.results = new ArrayList();
        this.hasMoreData = true;
        this.page = 0;
        this.scope = 0;
        this.keyword = "";
        this.context = context;
        this.handler = handler;
        this.scope = scope;
        this.collectionManager = collectionManager;
    }


    /**
     * Asks for page+1 with 10 per page for the URL-encoded keyword; for example, "a b" becomes
     * "a+b". An empty keyword, or a failed encoding that leaves encodedKeyword empty, skips the
     * request and returns an empty list.
     */
    private ArrayList fetchPage()
    {
        String encodedKeyword;
        ArrayList list;
        int nextPage;
        encodedKeyword = "";
        list = new ArrayList();
        nextPage = 1 + page;
        
        try
        {
            encodedKeyword = URLEncoder.encode(keyword, "UTF-8");
        }
        catch(UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        

        if(!encodedKeyword.equals(""))
        {
            String response = HttpHelper.httpGet((new StringBuilder("http://mobile.ximalaya.com/m/open_search?condition=")).append(encodedKeyword).append("&scope=").append(SCOPES[scope]).append("&page=").append(nextPage).append("&per_page=").append(10).toString());
	        if(response != null){
		        try
		        {
		        	// Voice results get an empty cover URL, since covers are not read from search
		        	// replies.
		        	if(scope == 0){
			            JSONObject json = new JSONObject(response);
			            JSONArray array = json.getJSONArray("list");
			            for (int i = 0; i < array.length(); i++)
			            {
			                JSONObject info = array.getJSONObject(i);
			                int id = info.getInt("id");
			                String title = info.getString("title");
			                String path = info.getString("play_path");
			                String nickname = info.getString("nickname");
			                list.add(new SoundInfo(id, title, "", path, nickname));
			            }
			
			            int count = json.getInt("count");
			            // results does not hold this page yet, because onResult appends it later, so
			            // the page is counted here.
			            hasMoreData = count != results.size() + list.size();
		        	}else{
		                JSONObject json = new JSONObject(response);
			            JSONArray array = json.getJSONArray("list");
			            for (int i = 0; i < array.length(); i++)
			            {
			                JSONObject info = array.getJSONObject(i);
			                int id = info.getInt("id");
			                String intro = info.getString("intro");
			                String nickname = info.getString("nickname");
			                list.add(new AlbumInfo(id, intro, "", nickname));
			            }
	
			            int count = json.getInt("count");
			            // Example: count 23, with 20 results held and 3 parsed now, gives 23 == 23
			            // and hasMoreData becomes false.
			            hasMoreData = count != results.size() + list.size();
		        	}
		            // page advances only after a full parse. On a JSONException, page and
		            // hasMoreData keep their old values, and unlike AlbumAdapter the items parsed
		            // before the exception are still returned.
		            page = nextPage;
		        }
		        catch(JSONException e)
		        {
		            e.printStackTrace();
		        }               
	        }
		}

        return list;
    }

    /**
     * hasMoreData was already set in fetchPage; an empty page only sends FAILED and leaves results
     * as they were.
     */
    protected final void onResult(Object obj)
    {
        ArrayList data = (ArrayList)obj;
        if(data.size() > 0)
        {
        	handler.sendEmptyMessage(LoadResult.SUCESS.ordinal());     
        	results.addAll(data);
        	super.onResult(data);
        }else{
        	handler.sendEmptyMessage(LoadResult.FAILED.ordinal());     
        }
    }

    /**
     * Resets paging, clears old results and redraws the now empty list; nothing here starts a
     * fetch.
     */
    public final void search(String s)
    {
    	collectedAlbums = collectionManager.loadAlbums();
    	collectedVoices = collectionManager.loadSounds();
        results.clear();
        keyword = s;
        hasMoreData = true;
        page = 0;
        notifyDataSetChanged();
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
        return results.size();
    }

    public final Object getItem(int i)
    {
        return results.get(i);
    }

    public final long getItemId(int i)
    {
        return i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {

    	SearchViewHolder vh;
    	
        if(view == null)
        {
        	vh = new SearchViewHolder();
            view = ((LayoutInflater)viewgroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ximalaya_list_item_info, null);
            vh.musicName = (TextView)view.findViewById(R.id.musicName);
            vh.musicAuthor = (TextView)view.findViewById(R.id.musicAuthor);
            vh.collectionBox = (CheckBox)view.findViewById(R.id.collection);
            view.setTag(vh);
        } else{
        	vh = (SearchViewHolder)view.getTag();
        }
        
        if(scope == 0){
            SoundInfo soundInfo = (SoundInfo)getItem(i);
            vh.musicName.setText(soundInfo.title);
            vh.musicAuthor.setText(soundInfo.nickname);
            vh.collectionBox.setTag(soundInfo);
            // The listener is detached before setChecked so that only displaying a row doesn't
            // save or delete the item or show a toast; it is attached again afterwards.
            vh.collectionBox.setOnCheckedChangeListener(null);
            // Membership uses SoundInfo.equals, which compares ids only.
            if(collectedVoices.contains(soundInfo)){
            	vh.collectionBox.setChecked(true);
            }else{
            	vh.collectionBox.setChecked(false);
            }
            vh.collectionBox.setOnCheckedChangeListener(this);
                   
        }else{
            AlbumInfo albumInfo = (AlbumInfo)getItem(i);
            vh.musicName.setText(albumInfo.title);
            vh.musicAuthor.setText(albumInfo.nickname);
            vh.collectionBox.setTag(albumInfo);
            vh.collectionBox.setOnCheckedChangeListener(null);
            if(collectedAlbums.contains(albumInfo)){
            	vh.collectionBox.setChecked(true);
            }else{
            	vh.collectionBox.setChecked(false);
            }
            vh.collectionBox.setOnCheckedChangeListener(this);
        }
        return view;
    }

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The tag is the SoundInfo or AlbumInfo set in getView, and scope decides which cast and
		// which database call apply.
		Object obj = buttonView.getTag();
		if(isChecked){
			if(scope == 0){
				collectionManager.saveSound((SoundInfo)obj);
				collectedVoices.add(obj);
				Toast.makeText(context, R.string.collection_voice, Toast.LENGTH_SHORT).show();
			}else{
				collectionManager.saveAlbum((AlbumInfo)obj);
				collectedAlbums.add(obj);
				Toast.makeText(context, R.string.collection_album, Toast.LENGTH_SHORT).show();
			}
		}else{
			if(scope == 0){
				collectionManager.deleteSound((SoundInfo)obj);
				collectedVoices.remove(obj);
			}else{
				collectionManager.deleteAlbum((AlbumInfo)obj);
				collectedAlbums.remove(obj);
			}
		}
	}
    

}
