/*
 * Holds the status and two params parsed from a mode reply.
 */
package unc.android.umusic.setting;

public final class StatusInfo
{
  public int status;
  public int firstParam;
  public int secondParam;
  final SettingBridge bridge;

  public StatusInfo(SettingBridge bridge)
  {
    this.bridge = bridge;
  }
}
