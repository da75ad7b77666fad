/*
 * Public URI of the current_audio_data table, which CurrentAudioProvider matches as whole-table
 * code 2.
 */
package unc.android.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract class that makes constants available publicly
 */
public final class CurrentAudioContract implements BaseColumns
{
  public static final Uri CONTENT_URI = Uri.parse("content://unc.umusic.current_audio.ContentProvider/current_audio_data");
}
