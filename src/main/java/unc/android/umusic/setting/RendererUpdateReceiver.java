/*
 * Resets the setting panel when a renderer-update broadcast arrives, but only while that panel is
 * the one currently shown.
 */
package unc.android.umusic.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RendererUpdateReceiver extends BroadcastReceiver
{
  final uMusicSettingActivity activity;

  RendererUpdateReceiver(uMusicSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    if ((intent.getAction().equals("unc.umusic.ACTION.DLNA.RESPONSE_RENDERER_UPDATE")) && (this.activity.currentPanel == this.activity.settingPanel))
      this.activity.settingPanel.resetState();
  }
}
