/*
 * Hosts one media source, picked by the mediaType extra of the launching intent: the Ximalaya
 * category page, a scanned local music list, or the HiFi local music page. Each is drawn into the
 * info_content container. A mini player controller is attached in onCreate and detached in
 * onDestroy, which also releases currentMedia when one was set. The options menu drives TestPlayer
 * against the local list. showDownloadDialog wires the Ximalaya download prompt to its two button
 * listeners.
 */
package unc.android.umusic.media;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Toast;

import com.rentetor.android.ui.DialogKind;
import com.rentetor.android.ui.PromptDialog;
import com.rentetor.android.ui.TitleLayout;

import unc.android.panel.BasePanel;
import unc.android.umusic.AppState;
import unc.android.umusic.R;
import unc.android.umusic.helper.TestPlayer;
import unc.android.umusic.media.local.LocalMediaModel;
import unc.android.umusic.media.local.LocalMusicManager;
import unc.android.umusic.media.local.LocalMusicPage;
import unc.android.umusic.media.local.LocalMusicView;
import unc.android.umusic.media.ximalaya.CategoryModel;
import unc.android.umusic.media.ximalaya.CategoryPage;
import unc.android.umusic.player.MiniPlayerController;
import unc.android.umusic.utils.DownloadController;

public class MediaActivity extends Activity {
    /**
     * Holds the most recently created MediaActivity, assigned in onCreate. It is null before any
     * instance is created.
     */
    private static Context instance = null;
    private LocalMediaModel playlist;
    private LocalMusicView localMediaView;
    private LocalMusicManager localMusicManager;
    private MiniPlayerController player;
    private BasePanel currentMedia;
    private ViewGroup infoContainer;
    private TitleLayout titleLayout = null;
    private TestPlayer testPlayer;
    /**
     * Package-visible so DownloadXimalayaListener can start its download through it.
     */
    DownloadController serviceManager;

    public static Context getInstance() {
        return MediaActivity.instance;
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.local_online_fm_layout);
        instance = this;
        player = new MiniPlayerController(this);
        player.attach();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        infoContainer = (ViewGroup) findViewById(R.id.info_content);
        titleLayout = (TitleLayout) findViewById(R.id.title);
        serviceManager = DownloadController.getInstance(this);
        titleLayout.setBackClickListener(new FinishClickListener(this));

        // The launching intent must carry extras. A missing mediaType reads as 0 and opens the
        // Ximalaya page. A value outside 0 to 2 leaves the container empty.
        int mediaType = getIntent().getExtras().getInt("mediaType");
        // Cleared before the switch so that only the chosen page's views end up in the container.
        infoContainer.removeAllViews();
        switch (mediaType) {
            case 0:
                titleLayout.setTitle(getString(R.string.title_ximalaya));
                titleLayout.setTitleIconResource(R.drawable.btn_ximalaya);
                titleLayout.setTitleIconClickListener(new ShowDownloadDialogListener(this));
                CategoryPage categoryPage = new CategoryPage(this, infoContainer);
                CategoryModel categoryModel = new CategoryModel(this);
                categoryPage.setModel(categoryModel);
                categoryPage.setContentLayout(R.layout.ximalaya_music_category);
                break;
            case 1:
                AppState.clear();
                titleLayout.setBackResource(R.drawable.btn_back);
                titleLayout.setTitleIconResource(R.drawable.local_music_icon);
                titleLayout.setTitle(getString(R.string.local_music));
                // Starts a fresh scan through the shared LocalMusicManager. The view is then fed
                // the manager's helper model and becomes currentMedia.
                localMusicManager = LocalMusicManager.getInstance();
                localMusicManager.init();
                localMusicManager.startScan();
                playlist = localMusicManager.getHelper();
                localMediaView = new LocalMusicView(this, infoContainer);
                localMediaView.loadMediaFiles(playlist);
                localMediaView.setContentLayout(R.layout.music_playing);
                currentMedia = localMediaView;
                break;
            case 2:
                titleLayout.setTitle(getString(R.string.title_hifi));
                titleLayout.setTitleIconResource(R.drawable.hifi_icon);
                LocalMusicPage localMusicPage = new LocalMusicPage(this, infoContainer);
                localMusicPage.setContentLayout(R.layout.music_playing);
                currentMedia = localMusicPage;
                break;
        }
        testPlayer = new TestPlayer(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 1 and 2 are the ones onOptionsItemSelected checks.
        menu.add(0, 1, 1, getString(R.string.start_test_play));
        menu.add(0, 2, 2, getString(R.string.cancel_test));
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    protected void onDestroy() {
        player.detach();
        // Only the local and HiFi cases set currentMedia, so nothing is released here for the
        // Ximalaya page.
        if (currentMedia != null) {
            currentMedia.release();
        }
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item 1 starts a test play only when localMediaView exists, which means mediaType 1; it
        // plays track 0 before starting TestPlayer. Item 2 stops TestPlayer in any mode. Every
        // selection returns true as handled.
        if (item.getItemId() == 1) {
            if (localMediaView != null) {
                final String toastText = getString(R.string.start_test);
                Toast.makeText(MediaActivity.this, toastText,
                        Toast.LENGTH_LONG).show();
                localMediaView.playTrack(0);
                testPlayer.start();
            }
        } else if (item.getItemId() == 2) {
            final String toastText = getString(R.string.cancel_test);
            Toast.makeText(MediaActivity.this, toastText,
                    Toast.LENGTH_SHORT).show();
            testPlayer.stop();
        }
        return true;
    }

    /**
     * 显示下载希玛雅引导对话框
     */
    public final void showDownloadDialog() {
        // The left button starts the download and the right button only dismisses. Both listeners
        // hold the dialog so they can close it.
        PromptDialog dialog = new PromptDialog(this, DialogKind.DOWNLOAD_XIMALAYA_DIALOG);
        dialog.setLeftClickListener(new DownloadXimalayaListener(this, dialog));
        dialog.setRightClickListener(new CancelDownloadListener(this, dialog));
        dialog.show();
    }

}
