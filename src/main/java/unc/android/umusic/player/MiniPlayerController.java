/*
 * Drives a compact now-playing bar inside a host activity. It reads the current track from a
 * content provider row, shows its name, artist and artwork, and turns play/pause taps into
 * broadcasts. The constructor registers a PlaybackReceiver and subscribes to UMusicService, and
 * attach must then run so the view fields exist before updateInfo, MediaInfoObserver or the
 * receiver touch them. Progress values from the service arrive through update and are re-posted to
 * ProgressHandler, which scales them onto the seek bar. detach undoes all three registrations and
 * drops the activity and views, so the instance is not reusable afterwards.
 */
package unc.android.umusic.player;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

import unc.android.provider.CurrentAudioContract;
import unc.android.umusic.R;
import unc.android.umusic.media.ximalaya.ImageLoader;
import unc.android.umusic.service.UMusicService;
import unc.android.umusic.utils.Logger;

public final class MiniPlayerController implements View.OnClickListener, Observer {
    /**
     * Registered on stateUri in attach and removed in detach.
     */
    private ContentObserver contentObserver;

    Activity activity;

    private ImageView albumImage = null;

    private TextView songNameView = null;

    private TextView artistNameView = null;

    private TextView placeholderText = null;

    /**
     * This button, the seek bar and the buffer spinner are package-visible because
     * PlaybackReceiver and ProgressHandler change them directly.
     */
    ImageView playPauseButton = null;

    SeekBar progressSeekBar = null;

    @SuppressWarnings({"UnusedDeclaration"})
    private int state = 2;

    /**
     * The one provider URI that is both queried for track columns and watched for changes.
     */
    Uri stateUri = CurrentAudioContract.CONTENT_URI;

    private PlaybackReceiver playbackReceiver = null;

    /**
     * Last value of the audio_url column; while it is null, taps on the play/pause button send
     * nothing.
     */
    private String audioUrl = null;

    ProgressBar bufferProgress = null;

    /**
     * Written by PlaybackReceiver from playback broadcasts and read by onClick to choose between
     * pause and resume.
     */
    boolean playing = false;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the controller, and progress messages are handled there.
     */
    private Handler progressHandler = new ProgressHandler(this);

    public MiniPlayerController(Context context) {
        this.activity = (Activity)context;
        // Only these actions reach PlaybackReceiver; it is registered here, before attach, and
        // stays registered until detach.
        IntentFilter filter = new IntentFilter();
        filter.addAction("unc.umusic.ACTION.DLNA.REPONSE_PROGRESS");
        filter.addAction("unc.umusic.ACTION.PLAY_STATE_RESPONSE");
        filter.addAction("unc.umusic.ACTION.DLNA.RESPONSE_BUFFER");
        filter.addAction("unc.umusic.ACTION.DLNA.RESPONSE_PAUSE");
        filter.addAction("unc.umusic.ACTION.DLNA.REPONSE_PLAYING");
        filter.addAction("unc.umusic.ACTION.DLNA.RESPONSE_STOPED");
        filter.addAction("unc.umusic.ACTION.DLNA.RESPONSE_COMMAND_ERR");
        filter.addAction("unc.umusic.ACTION.DLNA.RESPONSE_ON_ERR");
        playbackReceiver = new PlaybackReceiver(this);
        activity.registerReceiver(playbackReceiver, filter);
        // Subscribes update to the progress values the service publishes.
        UMusicService.addObserver(this);
    }

    /**
     * Steps through the stateUri rows until one holds a non-null string for the column, and
     * returns null when there is no activity, no cursor or no such row. For device1, device2 and
     * device3 an empty string is replaced by the have_no_device text, so an empty device2 returns
     * that message instead.
     */
    final String queryColumn(String column) {
        String result = null;
        if (activity != null) {
            ContentResolver cr = this.activity.getContentResolver();
            Cursor c = cr.query(this.stateUri, null, null, null, null);
            if (c != null) {
                if (c != null && c.moveToFirst()) {
                    do {
                        int id = c.getColumnIndex(column);
                        result = c.getString(id);
                    } while (result == null && c.moveToNext());
                }
                if (column.equals("device1") || column.equals("device2") || column.equals("device3"))
                    if ("".equals(result))
                        result = this.activity.getResources().getString(R.string.have_no_device);
                c.close();
            }
        }
        return result;
    }

    /**
     * Runs a separate provider query for each column. A non-null audio_url shows the song and
     * artist views and hides the placeholder; a null one leaves visibility as it was.
     */
    final void updateInfo() {
        audioUrl = queryColumn("audio_url");
        String thumbnail = queryColumn("audio_thumbnail_url");
        if(audioUrl != null) {
            this.songNameView.setVisibility(View.VISIBLE);
            this.artistNameView.setVisibility(View.VISIBLE);
            this.placeholderText.setVisibility(View.GONE);
        }
        this.songNameView.setText(queryColumn("audio_name"));
        this.artistNameView.setText(queryColumn("audio_artist"));
        // Thumbnails starting with http go to ImageLoader; anything else, null included, is
        // treated as a media source whose embedded picture loadThumbnail extracts.
        if(thumbnail != null && thumbnail.startsWith("http")) {
            ImageLoader loader = new ImageLoader();
            loader.displayImage(thumbnail, this.albumImage);
        }else {
            this.albumImage.setImageBitmap(loadThumbnail(thumbnail));
        }
    }

