/*
 * Shows the current PlayListManager item with its title, artist, times, cover art and a blurred
 * copy of that art, and sends playback commands out as broadcast intents rather than calling a
 * player directly. onCreate finds the views, loads the favourites list, registers a DlnaReceiver,
 * a PlayerObserver and this UMusicService observer, then broadcasts a play-state query; onDestroy
 * undoes each registration. Button presses become service actions that are broadcast only once
 * AppState has a current device, otherwise they wait in pendingAction until the device picker
 * returns RESULT_OK. Seek-bar drags and observer updates reach the rest of the program as messages
 * on messageHandler. The favourite toggle writes to CollectionDatabase and the in-memory
 * favoriteSounds list together.
 */
package unc.android.umusic.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rentetor.android.ui.FavoriteButton;

import java.io.IOException;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import unc.android.umusic.AppState;
import unc.android.umusic.R;
import unc.android.umusic.media.ximalaya.BaseActivity;
import unc.android.umusic.media.ximalaya.CollectionDatabase;
import unc.android.umusic.media.ximalaya.SoundInfo;
import unc.android.umusic.service.IndexedItem;
import unc.android.umusic.service.PlayListManager;
import unc.android.umusic.service.UMusicService;
import unc.android.umusic.uMusicApplication;
import unc.android.umusic.utils.SettingsStore;
import unc.android.umusic.utils.TimeUtils;

public class MusicPlayerActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, Observer {

    /**
     * Blur radii in pixels; the integer part sets the box-blur window and the fractional part
     * drives weightedBlurPass, so 6.0 gives a 13-pixel window and a fraction of 0.
     */
    private static float blurRadiusX = 6.0f;
    private static float blurRadiusY = 6.0f;

    /**
     * Each iteration runs one horizontal and one vertical box pass, so 7 gives 14 passes in
     * createBlurredDrawable.
     */
    private static int blurIterations = 7;

    /**
     * Opened in onCreate and closed in onDestroy, so it must not be used outside that span.
     */
    private CollectionDatabase favoriteStore;
    /**
     * Mirror of the stored favourites; refreshPlayInfo reads it and onCheckedChanged adds and
     * removes in step with favoriteStore.
     */
    private List favoriteSounds;
    
    private TextView audioNameText = null;
    private TextView audioAuthorText = null;
    
    private Handler handler = new Handler();
    private PopupWindow popupWindow = null;

    RelativeLayout volumeController = null;
    boolean animationRunning = false;

    /**
     * Read by the pause button: 0 sends a pause action and any other value sends a resume action.
     */
    int playState = 0;

    private DlnaReceiver stateReceiver = null;

    private ImageView bgImageView = null;
    private ImageView thumbnailImage = null;

    ProgressBar testProgress = null;
    /**
     * Track length used to turn seek-bar progress into a position; while it is 0, both seek paths
     * send nothing.
     */
    int duration = 0;

    /**
     * While true, both onProgressChanged and onStopTrackingTouch skip sending seek messages.
     */
    private boolean isSeeking = false;
    
    SeekBar volumeSeek = null;
    
    RotateAnimation discRotation = null;
    RelativeLayout discContainer = null;
    RelativeLayout centerLayout = null;
    
    private ImageView playModeButton = null;
    SettingsStore settings = null;
    private ImageView coverImage = null;
    ImageView netSignalImage = null;

    ImageView pauseButton;

    TextView currTimeText;
    TextView totalTimeText;
    private RelativeLayout topBar;
    private FavoriteButton collectionButton;

    SeekBar progressSeekBar;
    private ImageView prevButton;
    private ImageView nextButton;
    private ImageView dlnaButton;

    private ContentObserver stateObserver;
    PlayListManager playerManager = PlayListManager.getInstance();

    /**
     * Both seek handlers set this to 100 before using it, so a volume message carries progress /
     * 10.
     */
    int volumeLevel = 100;
    int savedProgress = 0;
    
