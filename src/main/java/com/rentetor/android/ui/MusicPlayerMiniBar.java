/*
 * Compact now-playing bar inflated from a layout, with title, cover, seek bar, buffer progress and
 * a play/pause control. While attached to a window it registers a content observer with the
 * playlist manager, a broadcast receiver for player-state actions, and an Observer with the music
 * service. Service updates are forwarded as messages to a handler, and detaching undoes all three
 * registrations. Play/pause broadcasts pause or resume depending on the playing flag, and the
 * title opens the full player activity.
 */
package com.rentetor.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

import unc.android.umusic.utils.Logger;
import unc.android.umusic.R;
import unc.android.umusic.player.MusicPlayerActivity;
import unc.android.umusic.service.IndexedItem;
import unc.android.umusic.service.PlayListManager;
import unc.android.umusic.service.UMusicService;
import unc.android.umusic.uMusicApplication;

public class MusicPlayerMiniBar extends LinearLayout implements View.OnClickListener,Observer {

	private Context context = null;
	private Resources resources = null;
	private LayoutInflater inflater = null;
	private ImageView coverView = null;
	private ViewGroup layoutView = null;
	ProgressBar bufferProgress= null;
	SeekBar seekBar = null;
	/**
	 * Upper end of the seek bar's range, applied in the constructor.
	 */
	private int maxProgress = 1000;
	private AlwaysMarqueeTextView titleView = null;
	private AlwaysMarqueeTextView singerView = null;
	private ImageView albumImage = null;
	private Handler handler = new Handler();
	
	private int pendingState = 0; 
	
	/**
	 * Null until a current item with a title is shown, and while null the play/pause click is
	 * ignored.
	 */
	private String songTitle = null;
	
	/**
	 * Read by onClick to choose between the pause and resume actions.
	 */
	boolean playing = false;
	
	/**
	 * Instance obtained once, when the bar is constructed.
	 */
	PlayListManager	serviceManager = PlayListManager.getInstance();
	
	ImageView playPauseButton;
	
	public MusicPlayerMiniBar(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		
		context = ctx;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		resources = context.getResources();
		
		// With attachToRoot true the layout is added under this bar and the bar itself is
		// returned, so the lookups below search the inflated children.
		layoutView = (ViewGroup) inflater.inflate(R.layout.ui_main_play_layout, this, true);
		
		playPauseButton = (ImageView) layoutView.findViewById(R.id.play_pause);
		
		seekBar = (SeekBar) layoutView.findViewById(R.id.progress);
		seekBar.setMax(maxProgress);
	
		playPauseButton.setOnClickListener(this);
		 
		titleView = (AlwaysMarqueeTextView) layoutView.findViewById(R.id.mb_song);
		albumImage = (ImageView)layoutView.findViewById(R.id.mb_image);
		singerView = (AlwaysMarqueeTextView) layoutView.findViewById(R.id.mb_singer);
		
		titleView.setOnClickListener(this);

		bufferProgress = (ProgressBar) layoutView.findViewById(R.id.buffer_progress);
		
		// Fills title and cover from the current playlist item at construction time.
		refreshNowPlaying();
	}
	
