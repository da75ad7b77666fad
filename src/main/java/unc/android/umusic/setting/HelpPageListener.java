package unc.android.umusic.setting;

import com.rentetor.android.ui.ValueListener;

import unc.android.umusic.R;

/**
 * Updates the help activity's index image to match the shown page.
 */
final class HelpPageListener
  implements ValueListener
{
  final uMusicHelpActivity activity;

  HelpPageListener(uMusicHelpActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onValue(int page)
  {
    // Pages 0 to 2 each pick their own index drawable; any other page leaves the image as it is.
    switch (page)
    {
    case 0:
      this.activity.indexImage.setBackgroundResource(R.drawable.index_1);
      break;
    case 1:
      this.activity.indexImage.setBackgroundResource(R.drawable.index_2);
      break;
    case 2:
      this.activity.indexImage.setBackgroundResource(R.drawable.index_3);
      break;
    default:
      break;
    }
  }
}
