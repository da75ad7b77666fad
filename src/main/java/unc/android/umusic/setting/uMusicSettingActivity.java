package unc.android.umusic.setting;

import android.app.Activity;

/**
 * Speaker setup: adding a speaker, its Wi-Fi and name, the speakers on the network.
 */
public class uMusicSettingActivity extends Activity {
}
