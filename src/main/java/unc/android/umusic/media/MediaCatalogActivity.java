/*
 * Runs the main catalog screen: a list of media sources, an options popup behind the title icon,
 * and badges that flag an available update or an active device. Play state arrives asynchronously.
 * requestPlayState broadcasts a query, and PlayStateReceiver stores the answer in playState, which
 * the back key handler reads. The badge flags are recomputed in onStart and changed by
 * onDeviceUpdated; the badge views are then updated by Runnables posted to handler. Every
 * lifecycle entry checks uMusicApplication.shouldExit and leaves through exitApp.
 */
package unc.android.umusic.media;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.rentetor.android.ui.BadgeView;
import com.rentetor.android.ui.DialogKind;
import com.rentetor.android.ui.PromptDialog;
import com.rentetor.android.ui.UIMainListView;

import java.util.ArrayList;

import unc.android.umusic.AppState;
import unc.android.umusic.R;
import unc.android.umusic.helper.uMusicHelper;
import unc.android.umusic.media.ximalaya.BaseActivity;
import unc.android.umusic.service.DlnaDevice;
import unc.android.umusic.service.UMusicService;
import unc.android.umusic.uMusicApplication;
import unc.android.umusic.utils.AppLog;
import unc.android.umusic.utils.DownloadController;
import unc.android.umusic.utils.SettingsStore;

public class MediaCatalogActivity extends BaseActivity {
    private UIMainListView catalogList;
    private uMusicHelper helper;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private PlayStateReceiver playStateReceiver = new PlayStateReceiver(this);
    /**
     * Last value reported by PlayStateReceiver; -1 until a response arrives.
     */
    int playState = -1;
    DownloadController upgradeChecker;
    View popupView;
    PopupWindow popupWindow;
    boolean popupShown = false;

    // badges on the more button and on the configure device and about menu items
    BadgeView moreBadge = null;
    BadgeView configureBadge = null;
    BadgeView aboutBadge = null;
    /**
     * updateAvailable is set in onStart. deviceActive is set in onStart and by the show and hide
     * badge Runnables. Both are read when the popup closes.
     */
    boolean updateAvailable = false;
    boolean deviceActive = false;
    /**
     * Created with the activity on the main thread, so posted badge Runnables touch the views on
     * that thread.
     */
    Handler handler = new Handler();

    /**
     * Time of the last back press that started the exit check; 0 means no check is pending.
     */
    private long lastBackPressTime = 0;

    private void requestPlayState() {
        // The reply comes as a PLAY_STATE_RESPONSE broadcast caught by playStateReceiver, not as a
        // return value, so playState changes later.
        Intent intent = new Intent("unc.umusic.ACTION.PLAY_STATE_QUERY");
        this.sendBroadcast(intent);
    }