    Context appContext;
    /**
     * Shared 0..1000 scale for the progress and volume bars; the seek maths divides by 1000 to get
     * a fraction.
     */
    private int maxProgress = 1000;
    
    /**
     * Action of the last transport command that could not be sent because no device was chosen;
     * onActivityResult broadcasts it on RESULT_OK.
     */
    private String pendingAction = null;
    private Button shareButton;
    /**
     * Reused by showToast so that quick repeated taps replace the text instead of creating a new
     * Toast each time.
     */
    private Toast toast = null;
    
    /**
     * Receives message 1 (posted by scheduleVolumeHide), 2 (seek position in arg1), 3 (volume in
     * arg1) and what 0 (observer data in obj).
     */
    Handler messageHandler = new PlayerHandler(this);

    /**
     * Needs every view it touches and favoriteSounds to be set first, which is why onCreate calls
     * it only after finding those views and loading the list.
     */
    final void refreshPlayInfo() {
    	
        IndexedItem item = PlayListManager.getInstance().getCurrentItem();
        // With no current item, only the cover is reset; the texts, seek bar and favourite button
        // keep whatever they showed before.
        if (item == null) {
        	
            coverImage.setImageResource(R.drawable.default_thumbnail_image);
            
        } else {
        	
        	currTimeText.setText(TimeUtils.stripLeadingZeros(""));
            totalTimeText.setText(TimeUtils.stripLeadingZeros(item.duration));
            audioNameText.setText(item.title);
            audioAuthorText.setText(item.artist);
            
            progressSeekBar.setProgress(0);
            
            // Embedded art is read from the track's own url, which yields null for http urls, so
            // it only matters in the non-http branch below.
            Bitmap originalPlayingCover = this.loadAlbumArt(item.url);
           
            String albumUrl = item.coverUrl;
			// A network cover also makes the favourite button visible; the thumbnail is filled by
			// the image loader and CoverLoadTask is started with the same URL.
			if (albumUrl != null && albumUrl.startsWith("http")) {
                this.collectionButton.setVisibility(View.VISIBLE);
            	
            	uMusicApplication.getImageLoader().displayImage(albumUrl, this.thumbnailImage);
                CoverLoadTask loader = new CoverLoadTask(this);
                loader.execute(new String[]{albumUrl});
                
            } else {
            	
            	this.collectionButton.setVisibility(View.GONE);
            	
            	// Without a cover URL or embedded art, default images are set and the method
            	// returns before the favourite state is synced, but the button is hidden in this
            	// branch anyway.
            	if (originalPlayingCover == null) {
            		
                    coverImage.setImageResource(R.drawable.default_thumbnail_image);
                    discContainer.setBackgroundResource(R.drawable.ratate_bkg);
                    return;
            		  
            	} else {
            		
                    coverImage.setImageResource(R.drawable.disc_transparent);
                    thumbnailImage.setImageBitmap(originalPlayingCover);
                    discContainer.setBackgroundDrawable(createBlurredDrawable(originalPlayingCover));
            	}
            	
            }
        	
            // The listener is detached while setFavorite runs so that any checked-change callback
            // it fires cannot reach onCheckedChanged and save or delete the sound again.
            this.collectionButton.setOnCheckedChangeListener(null);
            final SoundInfo sound = new SoundInfo(item.id, item.title, item.coverUrl, item.url, item.artist);
            // favoriteSounds is the list loaded in onCreate; onCheckedChanged keeps it in step with
            // the store.
            if (favoriteSounds.contains(sound)) {
            	collectionButton.setFavorite(true);
            }
            else {
            	collectionButton.setFavorite(false);
            }
            this.collectionButton.setOnCheckedChangeListener(this);
        }
    }

    /**
     * Must run on the UI thread, as every caller in this class does.
     */
    private void showToast(String text) {
    	if (toast == null)
    		toast = Toast.makeText(appContext, text, Toast.LENGTH_SHORT);
    	else
    		toast.setText(text);
    	toast.show();
    }