    /**
     * Returns the track's embedded cover scaled to the size of the default music icon, or the
     * default icon itself when no cover can be read.
     */
    private Bitmap loadThumbnail(String thumbnail){
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.music_default_icon);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        Logger.log("mlopez", " width === " + thumb.getWidth() + "   height == " + thumb.getHeight());
        BitmapFactory.decodeResource(activity.getResources(), R.drawable.music_default_icon);
        // Reset to false before decodeByteArray so that call returns real pixels rather than only
        // dimensions.
        options.inJustDecodeBounds = false;
        // The default icon's size is the target size; a 120x120 icon turns a 500x500 cover into
        // 120x120.
        int orgWidth  = thumb.getWidth();
        int orgHeight = thumb.getHeight();
        try{
            // Any failure lands in the catch and yields the default icon, for example a source
            // that cannot be opened, or no embedded picture, when art is null and art.length
            // throws.
            mmr.setDataSource(thumbnail);
            byte[] art = mmr.getEmbeddedPicture();
            thumb = BitmapFactory.decodeByteArray(art, 0, art.length ,options);
            Logger.log("mlopez", " thumbnail === " + thumb);
            // A null decode returns the default icon at once and skips the scaling below.
            if(thumb == null)
                return BitmapFactory.decodeResource(activity.getResources(), R.drawable.music_default_icon);
        }catch(Exception e){
            System.out.println("err1" + e);
            thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.music_default_icon);
        }finally{
            try{
                // Released in finally so the retriever is freed on the success path and the
                // failure path alike.
                mmr.release();
            }catch(IOException e){
            }
        }

        Bitmap scaleBitmap = Bitmap.createScaledBitmap(thumb, orgWidth, orgHeight , true);
        return scaleBitmap;
    }

    /**
     * Must follow the activity's setContentView, since it looks views up by id. It fills the view
     * fields, shows the current row and then starts watching the provider.
     */
    public final void attach() {
        this.songNameView = (TextView) activity.findViewById(R.id.mb_song);
        this.albumImage = (ImageView) activity.findViewById(R.id.mb_image);
        this.artistNameView = (TextView) activity.findViewById(R.id.mb_singer);
        this.placeholderText = (TextView) activity.findViewById(R.id.mb_default);
        this.playPauseButton = (ImageView) activity.findViewById(R.id.play_pause);
        this.progressSeekBar = (SeekBar) activity.findViewById(R.id.progress);
        this.bufferProgress = (ProgressBar) activity.findViewById(R.id.buffer_progress);
        // Progress values are scaled into this 0 to 1000 range.
        this.progressSeekBar.setMax(1000);

        this.updateInfo();
        // new Handler() binds observer callbacks to the calling thread's looper, so updateInfo
        // touches the views on that thread.
        this.contentObserver = new MediaInfoObserver(this, new Handler());
        this.activity.getContentResolver()
                .registerContentObserver(this.stateUri, true, this.contentObserver);
        this.playPauseButton.setOnClickListener(this);
        this.activity.findViewById(R.id.mb_info).setOnClickListener(this);
        // The current state comes back as a PLAY_STATE_RESPONSE broadcast, and PlaybackReceiver
        // uses it to set the initial icon and playing flag.
        Intent request = new Intent("unc.umusic.ACTION.PLAY_STATE_QUERY");
        this.activity.sendBroadcast(request);
    }

    /**
     * Unsubscribes from the service first so no new progress is posted, then drops the views,
     * unregisters the receiver and content observer, and removes pending progress messages.
     */
    public final void detach() {
        UMusicService.deleteObserver(this);
        this.albumImage = null;
        this.songNameView = null;
        this.artistNameView = null;
        this.placeholderText = null;
        this.playPauseButton = null;
        this.progressSeekBar = null;
        this.activity.unregisterReceiver(this.playbackReceiver);
        this.activity.getContentResolver().unregisterContentObserver(this.contentObserver);
        this.activity = null;
        this.progressHandler.removeMessages(0);
        this.progressHandler = null;
    }

    @Override
    public final void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.play_pause:
                if (this.audioUrl != null) {
                    intent = new Intent();
                    // Sends PLAY_PAUSE when playing and PLAY_RESUME otherwise. After a
                    // RESPONSE_PAUSE broadcast, for example, playing is false, so the next tap
                    // resumes.
                    intent.setAction((this.playing)
                            ? "unc.umusic.ACTION.SERVICE.PLAY_PAUSE"
                            : "unc.umusic.ACTION.SERVICE.PLAY_RESUME"
                    );
                    activity.sendBroadcast(intent);
                }
                break;
            case R.id.mb_info:
                intent = new Intent(this.activity, MusicPlayerActivity.class);
                this.activity.startActivity(intent);
                break;
        }
    }

    @Override
    public final void update(Observable observable, Object data) {
        Logger.log("mlopez", "progress comming value == " + data);
        if(this.progressHandler != null) {
            Message msg = new Message();
            msg.what = 0;
            msg.arg1 = 0;
            msg.obj = data;
            this.progressHandler.sendMessage(msg);
        }
    }
}
