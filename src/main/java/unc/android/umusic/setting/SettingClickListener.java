/*
 * Passes clicks on to the setting activity's onSettingClick.
 */
package unc.android.umusic.setting;

import android.view.View;

final class SettingClickListener
  implements View.OnClickListener
{
  final uMusicSettingActivity activity;

  SettingClickListener(uMusicSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.onSettingClick();
  }
}