    // Starts or stops the disc rotation and signal animation and enables the seek bar while playing
    void setPlaying(boolean playing) {
        // The net_signal background must be an AnimationDrawable or this cast throws.
        AnimationDrawable signalAnimation = (AnimationDrawable) netSignalImage.getBackground();
        if (playing) {
            progressSeekBar.setEnabled(true);
            // animationRunning guards both branches, so repeated calls with the same value do not
            // restart the rotation or stop it twice.
            if (!animationRunning) {
                centerLayout.startAnimation(discRotation);
                signalAnimation.start();
                animationRunning = true;
            }
        } else {
            progressSeekBar.setEnabled(false);
            if (animationRunning) {
                discRotation.cancel();
                // Frame 0 is selected before stopping so the signal icon rests on its first frame
                // rather than wherever it paused.
                signalAnimation.selectDrawable(0);
                signalAnimation.stop();
                animationRunning = false;
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

    	super.onCreate(savedInstanceState);
    	
        setContentView(R.layout.new_play_activity);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        appContext = this;
        // favoriteSounds must be loaded before refreshPlayInfo below, which calls contains on it.
        favoriteStore = new CollectionDatabase(appContext);
        favoriteSounds = favoriteStore.loadSounds();
        

        // Every state reply from the service or renderer arrives through these actions to the
        // DlnaReceiver registered next.
        IntentFilter filter = new IntentFilter();
        filter.addAction("unc.umusic.ACTION.DLNA.REPONSE_PROGRESS");
        filter.addAction("unc.umusic.ACTION.PLAY_STATE_RESPONSE");
        filter.addAction("unc.umusic.ACTION.DLNA.RESPONSE_BUFFER");
        filter.addAction("unc.umusic.ACTION.DLNA.RESPONSE_PAUSE");
        filter.addAction("unc.umusic.ACTION.DLNA.REPONSE_PLAYING");
        filter.addAction("unc.umusic.ACTION.DLNA.RESPONSE_STOPED");
        filter.addAction("unc.umusic.ACTION.DLNA.RESPONSE_VOLUME");
        filter.addAction("unc.umusic.ACTION.DLNA.RESPONSE_COMMAND_ERR");
        filter.addAction("unc.umusic.ACTION.DLNA.RESPONSE_ON_ERR");

        stateReceiver = new DlnaReceiver(this);
        appContext.registerReceiver(stateReceiver, filter);
        settings = SettingsStore.create(appContext.getApplicationContext());

        // From here update() may be called, so this must be matched by deleteObserver in
        // onDestroy.
        UMusicService.addObserver(this);

        progressSeekBar = (SeekBar) findViewById(R.id.play_seekbar);
        // Both bars use the same 0..1000 scale that the seek maths in onProgressChanged assumes.
        progressSeekBar.setMax(maxProgress);

        prevButton = (ImageView) findViewById(R.id.prevbtn);
        pauseButton = (ImageView) findViewById(R.id.pausebtn);
        nextButton = (ImageView) findViewById(R.id.nextbtn);
        dlnaButton = (ImageView) findViewById(R.id.btn_dlna);
        bgImageView = (ImageView) findViewById(R.id.bgImage);
        testProgress = (ProgressBar) findViewById(R.id.test_progress);

        thumbnailImage = (ImageView) findViewById(R.id.thumbnail_image);
        audioNameText = (TextView) findViewById(R.id.audio_name);
        audioAuthorText = (TextView) findViewById(R.id.audio_author);
        // Same view id as bgImageView, so both fields hold one ImageView.
        coverImage = (ImageView) findViewById(R.id.bgImage);
        discContainer = (RelativeLayout) findViewById(R.id.center_image);
        netSignalImage = (ImageView) findViewById(R.id.net_signal);
        currTimeText = (TextView) findViewById(R.id.currTimeTextView);
        totalTimeText = (TextView) findViewById(R.id.totalTimeTextView);
        topBar = (RelativeLayout) findViewById(R.id.topBar);
        collectionButton = (FavoriteButton) findViewById(R.id.song_collection);
        
        collectionButton.reloadIcons();

        // Runs after all views used by refreshPlayInfo have been found; moving it above those
        // lookups would hit null fields.
        refreshPlayInfo();

        stateObserver = new PlayerObserver(this);
        PlayListManager.getInstance().registerObserver(stateObserver);

        progressSeekBar.setEnabled(false);
        progressSeekBar.setOnSeekBarChangeListener(this);
        prevButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        dlnaButton.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

        // Sent after the receiver is registered so the PLAY_STATE_RESPONSE reply can be caught.
        Intent intent = new Intent("unc.umusic.ACTION.PLAY_STATE_QUERY");
        appContext.sendBroadcast(intent);

        volumeController = (RelativeLayout) findViewById(R.id.volume_controller);
        playModeButton = (ImageView) findViewById(R.id.play_mode);
        volumeSeek = (SeekBar) volumeController.findViewById(R.id.volume_seek);
        findViewById(R.id.timer).setOnClickListener(this);
        volumeSeek.setOnSeekBarChangeListener(this);
        findViewById(R.id.center_image).setOnClickListener(this);
        volumeSeek.setMax(maxProgress);

        centerLayout = (RelativeLayout) findViewById(R.id.center_image_test);
        centerLayout.setOnClickListener(this);

        playModeButton.setOnClickListener(this);

        coverImage.setOnClickListener(this);

        // Spins around the view's centre, one full turn every 25000 ms at constant speed; repeat
        // count -1 is Animation.INFINITE.
        discRotation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        discRotation.setDuration(25000);
        discRotation.setInterpolator(new LinearInterpolator());
        discRotation.setRepeatCount(-1);
        discRotation.setRepeatMode(-1);
        discRotation.setFillAfter(true);
        discRotation.setFillBefore(true);
        discRotation.setFillEnabled(true);

        // Stored modes map 0 to list repeat, 1 to single repeat and 2 to random; any other value
        // keeps the layout's default icon.
        int playMode = settings.getInt("play_mode");
        switch (playMode) {
            case 0:
                playModeButton.setImageResource(R.drawable.all_cycle_nornal);
                break;
            case 1:
                playModeButton.setImageResource(R.drawable.one_cycle_normal);
                break;
            case 2:
                playModeButton.setImageResource(R.drawable.random_normal);
                break;
            default:
                break;
        }

        shareButton = (Button) findViewById(R.id.weixin_share);
        shareButton.setOnClickListener(new PlayerClickListener(MusicPlayerActivity.this));

    }

	/**
	 * lastProgress holds the latest user-set value for whichever bar was dragged; lastSeekProgress
	 * holds the last value that actually produced a message, shared by both bars.
	 */
	private float lastProgress = 0;
	private float lastSeekProgress = 0;

    // Running box blur along each row; writes the result transposed
    private static void boxBlurPass(final int[] p_source, final int[] p_destination, final int width,
            final int height, final float radius) {
        final int widthMinus1 = width - 1;
        final int r = (int) radius;
        final int tableSize = 2 * r + 1;
        // Lookup table that turns a channel sum into an average without division; with r = 6 the
        // window is 13 pixels and a full-white sum 13 × 255 = 3315 maps to 255.
        final int divide[] = new int[256 * tableSize];

        for (int i = 0; i < 256 * tableSize; i++) {
            divide[i] = i / tableSize;
        }

        int inIndex = 0;

        for (int y = 0; y < height; y++) {
            // Output goes to column y, stepping by height per pixel, so the destination is the
            // source transposed; calling again with width and height swapped blurs the other axis
            // and restores the layout.
            int outIndex = y;
            int ta = 0, tr = 0, tg = 0, tb = 0;

            // Primes the window sums for x = 0, clamping indices off the left edge to pixel 0 and
            // off the right edge to widthMinus1, so edge pixels are repeated.
            for (int i = -r; i <= r; i++) {
                int rgb = p_source[inIndex + (i < 0 ? 0 : i > widthMinus1 ? widthMinus1 : i)];
                ta += (rgb >> 24) & 0xff;
                tr += (rgb >> 16) & 0xff;
                tg += (rgb >> 8) & 0xff;
                tb += rgb & 0xff;
            }

            for (int x = 0; x < width; x++) {

                // Each channel sum is at most 255 × tableSize, which stays inside the divide
                // table.
                p_destination[outIndex] = (divide[ta] << 24) | (divide[tr] << 16) | (divide[tg] << 8)
                        | divide[tb];

                // Slides the window one step: adds the pixel entering at x + r + 1 and drops the
                // one leaving at x − r, both clamped to the row.
                int i1 = x + r + 1;
                if (i1 > widthMinus1)
                    i1 = widthMinus1;
                int i2 = x - r;
                if (i2 < 0)
                    i2 = 0;
                int rgb1 = p_source[inIndex + i1];
                int rgb2 = p_source[inIndex + i2];

                ta += ((rgb1 >> 24) & 0xff) - ((rgb2 >> 24) & 0xff);
                tr += ((rgb1 & 0xff0000) - (rgb2 & 0xff0000)) >> 16;
                tg += ((rgb1 & 0xff00) - (rgb2 & 0xff00)) >> 8;
                tb += (rgb1 & 0xff) - (rgb2 & 0xff);
                outIndex += height;
            }
            inIndex += width;
        }
    }

    // Blends neighbouring pixels by the fractional part of the radius; writes the result transposed
    private static void weightedBlurPass(final int[] p_source, final int[] p_destination, final int width,
            final int height, final float radius) {

        // Fraction of the radius above its integer part; with radius 6.0 it is 0, blurFactor is 1,
        // and each pixel passes through unchanged apart from being transposed.
        final float fraction = radius - (int) radius;
        // Normalises the weights 1 for the centre and fraction for each neighbour so they sum to
        // 1; with fraction 0.5 this is 0.5.
        final float blurFactor = 1f / (1f + 2 * fraction);

        int inIndex = 0;

        for (int y = 0; y < height; y++) {
            int outIndex = y;
            // The first and last pixel of each row are copied as they are, since they lack one
            // neighbour.
            p_destination[outIndex] = p_source[inIndex];
            outIndex += height;

            for (int x = 1; x < width - 1; x++) {
                int i = inIndex + x;

                int rgb1 = p_source[i - 1];
                int rgb2 = p_source[i];
                int rgb3 = p_source[i + 1];

                int ta1 = (rgb1 >> 24) & 0xff;
                int tr1 = (rgb1 >> 16) & 0xff;
                int tg1 = (rgb1 >> 8) & 0xff;
                int tb1 = rgb1 & 0xff;

                int ta2 = (rgb2 >> 24) & 0xff;
                int tr2 = (rgb2 >> 16) & 0xff;
                int tg2 = (rgb2 >> 8) & 0xff;
                int tb2 = rgb2 & 0xff;

                int ta3 = (rgb3 >> 24) & 0xff;
                int tr3 = (rgb3 >> 16) & 0xff;
                int tg3 = (rgb3 >> 8) & 0xff;
                int tb3 = rgb3 & 0xff;

                // Centre plus fraction-weighted neighbours, scaled back; with fraction 0.5 and
                // values 100, 100, 100 this gives (50 + 50 + 100) × 0.5 = 100.
                int a = (int) (((int) ((ta1 + ta3) * fraction) + ta2) * blurFactor);
                int r = (int) (((int) ((tr1 + tr3) * fraction) + tr2) * blurFactor);
                int g = (int) (((int) ((tg1 + tg3) * fraction) + tg2) * blurFactor);
                int b = (int) (((int) ((tb1 + tb3) * fraction) + tb2) * blurFactor);

                p_destination[outIndex] = (a << 24) | (r << 16) | (g << 8) | b;
                outIndex += height;
            }

            p_destination[outIndex] = p_source[inIndex + width - 1];
            inIndex += width;
        }
    }
    
    /**
     * Produces a new ARGB_8888 bitmap and leaves p_bitmap unchanged, since its pixels are first
     * copied into inPixels.
     */
    public static Drawable createBlurredDrawable(final Bitmap p_bitmap) {
    	
        int width = p_bitmap.getWidth();
        int height = p_bitmap.getHeight();

        int[] inPixels = new int[width * height];
        int[] outPixels = new int[width * height];
        Bitmap outBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        p_bitmap.getPixels(inPixels, 0, width, 0, 0, width, height);

        // After each horizontal-then-vertical pair the result is back in inPixels in the original
        // row layout, ready for the next iteration.
        for (int i = 0; i < blurIterations; i++) {
            boxBlurPass(inPixels, outPixels, width, height, blurRadiusX);
            boxBlurPass(outPixels, inPixels, height, width, blurRadiusY);
        }

        // The same transposing pair, so inPixels again holds the final image in row order for
        // setPixels.
        weightedBlurPass(inPixels, outPixels, width, height, blurRadiusX);
        weightedBlurPass(outPixels, inPixels, height, width, blurRadiusY);

        outBitmap.setPixels(inPixels, 0, width, 0, 0, width, height);

        return new BitmapDrawable(outBitmap);
    }

    /**
     * Returns null for null or http paths, for files with no embedded picture (data.length then
     * throws and is caught), or for any other failure.
     */
    private Bitmap loadAlbumArt(String filePath) {
    	
    	Bitmap bitmap = null;
    	if (filePath != null && !filePath.startsWith("http")) {
    		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        	
        	try {
        		
    	        mmr.setDataSource(filePath);
    	        Bitmap defaultBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.default_thumbnail_image);
    	        	
    	        int defaultWidth = defaultBitmap.getWidth(); 
    	        int defaultHeight = defaultBitmap.getHeight();
    	        byte[] data = mmr.getEmbeddedPicture();
    	        	
    			BitmapFactory.Options opts = new BitmapFactory.Options();
    			// A bounds-only decode returns no bitmap, so the second decode below is the one
    			// whose result is returned.
    			opts.inJustDecodeBounds = true;
    			int outWidth = opts.outWidth;
    			int outHeight = opts.outHeight;
    	
    			bitmap = BitmapFactory.decodeByteArray (data, 0, data.length, opts);
    			bitmap = BitmapFactory.decodeByteArray (data, 0, data.length);
    	        
        	} catch (Exception e) {
    		} finally {
    			try {
    				mmr.release();
    			} catch (IOException e) {
    			}
    		}
    	}
        
        return bitmap;
                
    }

    /**
     * Sends the stored action whenever the device picker reports RESULT_OK, whatever the request
     * code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_OK:
                sendBroadcast(new Intent(pendingAction));
                break;
            case RESULT_CANCELED:
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ignores the toggle when nothing is playing; otherwise the store and favoriteSounds are
        // changed together so refreshPlayInfo sees the same state as the database.
        IndexedItem item = this.playerManager.getCurrentItem();
        if (item != null) {
            SoundInfo sound = new SoundInfo(item.id, item.title, item.coverUrl, item.url, item.artist);
            if (isChecked) {
                this.favoriteStore.saveSound(sound);
                this.favoriteSounds.add(sound);
            }
            else {
                this.favoriteStore.deleteSound(sound);
                this.favoriteSounds.remove(sound);
            }
        }
    }
    
    @Override
    public void onClick(View v) {
    	
        int id = v.getId();
        // Only the transport cases set an action on this intent; for the others it stays null and
        // nothing is broadcast at the end.
        Intent intent = new Intent();

        switch (id) {
            case R.id.back:
                ((Activity) appContext).finish();
                break;
            case R.id.btn_dlna:
            	startActivity(new Intent("android.intent.action.selectDevice"));
                break; 
            // Cycles 0 → 1 → 2 → 0, saving the new mode and updating the icon and toast; an
            // unknown stored value leaves everything as it is.
            case R.id.play_mode: {
                int playMode = settings.getInt("play_mode");
                switch (playMode) {
                    case 0:
                        settings.putInt("play_mode", 1);
                        playModeButton.setImageResource(R.drawable.one_cycle_normal);
                        showToast(getString(R.string.single_repeat));
                        break;
                    case 1:
                        settings.putInt("play_mode", 2);
                        playModeButton.setImageResource(R.drawable.random_normal);
                        showToast(getString(R.string.random_play));
                        break;
                    case 2:
                        settings.putInt("play_mode", 0);
                        playModeButton.setImageResource(R.drawable.all_cycle_nornal);
                        showToast(getString(R.string.cycle_play));
                        break;
                    default:
                        break;
                }
                break;
            }
            case R.id.center_image:
            case R.id.bgImage: {
                centerLayout.setFocusable(true);
                // Asks for the current volume before the panel is toggled.
                Intent intent2 = new Intent("unc.umusic.ACTION.DLNA.RESPONSE_VOLUME");
                appContext.sendBroadcast(intent2);

                if (volumeController.getVisibility() == View.GONE) {
                    showVolumePanel();
                }
                else {
                    volumeController.setVisibility(View.GONE);
                }
                break;
            }
            case R.id.prevbtn:
                intent.setAction("unc.umusic.ACTION.SERVICE.PLAY_PRE");
                break;
            case R.id.pausebtn:
                // A pause command while playState is 0, otherwise resume.
                if (playState == 0) {
                    intent.setAction("unc.umusic.ACTION.SERVICE.PLAY_PAUSE");
                }
                else {
                    intent.setAction("unc.umusic.ACTION.SERVICE.PLAY_RESUME");
                }

                break;
            case R.id.nextbtn:
                intent.setAction("unc.umusic.ACTION.SERVICE.PLAY_NEXT");
                break;
            case R.id.timer: {
            	TimerDialog timerDialog = new TimerDialog(MusicPlayerActivity.this, appContext);
                TimerAdapter timerAdapter = new TimerAdapter(appContext);
                timerDialog.show();
                timerDialog.setListAdapter(timerAdapter);
                timerDialog.setTitleText(getString(R.string.when_to_stop));
                timerDialog.setItemClickListener(new TimerItemClickListener(MusicPlayerActivity.this, timerAdapter, timerDialog));
                break;
            }
            default:
                break;
        }

        // Transport commands need a selected device; without one they are held in pendingAction
        // and the picker is opened with request code 0.
        if (intent.getAction() != null) {
        	
            if (AppState.getCurrentDevice() != null) {
                appContext.sendBroadcast(intent);
            } else {
            	// No device yet: remember the action and send it once a device has been selected
            	pendingAction = intent.getAction();
            	startActivityForResult(new Intent("android.intent.action.selectDevice"), 0);
            }
            
        }

    }

    @Override
    protected void onDestroy() {

        // Undoes each registration made in onCreate, and closes the store that onCheckedChanged
        // writes to.
        appContext.unregisterReceiver(stateReceiver);
        this.favoriteStore.close();
        PlayListManager.getInstance().unregisterObserver(stateObserver);
        
        UMusicService
                .deleteObserver(this);
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 25 and 24 are the Android volume-down and volume-up key codes; both show the panel and
        // are then passed to the default handling.
        if (keyCode == 25) {
            showVolumePanel();
        }
        else if (keyCode == 24) {
            showVolumePanel();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        /* While the user drags, post a delayed seek or volume message */
        if (fromUser) {
            int id = seekBar.getId();
            // Acts only when the value has moved more than 50 of 1000 (5%) since the last message
            // from either bar, which limits commands sent while dragging.
            if(progress > lastSeekProgress + 50 || progress < lastSeekProgress - 50) {
            	switch (id) {
	                case R.id.play_seekbar:
	                    if (duration != 0 && !isSeeking) {
	                        messageHandler.removeMessages(2);
	                        // Maps bar position to track position, e.g. progress 250 with duration
	                        // 240000 gives 60000; the pending message 2 is removed first so only
	                        // the latest target is sent, 50 ms later.
	                        int seekProgress = (int) (progress / (float)1000 * duration);
	                        Message seekMsg = new Message();
	                        seekMsg.what = 2;
	                        seekMsg.arg1 = (int) seekProgress;
	                        messageHandler.sendMessageDelayed(seekMsg, 50);
	                    }
	                    break;
	                case R.id.volume_seek:
	                    volumeLevel = 100;
	                    if (volumeLevel == 0)
	                        return;
	                    messageHandler.removeMessages(3);
	                    // With volumeLevel fixed at 100, progress 600 becomes volume 60, sent as
	                    // message 3 after removing any pending one.
	                    int setSeekProgress = (int) (progress / (float)1000 * volumeLevel);
	                    Message setSeekMsg = new Message();
	                    setSeekMsg.what = 3;
	                    setSeekMsg.arg1 = (int) setSeekProgress;
	                    messageHandler.sendMessageDelayed(setSeekMsg, 50);
	                    break;
	                default:
	                    break;
            	}
            	// Updated only when a message was posted, so the 50-unit threshold is measured
            	// from the last value actually sent.
            	lastSeekProgress = progress;
            }
            scheduleVolumeHide();
            // Stored even when no message went out, so onStopTrackingTouch can send the exact
            // final position.
            lastProgress = progress;
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        /* When dragging ends, post the last seek or volume value */
        switch (seekBar.getId()) {
            case R.id.play_seekbar:
                // Same guards as while dragging: no known duration or a seek already in progress
                // means nothing is sent.
                if (duration == 0)
                    return;
                if(isSeeking)
                	return;
                // Uses lastProgress, the last user-set value on either bar, and posts after 10 ms
                // without removing earlier messages.
                int seekProgress = (int) (lastProgress / (float)1000 * duration);
                Message seekMsg = new Message();
                seekMsg.what = 2;
                seekMsg.arg1 = (int) seekProgress;
                messageHandler.sendMessageDelayed(seekMsg, 10);

                break;
            case R.id.volume_seek:
                volumeLevel = 100;
                if (volumeLevel == 0)
                    return;
                // Same mapping as while dragging: lastProgress 600 gives volume 60.
                int setSeekProgress = (int) (lastProgress / (float)1000 * volumeLevel);
                Message setSeekMsg = new Message();
                setSeekMsg.what = 3;
                setSeekMsg.arg1 = (int) setSeekProgress;
                messageHandler.sendMessageDelayed(setSeekMsg, 10);
                break;
            default:
                break;
        }
    }

    private void showVolumePanel() {
        // The volume request and show happen only when the panel is hidden; the hide timer is
        // re-armed either way.
        if (volumeController.getVisibility() == View.GONE) {
            Intent intent = new Intent("unc.umusic.ACTION.SERVICE.VOLUME_GET");
            appContext.sendBroadcast(intent);
            volumeController.setVisibility(View.VISIBLE);
        }
        scheduleVolumeHide();
    }

    private void scheduleVolumeHide() {
        // Removing the pending message 1 first means each call pushes the deadline back to 5000 ms
        // from now.
        messageHandler.removeMessages(1);
        messageHandler.sendEmptyMessageDelayed(1, 5000);
    }

    // for Observer.update()
    @Override
    public void update(Observable observable, Object data) {
        Log.d("devuser", "progress comming value == " + data);
        // Observer data is passed on as a message with what 0 and arg1 0, so messageHandler
        // handles it instead of this callback.
        Message message = new Message();
        message.arg1 = 0;
        message.obj = data;
        messageHandler.sendMessage(message);
    }
}