    void exitApp(boolean pausePlayback) {
        // Finishes first, then shuts the service down with the given pause choice. Device type 2
        // hands over to a fixed external activity by explicit component. Any other type ends the
        // process with System.exit(0).
        this.finish();
        UMusicService.shutdown(pausePlayback);
        if (2 == uMusicApplication.getDeviceType()) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(
                    "dare.cn.smarthome",
                    "dare.cn.smarthome.ui.login.SmartHomeBaseActivity"));
            intent.setAction(Intent.ACTION_VIEW);
            Log.d("time", "setAction start " + System.currentTimeMillis());
            this.startActivity(intent);
        }
        else {
            System.exit(0);
        }
    }

    @Override
    public final void onDeviceUpdated(boolean hasFocus) {
        // Both paths post to handler, so the badge views change on the main thread.
        if (hasFocus) {
            handler.post(new ShowBadgesRunnable(this));
        }
        else {
            handler.post(new HideBadgesRunnable(this));
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        upgradeChecker = DownloadController.getInstance(this);

        // prompt about the WiFi sleep policy unless the prompt was turned off
        SettingsStore prefs = SettingsStore.create(this);
        int prompt = prefs.getInt("wifi_sleep_prompt");
        // Stays 0 when the setting is missing, so the prompt still shows.
        int wifiSleepPolicy = 0;
        try {
            wifiSleepPolicy = Settings.System.getInt(getContentResolver(),
                    Settings.System.WIFI_SLEEP_POLICY);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // 2 is WIFI_SLEEP_POLICY_NEVER, the value WifiSleepPolicyListener writes.
        // WifiSleepPromptSaveListener stores 2 under wifi_sleep_prompt, after which prompt is
        // nonzero and this check fails.
        if (prompt == 0 && wifiSleepPolicy != 2) {
            PromptDialog dialog = new PromptDialog(this, DialogKind.WIFI_SLEEP_PROMPT);
            dialog.setLeftClickListener(new WifiSleepPolicyListener(this, dialog));
            dialog.setCenterClickListener(new DismissWifiPromptListener(this, dialog));
            dialog.setRightClickListener(new WifiSleepPromptSaveListener(this, prefs, dialog));
            dialog.show();
        }

        titleLayout.setBackResource(0);
        titleLayout.setTitle(getLocalizedString(R.string.title_activity_main));
        titleLayout.setTitleIconResource(R.drawable.btn_more);
        popupView = View.inflate(this, R.layout.main_options, null);
        popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        popupView.setVisibility(View.INVISIBLE);
        // A background drawable together with focusable and outside-touchable lets a touch outside
        // the popup dismiss it, which then fires PopupDismissListener.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        titleLayout.setTitleIconClickListener(new MenuButtonClickListener(this));

        findViewById(R.id.mini_play_bar).setVisibility(View.GONE);
        View.inflate(this, R.layout.ui_main_layout, contentContainer);
        catalogList = (UIMainListView)contentContainer.findViewById(R.id.resource_cata);
        catalogList.setOnItemClickListener(new CatalogItemClickListener(this));

        IntentFilter filter = new IntentFilter();
        filter.addAction("unc.umusic.ACTION.PLAY_STATE_RESPONSE");
        registerReceiver(playStateReceiver, filter);

        helper = new uMusicHelper(this);
        // The badges are built after popupView is inflated, because configureBadge and aboutBadge
        // attach to its configure_device and about_music items. moreBadge attaches to the title
        // icon.
        moreBadge = new BadgeView(this, titleLayout.getTitleIcon());
        moreBadge.resetPosition();
        moreBadge.setBadgeMargin(8, 12);
        moreBadge.setImageResource(R.drawable.main_ui_update_icon);
        View popupMenuItem = popupView.findViewById(R.id.configure_device);
        configureBadge = new BadgeView(this, popupMenuItem);
        configureBadge.resetPosition();
        configureBadge.setBadgeMargin(15, 15);
        configureBadge.setBackgroundResource(R.drawable.main_ui_update_icon);
        popupMenuItem = popupView.findViewById(R.id.about_music);
        aboutBadge = new BadgeView(this, popupMenuItem);
        aboutBadge.resetPosition();
        aboutBadge.setBadgeMargin(15, 15);
        aboutBadge.setBackgroundResource(R.drawable.main_ui_update_icon);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Only the ACTION_DOWN of back is handled here. Other back events skip the break
                // and fall through to super.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // A press more than 2000 ms after the last one starts a new check; a press
                    // within 2000 ms exits with playback paused. Example: the toast shows at 10000
                    // ms and a second press comes at 11500 ms; 1500 is not over 2000, so
                    // exitApp(true) runs.
                    if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                        lastBackPressTime = System.currentTimeMillis();
                        requestPlayState();
                        try {
                            // The playState read below is whatever PlayStateReceiver last stored,
                            // for example the answer to the query from onResume.
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // In state 0 the exit dialog asks instead. lastBackPressTime goes back to
                        // 0, so a later press starts the check again rather than exiting.
                        if (playState == 0) {
                            PromptDialog dialog = new PromptDialog(this, DialogKind.EXIT_APP_DIALOG);
                            dialog.setMessage(getString(R.string.exit_hint));
                            dialog.setLeftClickListener(new ExitConfirmListener(this, dialog));
                            dialog.setRightClickListener(new ExitDialogCancelListener(this, dialog));
                            dialog.show();
                            lastBackPressTime = 0;
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.exit_prompt), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        exitApp(true);
                    }
                    break;
                }
            }
            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onRestart() {
        AppLog.log("MediaCatalogActivity", "uMusicSettingActivity restart called");
        // Checked on restart, resume and start, so a pending exit request closes the screen
        // whenever it returns to view.
        if (uMusicApplication.shouldExit()) {
            exitApp(true);
        }
        super.onRestart();
    }

    @Override
    public void onResume() {
        if (uMusicApplication.shouldExit()) {
            exitApp(true);
        }
        if (catalogList != null) {
            catalogList.refresh();
        }
        // Queries play state on every resume, so playState is updated while the screen is shown.
        requestPlayState();
        super.onResume();
    }

    @Override
    protected void onStart() {
        updateAvailable = DownloadController.getInstance(this).hasUpdate(true);

        // update download status icon
        ArrayList<DlnaDevice> devices = (ArrayList<DlnaDevice>) AppState.getDevices();
        int deviceState;
        // deviceActive ends true only when some device reports a position above 0, which breaks
        // out early. Every other device sets it false, whatever its upgradeState. Example:
        // positions 0 then 3 give false, then true. An empty list leaves the previous value.
        for (DlnaDevice deviceInfo : devices) {
            deviceState = deviceInfo.upgradeState;
            Log.d("MediaCatalogActivity", " device state ======= " + deviceState);
            if (deviceInfo.getPosition() > 0) {
                deviceActive = true;
                break;
            }
            if (deviceState == 1 || deviceState == 4 ||
                    deviceState == 3 || deviceState == -1) {
                deviceActive = false;
                continue;
            }
            // default to false if other status, such as stopped
            deviceActive = false;
        }
        // Updates the badge views later on the main thread from the flags just computed.
        handler.post(new UpdateBadgesRunnable(this));

        if (uMusicApplication.shouldExit()) {
            exitApp(true);
        }
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(playStateReceiver);
        super.onDestroy();
    }
}
