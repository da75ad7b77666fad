/*
 * Adapter for one category's albums, paged from a web endpoint through the AsyncAdapter base.
 * loadInBackground fetches the next page on a worker thread, and onResult appends it and signals
 * the handler with a LoadResult ordinal. currentPage and totalCount are written on the worker and
 * read when the result arrives. Each row binds a title, a cover and a favorite checkbox. The
 * checkbox state comes from collectedAlbums, which onCheckedChanged keeps in step with the
 * favorites database.
 */
package unc.android.umusic.media.ximalaya;

import android.app.Activity;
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

/**
 * Paged album list for one category, fetched 10 per request. Each row has a checkbox that saves or
 * removes the album in the favorites database.
 */
public final class CategoryAlbumAdapter extends AsyncAdapter implements CompoundButton.OnCheckedChangeListener
{
    /**
     * Used as the context for the toast shown when an album is saved.
     */
    private Activity activity;
    /**
     * Receives SUCESS or FAILED ordinals as empty messages after each load.
     */
    private Handler  handler;
    /**
     * Raw list; its contains and remove decide each box's state and what unchecking removes.
     */
    private List     collectedAlbums;

    private CollectionDatabase favorites;
    private CategoryInfo       category;

    /**
     * Every loaded album in arrival order; row positions index into it.
     */
    private List    albums        = new ArrayList();
    /**
     * Total album count the server reported with the last fully parsed page.
     */
    private int     totalCount;
    private boolean hasMoreAlbums = true;
    /**
     * Last page loaded; 0 means none yet, so the first fetch asks for page 1.
     */
    private int     currentPage   = 0;

    public CategoryAlbumAdapter(Activity activity, Handler handler, CategoryInfo category,
            CollectionDatabase database)
    {
        this.activity = activity;
        this.handler = handler;
        this.category = category;
        this.favorites = database;
        // Favorites are read once, at construction, and follow the boxes after that. Row check
        // states depend on this list and on AlbumInfo equality by id.
        this.collectedAlbums = this.favorites.loadAlbums();
    }

    private AlbumInfo getAlbum(int position)
    {
        // Casts without a check; only AlbumInfo objects are added to albums.
        return (AlbumInfo) this.albums.get(position);
    }

    /**
     * Runs on the worker thread and asks for the page after currentPage; for example, currentPage
     * 2 requests page=3. On a parse error no items are returned and currentPage stays, so the
     * next call asks for the same page.
     */
    private ArrayList fetchAlbums()
    {
        ArrayList albumList = new ArrayList();
        int i = this.currentPage + 1;
        // The page size is fixed at 10 in the query, and the category comes from CategoryInfo.id.
        String response = HttpHelper.httpGet("http://mobile.ximalaya.com/m/open_albums?category=" + this.category.id + "&page=" + i + "&per_page=" + 10);
        // A null response yields an empty list, which onResult reports as FAILED.
        if (response != null)
            try
            {
                JSONObject json = new JSONObject(response);
                // A missing list, count or item field throws JSONException and discards the whole
                // page.
                JSONArray list = json.getJSONArray("list");
                // The loop ends only through the return inside it, once j reaches the list's
                // length, or through an exception.
                for (int j = 0;; j++)
                {
                    if (j >= list.length())
                    {
                        // currentPage and totalCount change only after every item on the page has
                        // parsed.
                        this.totalCount = json.getInt("count");
                        this.currentPage = i;
                        return albumList;
                    }
                    JSONObject item = list.getJSONObject(j);
                    int id = item.getInt("id");
                    String title = item.getString("title");
                    String coverPath = item.getString("cover_path");
                    String nickname = item.getString("nickname");
                    // Each album keeps its id, title, cover path and nickname; getView shows the
                    // last three.
                    albumList.add(new AlbumInfo(id, title, coverPath, nickname));
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                // Drops the albums parsed before the failure, so a half-read page is never shown.
                albumList.clear();
            }
        // Reached on a null response or after a parse error.
        return albumList;
    }

    @Override
    protected final void onResult(Object value)
    {
        // An empty list counts as failure. Nothing is appended and hasMoreAlbums keeps its value,
        // so scrolling to the end can request again.
        ArrayList list = (ArrayList) value;
        if (list.size() > 0)
        {
            this.albums.addAll(list);
            // More pages remain until the loaded size equals the server count. For example, count
            // 25 after pages of 10, 10 and 5 gives 25 and stops.
            this.hasMoreAlbums = this.totalCount != this.albums.size();
            // Only non-empty pages reach super.onResult; a failure ends at the FAILED message.
            this.handler.sendEmptyMessage(LoadResult.SUCESS.ordinal());
            super.onResult(list);
        }
        else
        {
            this.handler.sendEmptyMessage(LoadResult.FAILED.ordinal());
        }
    }

    @Override
    public final boolean hasMore()
    {
        return this.hasMoreAlbums;
    }

    @Override
    protected final Object loadInBackground()
    {
        // Runs on the worker thread; the list it returns comes back through onResult.
        return fetchAlbums();
    }

    @Override
    public final int getCount()
    {
        return this.albums.size();
    }

    @Override
    public final Object getItem(int index)
    {
        return getAlbum(index);
    }

    @Override
    public final long getItemId(int index)
    {
        // The row position doubles as the item id.
        return index;
    }

    @Override
    public final View getView(int index, View view, ViewGroup parent)
    {
        CategoryAlbumViewHolder pair;

        // A new row inflates the layout once and keeps its child views in a holder stored as the
        // row's tag.
        if (view == null)
        {
            pair = new CategoryAlbumViewHolder(this);
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false);
            pair.coverView = (ImageView) view.findViewById(R.id.album_image);
            pair.nameView = (TextView) view.findViewById(R.id.album_name);
            pair.authorView = (TextView) view.findViewById(R.id.album_author);
            pair.checkBox = (CheckBox) view.findViewById(R.id.collection);
            view.setTag(pair);
        }
        else
        {
            // A recycled row reuses its holder, so every field is rebound below.
            pair = (CategoryAlbumViewHolder) view.getTag();
        }

        pair.nameView.setText(this.getAlbum(index).title);
        pair.authorView.setText(this.getAlbum(index).nickname);
        // Called on every bind, recycled rows included, with this row's cover path.
        this.loadImage(this.getAlbum(index).coverPath, pair.coverView);
        // Rows are recycled, so the tag carries this row's album to onCheckedChanged.
        pair.checkBox.setTag(this.getAlbum(index));
        // The listener is cleared before setChecked, so restoring a recycled row's state does not
        // save or delete an album. It is reattached afterwards.
        pair.checkBox.setOnCheckedChangeListener(null);
        if (this.collectedAlbums.contains(this.getAlbum(index)))
        {
            pair.checkBox.setChecked(true);
        }
        else
        {
            pair.checkBox.setChecked(false);
        }
        pair.checkBox.setOnCheckedChangeListener(this);
        return view;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Saving and deleting run here on the UI thread, and the in-memory list changes right
        // after the database so the two agree.
        AlbumInfo album = (AlbumInfo) buttonView.getTag();
        if (isChecked)
        {
            this.favorites.saveAlbum(album);
            // Adding keeps the box checked when this album's row scrolls away and is bound again.
            this.collectedAlbums.add(album);
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.activity, R.string.collection_album, 0).show();
        }
        else
        {
            this.favorites.deleteAlbum(album);
            // remove drops the first equal entry; without it a rebound row would show the box
            // checked again.
            this.collectedAlbums.remove(album);
        }
    }
}
