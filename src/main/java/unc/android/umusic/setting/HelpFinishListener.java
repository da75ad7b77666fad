/*
 * Finishes the help activity when its view is clicked.
 */
package unc.android.umusic.setting;

import android.view.View;

final class HelpFinishListener
  implements View.OnClickListener
{
  final uMusicHelpActivity activity;

  HelpFinishListener(uMusicHelpActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.finish();
  }
}