	/**
	 * Decodes the embedded picture of the media at uri. Any exception falls back to the default
	 * music icon, including the one thrown by reading the length of a null picture, and so does a
	 * picture that fails to decode.
	 */
	private Bitmap loadCoverBitmap(String uri) {
		Bitmap bm = null;
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		try {
			mmr.setDataSource(uri);
			Bitmap defaultImage = BitmapFactory.decodeResource(context.getResources(),R.drawable.default_thumbnail_image);
			int defaultwidth = defaultImage.getWidth();
			int defaultheight = defaultImage.getHeight();
			byte[] bt = mmr.getEmbeddedPicture();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			int outWidth = opts.outWidth;
			int outHeight = opts.outHeight;
			BitmapFactory.decodeByteArray(bt, 0, bt.length, opts);
			bm = BitmapFactory.decodeByteArray(bt, 0, bt.length);
			if (null == bm) {
				bm = BitmapFactory.decodeResource(context.getResources(),R.drawable.music_default_icon);
			}
		} catch (Exception e) {
			bm = BitmapFactory.decodeResource(context.getResources(),R.drawable.music_default_icon);
		} finally {
			// Release runs on every path, so the retriever's native resources are freed even after
			// a failure.
			try {
				mmr.release();
			} catch (IOException e) {
			}
		}
		return bm;
	}
	
	
	final void refreshNowPlaying() {
		
		IndexedItem indexItem = serviceManager.getCurrentItem();
		
		// With no current item, the previous title and cover stay on screen.
		if (indexItem != null) {
			//set title
			songTitle = indexItem.title;
			if (null != songTitle	) {
				titleView.setText(songTitle);
			}
			
			String uri = indexItem.coverUrl;
			// Both http and https match this prefix and go to the shared image loader; any other
			// value, null included, goes to local decoding, which falls back to the default icon
			// on failure.
			if (null != uri && uri.startsWith("http")) {
				uMusicApplication.getImageLoader().displayImage(uri, albumImage);
			}else {
				Bitmap bitmap = loadCoverBitmap(uri);
				albumImage.setImageBitmap(bitmap);
			}
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A fresh observer and receiver on each attach, held in fields so detach unregisters the
		// same instances; attach and detach must alternate, or unregisterReceiver fails.
		contentObserver = new PlayerObserver(this);
		PlayListManager.getInstance().registerObserver(contentObserver);
		receiver = new PlayStateReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("unc.umusic.ACTION.DLNA.REPONSE_PROGRESS");
		filter.addAction("unc.umusic.ACTION.PLAY_STATE_RESPONSE");
		filter.addAction("unc.umusic.ACTION.DLNA.RESPONSE_BUFFER");
		filter.addAction("unc.umusic.ACTION.DLNA.RESPONSE_PAUSE");
		filter.addAction("unc.umusic.ACTION.DLNA.REPONSE_PLAYING");
		filter.addAction("unc.umusic.ACTION.DLNA.RESPONSE_STOPED");
		filter.addAction("unc.umusic.ACTION.DLNA.RESPONSE_COMMAND_ERR");
		filter.addAction("unc.umusic.ACTION.DLNA.RESPONSE_ON_ERR");
		context.registerReceiver(receiver, filter);
		// The query goes out after the receiver is registered, so the state response can reach it.
		Intent state = new Intent("unc.umusic.ACTION.PLAY_STATE_QUERY");
		context.sendBroadcast(state);
		
		// Service notifications then arrive through update.
		UMusicService.addObserver(this);
		
	}
	
	private BroadcastReceiver receiver;
	private ContentObserver contentObserver;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_pause:
			
			if(null!=songTitle){
				
				// When playing, the bar asks for a pause; otherwise it asks to resume.
				Intent intent = new Intent(playing?"unc.umusic.ACTION.SERVICE.PLAY_PAUSE":"unc.umusic.ACTION.SERVICE.PLAY_RESUME");
				context.sendBroadcast(intent);
			}
			break;
		case R.id.mb_song:
			Intent intent = new Intent(context, MusicPlayerActivity.class);
			context.startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Undoes the attach registrations in reverse order, before the parent's detach.
		UMusicService.deleteObserver(this);
		context.unregisterReceiver(receiver);
		PlayListManager.getInstance().unregisterObserver(contentObserver);
		super.onDetachedFromWindow();
	}
	
	
	@Override
	public void update( Observable observable, Object data) {
		// Runs in whatever thread notifies the service's observable; the data travels in a message
		// with arg1 0, so updateHandler handles it on its own looper.
		Logger.debug("devuser","progress comming value == "+data);
		Message msg = new Message();
		msg.arg1 = 0;
		msg.obj = data;
		updateHandler.sendMessage(msg);

		
	}
	/**
	 * Built with this bar during field initialization, before the constructor body runs.
	 */
	private Handler updateHandler = new ProgressHandler(this);
}
